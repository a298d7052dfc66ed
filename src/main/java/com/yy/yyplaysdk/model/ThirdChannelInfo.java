/*
 * Holds the two third-party app ids, each a String with only a getter.
 */
package com.yy.yyplaysdk.model;

/**
 * WeChat and QQ app ids, from the app key's JSON.
 */
public class ThirdChannelInfo {
    private String wxId;
    private String qqId;

    public String getWxId() {
        return wxId;
    }

    public String getQqId() {
        return qqId;
    }
}
