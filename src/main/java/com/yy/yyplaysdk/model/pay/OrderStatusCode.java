/*
 * Pairs each order state with its int code and maps a code back to its state.
 */
package com.yy.yyplaysdk.model.pay;

/**
 * An order's state by the pay server's depositResult code.
 */
public enum OrderStatusCode {
    PAY_SUCCESS(1), PAY_PENDING(2), PAY_FAILED(3), CP_CONFIRM(4);

    private final int code;

    OrderStatusCode(int code) {
        this.code = code;
    }

    /** The state of code; PAY_FAILED for a code it does not know. */
    public static OrderStatusCode valueOf(int code) {
        for (OrderStatusCode s : values()) {
            if (s.code == code) {
                return s;
            }
        }
        return PAY_FAILED;
    }
}
