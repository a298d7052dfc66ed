/*
 * Wraps the answer's ThirdLoginInfo in data, read through getData.
 */
package com.yy.yyplaysdk.model;

public class ThirdLoginInfoModel {
    private ThirdLoginInfo data;

    public ThirdLoginInfo getData() {
        return data;
    }
}
