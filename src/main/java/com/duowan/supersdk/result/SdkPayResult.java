/*
 * The pay outcome under category 3, carrying the order id.
 */
package com.duowan.supersdk.result;

public class SdkPayResult extends DwResult {
    public String orderId;

    public SdkPayResult() {
        super(3);
    }
}
