/*
 * Declares the statistics calls: start-time marks for login and pay, reports for events, pay,
 * updates and errors, and the report intervals.
 */
package com.yy.yyplaysdk;

/**
 * @brief Functions:
 *        1) collect statistics and report
 */
public interface StatisService {

    void setLoginStartTime(String appId);
    void setPayStartTime(String appId);
    void reportEvent(String appId, int type, int result, String orderId, long cost);
    void reportPay(String appId,String appOrderId,String sdkOrderId,String payStatus,String reason,String payType);
    void reportUpdate(String appId,String key,String curVersion, String newVersion, int updateStatus, String reason, int isIncrUpdate);
    void reportError(String appId, Integer error, String msg);
    /**
     * Both intervals are given in minutes.
     */
    void setReportInterval(long eventInMinutes, long logInMinutes);
}
