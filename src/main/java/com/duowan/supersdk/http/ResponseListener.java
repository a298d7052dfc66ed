/*
 * The success side of an HTTP request, given the response of type T.
 */
package com.duowan.supersdk.http;

public interface ResponseListener<T> {
    void onResponse(T response);
}
