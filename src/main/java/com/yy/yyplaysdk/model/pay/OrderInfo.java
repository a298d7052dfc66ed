/*
 * Collects an order's details in public fields, most with setters; roleName, userExt and payExt
 * have none and are set directly.
 */
package com.yy.yyplaysdk.model.pay;

/**
 * An order as sent to the pay server and stored in JPayOrder.
 */
public class OrderInfo {
    public String serverId;
    public String roleId;
    public String roleName;
    /**
     * Uses the boxed Integer and Float types, so an unset channel id or amount stays null rather
     * than 0, which tells it apart from zero.
     */
    public Integer payChannelId;
    public String sdkOrderId;
    public Float amount;
    public String prodName;
    public String prodDesc;
    public String extData;
    public String channel;
    public String userExt;
    public String payExt;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setPayChannelId(Integer payChannelId) {
        this.payChannelId = payChannelId;
    }

    /**
     * sdkOrderId is the only field with a getter as well as a setter.
     */
    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
