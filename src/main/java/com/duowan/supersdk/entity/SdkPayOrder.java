/*
 * Plain fields the game fills before paying; toString lists them all, with unset strings as null
 * and amount as 0.
 */
package com.duowan.supersdk.entity;

/**
 * The game's order as passed to DwSuperPlatform.pay; amount is in whole units of the price.
 */
public class SdkPayOrder {
    public String orderId;
    public String itemId;
    public String itemName;
    public String remark;
    public String serverId;
    public String roleId;
    /**
     * An int, unlike PayOrder's float amount.
     */
    public int amount;

    @Override
    public String toString() {
        return "SdkPayOrder{orderId=" + orderId + ", itemId=" + itemId + ", itemName=" + itemName + ", amount=" + amount
                + ", serverId=" + serverId + ", roleId=" + roleId + ", remark=" + remark + "}";
    }
}
