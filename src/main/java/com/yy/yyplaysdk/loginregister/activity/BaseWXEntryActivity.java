/*
 * Receives callbacks from the WeChat SDK. Each incoming intent, whether at creation or a later
 * delivery, goes to IWXAPI.handleIntent, which calls back onReq or onResp here. Both callbacks
 * finish the activity, so it lives for one callback at a time. A type 1 response is read as an
 * auth result and handed to LoginHistoryManager with its state, errCode and code.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.yyplaysdk.AppObject;
import com.yy.yyplaysdk.LoginHistoryManager;
import com.yy.yyplaysdk.Logger;

public class BaseWXEntryActivity extends Activity implements
        IWXAPIEventHandler {
    private IWXAPI api;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // AppObject.wxAppId is used as the app id here, so it must be set before WeChat returns
        // to this activity.
        api = WXAPIFactory.createWXAPI(this,AppObject.wxAppId);
        api.handleIntent(getIntent(), this);
        Logger.info(this, "ShareModule WXEnterActivity onCreate api:"+api);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(this, "ShareModule WXEnterActivity onNewIntent");
        // setIntent keeps getIntent in step with the latest delivery, and the api built in
        // onCreate is reused to handle it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.info(this,"ShareModule BaseWXEntryActivity onReq:"+req.getType()+", "+req.transaction+", "+req.openId);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info(this,"ShareModule BaseWXEntryActivity onResp:"+resp.transaction+", "+resp.errCode+", "+resp.errStr+", "+resp.getType());
        // 登录验证回调
        if (resp.getType() == 1) {
            // Failed auth results are forwarded as well, so the manager sees every auth outcome
            // and not just successes.
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            LoginHistoryManager.getInstance().onWeixinLoginResp(authResp.state, authResp.errCode, authResp.code);
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
