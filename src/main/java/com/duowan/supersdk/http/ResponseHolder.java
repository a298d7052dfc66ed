/*
 * Holds one request's outcome; the constructor sets only result, and error starts null.
 */
package com.duowan.supersdk.http;

/** Carries a request's body or its exception out of HttpTransport. */
public class ResponseHolder<T> {
    public T result;
    public Exception error;

    public ResponseHolder(T result) {
        this.result = result;
    }
}
