/*
 * Declares the method that page scripts call on the bridge object and the action names that select
 * ActionHandler implementations.
 */
package com.yy.yyplaysdk;

import android.webkit.JavascriptInterface;

public interface JsBridge {
    //js 调原生方法，带返回值的函数
    @JavascriptInterface
    String invoke(String appId, String action, String key, String value);

    String BRIDGE_NAME = "cpssdk";

    String ACTION_GET = "get";
    String ACTION_DO = "do";
    String ACTION_GET_UID = "getUid";
    String ACTION_GET_NICK = "getNick";
    String ACTION_GET_VERSION_NAME = "getVersionName";
    String ACTION_GET_VERSION_CODE = "getVersionCode";
    String ACTION_SHOW_MESSAGE = "showMessage";
    String ACTION_FLOAT_GUILD_NEVER_REMIND = "floatGuildNeverRemind";

    /**
     * Returns the text handed back to the script, or null when there is no result.
     */
    interface ActionHandler {
        String handle(String appId, String key, String value);
    }
}
