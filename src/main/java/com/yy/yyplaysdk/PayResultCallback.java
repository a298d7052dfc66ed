/*
 * Receives the outcome of createPayOrder: either order data or a failure text.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.pay.OrderPayRes;

public interface PayResultCallback {

    void onSuccess(OrderPayRes orderPayRes);
    void onFail(String reason);
}
