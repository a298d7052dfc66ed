/*
 * A plain order for the game SDK's pay call. create fills only orderId, and each chained setter
 * fills one public field and returns the same order.
 */
package com.duowan.client.proxy;

/**
 * An order for the game SDK, built fluently from its orderId.
 */
public class PayOrder {
    public String orderId;
    public String prodName;
    public String prodDesc;
    /**
     * The price is a float; it stays 0.0 until amount is called.
     */
    public float amount;
    public String remark;
    public String serverId;
    public String roleId;
    public String itemId;
    public String itemName;

    /**
     * Every other field starts null, or 0.0 for amount, until its setter runs.
     */
    public static PayOrder create(String orderId) {
        PayOrder order = new PayOrder();
        order.orderId = orderId;
        return order;
    }

    /**
     * Sets prodDesc; the method's name differs from the field's name.
     */
    public PayOrder proDesc(String prodDesc) {
        this.prodDesc = prodDesc;
        return this;
    }

    public PayOrder prodName(String prodName) {
        this.prodName = prodName;
        return this;
    }

    public PayOrder amount(float amount) {
        this.amount = amount;
        return this;
    }

    public PayOrder remark(String remark) {
        this.remark = remark;
        return this;
    }

    public PayOrder serverId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public PayOrder roleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public PayOrder itemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public PayOrder itemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

    @Override
    public String toString() {
        // Lists every field; unset ones show as null, and an unset amount as 0.0.
        return "PayOrder{orderId=" + orderId + ", itemId=" + itemId + ", itemName=" + itemName + ", prodName=" + prodName
                + ", prodDesc=" + prodDesc + ", amount=" + amount + ", serverId=" + serverId + ", roleId=" + roleId
                + ", remark=" + remark + "}";
    }
}
