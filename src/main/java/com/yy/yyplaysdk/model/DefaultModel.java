/*
 * Adds a data field holding the User to BaseModel's empty answer.
 */
package com.yy.yyplaysdk.model;

/**
 * An account-server answer carrying the user.
 */
public class DefaultModel extends BaseModel {
    private User data;

    public User getData() {
        return data;
    }
}
