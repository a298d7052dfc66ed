/*
 * Base of the results sent to IResultListener: each subclass fixes its category and adds its own
 * fields.
 */
package com.duowan.supersdk.result;

/**
 * A result for the game. category: 0 init, 1 login, 2 logout, 3 pay, 4 exit. Success unless a failure
 * path says otherwise.
 */
public class DwResult {
    public int category;
    public boolean success = true;
    public String reason;
    /**
     * Starts at 0, and reason at null, until a path sets them.
     */
    public int code;

    public DwResult(int category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{category=" + category + ", success=" + success + ", code=" + code
                + ", reason=" + reason + "}";
    }
}
