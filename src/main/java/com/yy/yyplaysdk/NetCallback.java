/*
 * Base of the callbacks NetworkClient reports to; a subclass fixes the result type in its
 * constructor.
 */
package com.yy.yyplaysdk;

import java.io.IOException;

import okhttp3.Request;

/**
 * What becomes of a request, told on the main thread: onResponse with the body as {@link #type}
 * (String.class gives the raw body, a model class the Gson-parsed one), onReceivedError when the
 * server answers an error code, onFailure when no usable answer came.
 */
public abstract class NetCallback {
    /**
     * Package-private so NetworkClient can read it when choosing between the raw body and a Gson
     * parse.
     */
    Class<?> type;

    protected NetCallback(Class<?> type) {
        this.type = type;
    }

    public abstract void onFailure(Request request, IOException e);

    public abstract void onResponse(Object response);

    public abstract void onReceivedError(int code, String message, String raw);
}
