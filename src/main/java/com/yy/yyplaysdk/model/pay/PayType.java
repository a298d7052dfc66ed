/*
 * Holds one offered pay channel's numeric id and display name, both read-only.
 */
package com.yy.yyplaysdk.model.pay;

/**
 * A pay channel the server offers; payChannelId 1 is Alipay, 5 WeChat H5.
 */
public class PayType {
    private int payChannelId;
    private String payChannelname;

    public int getPayChannelId() {
        return payChannelId;
    }

    public String getPayChannelname() {
        return payChannelname;
    }
}
