/*
 * Base of the game SDK's results: each subclass fixes its category in its constructor and adds its
 * own fields.
 */
package com.duowan.client.proxy.result;

/**
 * A result of the game SDK. category: 0 init, 1 login, 2 logout, 3 pay, 4 exit. Success unless a
 * failure path says otherwise; innerErrCode is the SDK's own error code, when it has one.
 */
public class Result {
    public int category;
    public boolean success = true;
    public int code;
    public String reason;
    /**
     * An Integer, so it stays null when the SDK gives no code of its own, unlike code, which
     * starts at 0.
     */
    public Integer innerErrCode;

    public Result(int category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{category=" + category + ", success=" + success + ", code=" + code
                + ", innerErrCode=" + innerErrCode + ", reason=" + reason + "}";
    }
}
