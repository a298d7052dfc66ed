/*
 * Wraps the answer's AuthInfo in its data field, read through getData.
 */
package com.yy.yyplaysdk.model;

public class AuthInfoModel {
    private AuthInfo data;

    public AuthInfo getData() {
        return data;
    }
}
