/*
 * Builds each SDK server request as a POST to baseUrl plus a path. Parameters go to
 * NetworkClient.post as alternating name and value strings, and the answer goes to the given
 * ApiCallback. Three login paths come first (cookie credit, account-server user and UDB ticket),
 * then sid refresh, pay types, order creation and order state.
 */
package com.yy.yyplaysdk;

import com.google.gson.Gson;
import com.yy.yyplaysdk.model.pay.OrderInfo;

/**
 * The SDK server's client: union login (the server then keeps the login's credit as a cookie,
 * which names the user to the sid and order requests), sid refresh, pay types, orders and their
 * state. ConfigRequest reaches the same server.
 */
public class ApiClient extends NetworkClient {
    /** Where the SDK server is; a run points it at the stand-in. */
    public static String baseUrl = "http://sdk.game.example";

    /** Logs in again with the credit an earlier union login gave. */
    public void loginByUnionCookie(String appId, String credit, ApiCallback callback) {
        // The credit is sent back unchanged as a parameter, next to the appid.
        post(baseUrl + "/union/loginByCookie.do", callback, "appid", appId, "credit", credit);
    }

    /** Logs in the account server's user, given as its JSON. */
    public void loginByUnionUser(String appId, String sdkKeyPair, String userJson, ApiCallback callback) {
        post(baseUrl + "/union/loginByUser.do", callback, "appid", appId, "sdkKeyPair", sdkKeyPair, "user", userJson);
    }

    /** Logs in a YY (UDB) user with the ticket UDB gave for it. */
    public void requestUnionLogin(String appId, String sdkKeyPair, String otps, String yyuid, String udbuid, String imei,
                                  ApiCallback callback) {
        post(baseUrl + "/union/loginByUdb.do", callback, "appid", appId, "sdkKeyPair", sdkKeyPair, "otps", otps,
                "yyuid", yyuid, "udbuid", udbuid, "imei", imei);
    }

    /** A new sid for the logged-in user; answers {"data":{"sid":…}}. */
    public void refreshSid(String appId, ApiCallback callback) {
        post(baseUrl + "/union/refreshSid.do", callback, "appid", appId);
    }

    public void requestPayTypes(String appId, ApiCallback callback) {
        post(baseUrl + "/pay/payTypes.do", callback, "appid", appId);
    }

    /** Creates the logged-in user's order, sent as its JSON. */
    public void requestOrder(String appId, OrderInfo order, ApiCallback callback) {
        // A new Gson serializes the order on each call, so OrderInfo's field names become the JSON
        // keys inside the "order" parameter.
        post(baseUrl + "/order/create.do", callback, "appid", appId, "order", new Gson().toJson(order));
    }

    /** The order's state as the "data" number (PayFlow polls the same path). */
    public void requestOrderStatus(String appId, long uid, String payOrderId, ApiCallback callback) {
        // uid is sent as its decimal string. The millisecond timestamp makes every poll's body
        // differ: two polls one second apart differ by about 1000 in "timestamp".
        post(baseUrl + "/order/orderState.do", callback, "appid", appId, "uid", String.valueOf(uid), "payOrderId", payOrderId,
                "timestamp", String.valueOf(System.currentTimeMillis()));
    }
}
