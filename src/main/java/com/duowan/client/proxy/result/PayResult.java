/*
 * The pay outcome, category 3, carrying the order's id.
 */
package com.duowan.client.proxy.result;

public class PayResult extends Result {
    public String orderId;

    public PayResult() {
        super(3);
    }
}
