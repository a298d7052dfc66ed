/*
 * Holds the reply's server order id, the depositResult code and payUrl; OrderStatusCode.valueOf
 * maps depositResult 2 to PAY_PENDING.
 */
package com.yy.yyplaysdk.model.pay;

/**
 * The server's answer to an order: depositResult 2 means created, to be paid at payUrl.
 */
public class OrderPayRes {
    private String payOrderId;
    private int depositResult;
    private String payUrl;

    public String getPayOrderId() {
        return payOrderId;
    }

    public int getDepositResult() {
        return depositResult;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
