/*
 * Holds a real-name submission's status code and server message; neither field has a setter, so
 * both are only read.
 */
package com.yy.yyplaysdk.model;

/**
 * The answer to a real-name submission; authStatus 1 means verified.
 */
public class AuthInfo {
    private int authStatus;
    private String message;

    public int getAuthStatus() {
        return authStatus;
    }

    public String getMessage() {
        return message;
    }
}
