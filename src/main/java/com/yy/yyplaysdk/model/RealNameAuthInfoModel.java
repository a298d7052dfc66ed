/*
 * Wraps the answer's RealNameAuthInfo in data, read through getData.
 */
package com.yy.yyplaysdk.model;

public class RealNameAuthInfoModel {
    private RealNameAuthInfo data;

    public RealNameAuthInfo getData() {
        return data;
    }
}
