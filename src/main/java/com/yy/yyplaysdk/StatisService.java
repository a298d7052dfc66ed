package com.yy.yyplaysdk;

/**
 * @brief Functions:
 *        1) collect statistics and report
 */
public interface StatisService {

    void setLoginStartTime(String appId);
    void setPayStartTime(String appId);
    void reportEvent(String appId, int type, int result, String orderId, long cost);
    void reportLogin(String appId,String channelId,String plat,String sdkver,String openId,String extra);
    void reportPayResult(String channel,String orderId,String orderOpenId, String game, int cost, String currency, int result);
    void reportError(String appId, Integer error, String msg);
    void setReportInterval(long eventInMinutes, long logInMinutes);
}
