/*
 * Defines the login kinds, each tied to a fixed integer code read through getValue, and maps every
 * kind to one local protocol type.
 */
package com.yy.yyplaysdk.serversdk.module.account;

import com.yy.yyplaysdk.serversdk.protocol.LocalLoginType;

/**
 * How an account logs in. The values are the account server's User.accountType codes and are
 * stored as JLoginHistoryItem.loginType; IMEI is the guest login.
 */
public enum LoginType {
    LoginType_IMEI(1), LoginType_UDB(2), LoginType_Account(3), LoginType_Phone(4), LoginType_QQ(5),
    LoginType_WeiXin(6), LoginType_AutoGrabPhone(7), LoginType_Cookie(8);

    /**
     * Codes start at 1 while ordinals start at 0 (LoginType_IMEI has ordinal 0 but value 1), so
     * stored or compared codes must come from getValue, never ordinal().
     */
    private final int value;

    LoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The local protocol knows one login type, the YY account, for every login. */
    public LocalLoginType toLocalLoginType() {
        return LocalLoginType.Type_YY;
    }
}
