/*
 * Wraps the answer's UnionUserInfo in data, read through getData.
 */
package com.yy.yyplaysdk.model;

public class UnionUserInfoModel {
    private UnionUserInfo data;

    public UnionUserInfo getData() {
        return data;
    }
}
