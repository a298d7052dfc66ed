// Stand-in for the WeChat SDK's factory (the old com.tencent.mm.sdk package; the served opensdk
// has another) and for the WeChat app, which can't be had here. An auth request is answered as
// WeChat does, by starting <package>.wxapi.WXEntryActivity with the response: code
// "code-<wechatUser>" when a test signed a user in (wechatUser), else errCode -2 (cancelled).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static boolean installed = true;
    public static String wechatUser;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return installed;
            }

            @Override
            public boolean registerApp(String appId) {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed || !(req instanceof SendAuth.Req)) {
                    return false;
                }
                String pkg = context.getPackageName();
                Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("state", ((SendAuth.Req) req).state)
                        .putExtra("errCode", wechatUser == null ? -2 : 0)
                        .putExtra("code", wechatUser == null ? null : "code-" + wechatUser);
                context.startActivity(intent);
                return true;
            }

            // Any intent with an errCode extra becomes a SendAuth.Resp for onResp, and onReq is
            // never called; the WeChat SDK instead picks the message type and the callback from
            // what the intent carries.
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("errCode")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.state = intent.getStringExtra("state");
                resp.errCode = intent.getIntExtra("errCode", 0);
                resp.code = intent.getStringExtra("code");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
