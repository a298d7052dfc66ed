/*
 * Hosts a BrowserView in a translucent activity whose size follows the screen orientation.
 * onSetupContent finishes on an empty URL; otherwise it builds the view, installs the URL
 * interceptor, optionally adds the "cpssdk" bridge and posts the first load through TaskScheduler.
 * currentUrl is shared state: loadUrl and the interceptor set it on every navigation, and
 * isUrlValid reads it to decide whether bridge calls reach ApiDispatcher. For the register and
 * forgot-password URLs a second "external" interface lets the page report registration success to
 * the session and close the window.
 */
package com.yy.yyplaysdk.loginregister.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.yyplaysdk.ActivityLauncher;
import com.yy.yyplaysdk.ApiDispatcher;
import com.yy.yyplaysdk.BrowserView;
import com.yy.yyplaysdk.InterceptorRegistry;
import com.yy.yyplaysdk.JsBridge;
import com.yy.yyplaysdk.JsCommandHandler;
import com.yy.yyplaysdk.Logger;
import com.yy.yyplaysdk.ResourceUtil;
import com.yy.yyplaysdk.TaskScheduler;
import com.yy.yyplaysdk.UrlConstants;
import com.yy.yyplaysdk.ViewUtils;
import com.yy.yyplaysdk.loginregister.activity.TranslucentActivity;

public class WebWindow extends TranslucentActivity {
    private String url, interceptorName;
    private BrowserView browserView;
    private ImageView backButton;
    private ImageView closeButton;
    private String currentUrl;

    public static void start(Activity caller, String appId, String url) {
        Intent i = new Intent(caller, WebWindow.class);
        i.putExtra("intent_key_id", appId);
        i.putExtra("intent_key_param", url);
        // start sets no interceptor name and no inject flag, so windows opened this way have no
        // interceptor and no "cpssdk" bridge.
        i.putExtra("intent_key_identify", ActivityLauncher.generateIdentify(appId));
        try {
            caller.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // A missing activity is only printed; the caller gets no signal that nothing opened.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (browserView != null) {
            // browserView is null when the URL was empty, because onSetupContent finished before
            // creating it.
            browserView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Size and soft-input mode are recomputed so the window follows a rotation.
        applyLayoutParams();
    }

    private JsBridge jsInvoker = new JsBridge() {
        @Override
        @JavascriptInterface
        public String invoke(String target, String method, String param, String callback) {
            // A rejected call returns the string "illegal_invoke" instead of throwing, so the page
            // always gets a value back.
            return isUrlValid() ? ApiDispatcher.dispatch(target, method, param, callback) : "illegal_invoke";
        }
    };


    @Override
    public void onSetupContent() {
        url = getIntent().getStringExtra("intent_key_param");
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            // May be null, in which case the interceptor never intercepts.
            interceptorName = getIntent().getStringExtra("intent_key_interceptor");
            browserView = new BrowserView(this);
            setContentView(browserView);
            backButton = (ImageView) browserView.findViewById(ResourceUtil.getViewId("ynew_vb_back"));
            closeButton = (ImageView) browserView.findViewById(ResourceUtil.getViewId("ynew_vb_close"));
            browserView.setInterceptor(interceptor);
            if (getIntent().getBooleanExtra("intent_key_inject_js_handler", false)) {
                // Added before the posted load, so the bridge is already present for the first
                // page.
                browserView.addJsInterface(jsInvoker, "cpssdk");
            }
            // The load is posted rather than run inline; applyLayoutParams below still runs within
            // this call.
            TaskScheduler.getInstance().post(1, new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            });
            applyLayoutParams();
        }
    }

    private void applyLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = null;
        // Portrait and reverse portrait get a fixed width and height; every other value, unknown
        // ones included through default, gets a fixed width and full height.
        switch (ViewUtils.getScreenOrientation(this)) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: {
                layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_layout_width_vetical")), getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_layout_height_vetical")));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
            break;

            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: {
                layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_layout_width_vetical")), getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_layout_height_vetical")));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
            break;
            default:
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: {
                layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_layout_width_horizon")), RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Compares the URL the window was opened with, not currentUrl; in landscape with
                // other URLs the soft-input mode is left unchanged.
                if (UrlConstants.REGISTER_URL.equals(url)) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
            break;
        }
        browserView.setLayoutParams(layoutParams);
    }

    public void loadUrl(String url) {
        if (browserView != null) {
            // Only these two URLs get the "external" interface that can report registration
            // success and close the window.
            if (UrlConstants.REGISTER_URL.equals(url) ||
                    UrlConstants.PASSWORD_FORGOT_URL.equals(url)) {
                browserView.addJsInterface(jsCommandHandler, "external");
            }
            // Set before loading so that isUrlValid compares against the page being requested.
            currentUrl = url;
            browserView.loadUrl(url);
        }
    }



    private JsCommandHandler jsCommandHandler = new JsCommandHandler() {
        @Override
        @JavascriptInterface
        public void sendCommand(String cmds, String data) {
            Logger.error("YYJsInterface", "sendCommand cmd:" + cmds);
            // Every command is treated as a registration success, whatever cmds says; only cmds is
            // logged and data goes to the session unchanged.
            session.onYYRegisterSuccess(data);
            finish();
        }

        @Override
        @JavascriptInterface
        public void call(String data) {
            finish();
        }
    };


    /**
     * Views other than the two header buttons are ignored; comparison is by identity.
     */
    public void onClick(View v) {
        if (v == backButton) {
            goBack();
        } else if (v == closeButton) {
            closeWindow();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }


    private void goBack() {
        // The window closes when browserView.goBack() returns false.
        if (!browserView.goBack()) {
            finish();
        }
    }

    private void closeWindow() {
        finish();
    }

    private BrowserView.UrlInterceptor interceptor = new BrowserView.UrlInterceptor() {
        @Override
        public boolean shouldIntercept(WebWindow view, String url) {
            // Every intercepted navigation updates currentUrl, even when the answer is false; the
            // answer is false when no name is set or no interceptor is registered under it.
            currentUrl = url;
            return interceptorName == null ? false : InterceptorRegistry.getInterceptor(interceptorName) == null ? false : InterceptorRegistry.getInterceptor(interceptorName).shouldIntercept(WebWindow.this, url);
        }
    };

    /** The bridge answers only on the site the window was opened on: the same scheme, host and port. */
    private boolean isUrlValid() {
        Uri opened = Uri.parse(url);
        boolean valid = TextUtils.isEmpty(currentUrl) ? false : !TextUtils.isEmpty(Uri.parse(currentUrl).getHost())
                && TextUtils.equals(Uri.parse(currentUrl).getScheme(), opened.getScheme())
                && TextUtils.equals(Uri.parse(currentUrl).getAuthority(), opened.getAuthority());
        return valid;
    }
}
