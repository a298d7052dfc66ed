/*
 * Posts each config request to ApiClient.baseUrl plus a path, so changing that field moves these
 * requests too. Parameters go to NetworkClient.post as alternating name and value strings, and the
 * answer goes to the callback. A numeric uid is sent as its decimal string.
 */
package com.yy.yyplaysdk;

/**
 * The SDK server's config requests (at ApiClient.baseUrl): init info, real-name state and
 * submission, notices, and QQ/WeChat login.
 */
public class ConfigRequest extends NetworkClient {

    /** The app's settings and the game update on offer for this version (InitInfoModel). */
    public void requestInitInfo(String appId, String sdkKeyPair, String versionCode, String versionName, ApiCallback callback) {
        post(ApiClient.baseUrl + "/config/initInfo.do", callback, "appid", appId, "sdkKeyPair", sdkKeyPair,
                "versionCode", versionCode, "versionName", versionName);
    }

    /** When the app asks the user for real-name verification and whether the user has passed it. */
    public void queryRealNameAuth(String appId, long uid, ApiCallback callback) {
        post(ApiClient.baseUrl + "/config/realName.do", callback, "appid", appId, "uid", String.valueOf(uid));
    }

    /**
     * Unlike the other requests here, submit sends no appid: only uid, name and idCard.
     */
    public void submit(long uid, String name, String idCard, ApiCallback callback) {
        post(ApiClient.baseUrl + "/config/realNameSubmit.do", callback, "uid", String.valueOf(uid), "name", name, "idCard", idCard);
    }

    /** Logs in with QQ (type "configQQ", extra {access_token, openid}) or WeChat ("configWX", extra {code}). */
    public void thirdLogin(String appId, String type, String sdkKeyPair, String extra, ApiCallback callback) {
        // extra is sent unchanged, so the caller must already have built the JSON text for the
        // chosen type.
        post(ApiClient.baseUrl + "/union/thirdLogin.do", callback, "appid", appId, "type", type, "sdkKeyPair", sdkKeyPair,
                "extra", extra);
    }

    public void getNotices(String appId, String serverId, ApiCallback callback) {
        post(ApiClient.baseUrl + "/config/notices.do", callback, "appid", appId, "serverId", serverId);
    }
}
