/*
 * Declares the pay service that PayServiceLocator looks up and PayServiceImpl implements.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.pay.OrderInfo;

/**
 * @brief Functions:
 *        1) handle pay related requests
 */
public interface PayService {

    void fetchPayTypes(String appId, RequestCallback callback);
    void createPayOrder(String appId, long uid, String sid, OrderInfo orderInfo, int payType, String activityId, PayResultCallback callback);
    void queryOrderStatus(String appId, long uid, String sid, RequestCallback callback);
    /**
     * True while an accepted pay request waits to be submitted.
     */
    boolean isPaying();
    /**
     * Tries the held request again; true if its app and login were found.
     */
    boolean resumePendingPay();
}
