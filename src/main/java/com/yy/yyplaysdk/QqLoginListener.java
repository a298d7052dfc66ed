/*
 * Receives QQ authorization results through one lazily created shared listener. The caller sets a
 * login tag beforehand; on completion the access token and openid are read from the JSON result
 * and passed with that tag to LoginHistoryManager, while errors and cancellation only show toasts.
 * release clears the tag and the shared instance, so the next getInstance builds a new one.
 */
package com.yy.yyplaysdk;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录监听
 */
public class QqLoginListener implements IUiListener {

    private static QqLoginListener instance;

    private String loginTag;

    public static QqLoginListener getInstance() {
        if (instance == null) {
            synchronized (QqLoginListener.class) {
                if (instance == null) {
                    instance = new QqLoginListener();
                }
            }
        }
        return instance;
    }

    public QqLoginListener setLoginTag(String loginTag) {
        this.loginTag = loginTag;
        return this;
    }

    @Override
    public void onComplete(Object o) {
        String accessToken = null;
        String openId = null;

        JSONObject jsonObject = (JSONObject) o;
        try {
            // A missing key is only printed, and any value not read stays null and is still
            // forwarded.
            accessToken = jsonObject.getString("access_token");
            openId = jsonObject.getString("openid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoginHistoryManager.getInstance().onQQLoginResp(loginTag, accessToken, openId);
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.showToast("授权失败：" + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToastResource(ResourceUtil.getStringId("ynew_login_by_weixin_cancel"));
    }

    public void release() {
        this.loginTag = null;
        instance = null;
    }
}
