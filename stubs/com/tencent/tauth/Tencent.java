// Stand-in for QQ's open SDK (com.tencent.tauth) and the QQ app it signs in through, which can't
// be had here. login answers at once: the QQ user a test signed in (qqUser) authorises with the
// access token "token-<qq app id>-<openid>"; with nobody signed in the user cancels.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** The openid of the user signed in to the stand-in QQ app, or null. */
    public static String qqUser;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (qqUser == null) {
            listener.onCancel();
            return 0;
        }
        try {
            listener.onComplete(new JSONObject().put("openid", qqUser).put("access_token", "token-" + appId + "-" + qqUser));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
        return 0;
    }

    /** The stand-in answers login at once, so no activity result belongs to it. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
