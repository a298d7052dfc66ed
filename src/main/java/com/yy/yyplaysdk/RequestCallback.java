/*
 * Success-or-failure callback with no payload, used when fetching pay types.
 */
package com.yy.yyplaysdk;

public interface RequestCallback {

    void onSuccess();
    void onFail();

}
