/*
 * Turns the server's two ask flags into answers that also count the account's status: an ask holds
 * only while authStatus is not 1.
 */
package com.yy.yyplaysdk.model;

/**
 * When the server asks for real-name verification (before login, before pay) and whether the
 * account has passed it (authStatus 1).
 */
public class RealNameAuthInfo {
    private boolean realNameBeforeLogin;
    private boolean realNameBeforePay;
    private int authStatus;

    /** Asks for nothing: what a failed query leaves. */
    public static RealNameAuthInfo createIntance() {
        return new RealNameAuthInfo();
    }

    public boolean hasRealNameBeforeLogin() {
        // For example, realNameBeforeLogin true with authStatus 0 asks; after setAuthStatus(1) it
        // no longer does, without a new query.
        return realNameBeforeLogin && authStatus != 1;
    }

    public boolean hasRealNameBeforePay() {
        return realNameBeforePay && authStatus != 1;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }
}
