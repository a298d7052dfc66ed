/*
 * Holds an account's numeric uid, account name, mobile, type code, cookie and token. Every field
 * is read-only here, so the object is filled only when an answer is parsed.
 */
package com.yy.yyplaysdk.model;

/**
 * An account of the account server; also sent back to the union server as JSON.
 */
public class User {
    private long uid;
    private String account;
    private String mobile;
    private int accountType;
    private String cookie;
    private String token;

    public long getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getMobile() {
        return mobile;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getCookie() {
        return cookie;
    }

    public String getToken() {
        return token;
    }
}
