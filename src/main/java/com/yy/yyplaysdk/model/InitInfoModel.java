/*
 * Wraps the init server's InitInfo in its data field, read through getData.
 */
package com.yy.yyplaysdk.model;

public class InitInfoModel {
    private InitInfo data;

    public InitInfo getData() {
        return data;
    }
}
