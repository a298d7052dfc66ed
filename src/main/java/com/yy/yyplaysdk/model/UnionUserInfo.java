/*
 * Holds the union server's account answer: a numeric guid, session and credit strings, profile
 * fields and a login platform code, each read only through a getter.
 */
package com.yy.yyplaysdk.model;

/**
 * The union server's login answer for an account.
 */
public class UnionUserInfo {
    private long guid;
    private String sid;
    private String credit;
    private String nickname;
    private String avatar;
    private int gender;
    private String tuid;
    /** Spelt as the union server's JSON key. */
    private int loginPlatfrom;

    public long getGuid() {
        return guid;
    }

    public String getSid() {
        return sid;
    }

    public String getCredit() {
        return credit;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getTuid() {
        return tuid;
    }

    /**
     * The getter is spelt getLoginPlatform but reads the field loginPlatfrom.
     */
    public int getLoginPlatform() {
        return loginPlatfrom;
    }
}
