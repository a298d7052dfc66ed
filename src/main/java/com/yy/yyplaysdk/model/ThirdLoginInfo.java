/*
 * Holds one third-party login answer: command chooses between logging in and only showing
 * loginTips. The other fields describe the account that a login with command 0 or 1 signs in.
 */
package com.yy.yyplaysdk.model;

/**
 * The config server's answer to a QQ or WeChat login; command 0 logs in, 1 logs in with loginTips, 2 only shows them.
 */
public class ThirdLoginInfo {
    /**
     * An int, so an answer without it keeps 0, the plain login.
     */
    private int command;
    private String loginTips;
    private String uid;
    private String credit;
    private String nickname;
    private String portrait;
    private int gender;
    private String tuid;
    private String sid;

    public int getCommand() {
        return command;
    }

    public String getLoginTips() {
        return loginTips;
    }

    public String getUid() {
        return uid;
    }

    public String getCredit() {
        return credit;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getGender() {
        return gender;
    }

    public String getTuid() {
        return tuid;
    }

    public String getSid() {
        return sid;
    }
}
