/*
 * The failure side of an HTTP request, paired with ResponseListener.
 */
package com.duowan.supersdk.http;

public interface ResponseErrorListener {
    /** error is null when the server answered without a 200 body. */
    void onErrorResponse(Exception error);
}
