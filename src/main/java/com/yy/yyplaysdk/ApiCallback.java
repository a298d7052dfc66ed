/*
 * Passes the type that a server answer is parsed into on to NetCallback.
 */
package com.yy.yyplaysdk;

/**
 * The callback of an SDK server request, whose answer is parsed as the given type.
 */
public abstract class ApiCallback extends NetCallback {

    public ApiCallback(Class<?> type) {
        super(type);
    }
}
