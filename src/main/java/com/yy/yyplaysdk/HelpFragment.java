/*
 * Shows the help center: a customer-service entry that reports a click and opens customer service
 * for the current account and login uid, and a WebView that loads the help page with JavaScript
 * enabled and password and form-data saving off. Links followed inside the page are loaded in the
 * same WebView by the nested client. No back arrow is shown.
 */
package com.yy.yyplaysdk;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HelpFragment extends BaseFragment {

    private WebView webView;

    public static String HELP_URL = "http://help.example/s/help.html?";

    @Override
    protected int getLayoutId() {
        return isPortrait ? ResourceUtil.getLayoutId("ynew_fragment_help_portrait") : ResourceUtil.getLayoutId("ynew_fragment_help_horizon");
    }

    @Override
    protected void initView() {
        rootView.findViewById(ResourceUtil.getViewId("ynew_help_customer_service")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SdkEventReporter.reportContactServiceClick();
                ActivityLauncher.showCustomerService(accountId, accountInfo.getLoginItem().uid);
            }
        });

        webView = (WebView) rootView.findViewById(ResourceUtil.getViewId("ynew_webview_help"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);//是否保存密码
        webSettings.setSaveFormData(false);//是否保存表单数据
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new HelpWebViewClient());
        // The current time in milliseconds goes after the "?" that ends HELP_URL, so every load
        // requests a distinct URL.
        long touchId = System.currentTimeMillis();
        String url = HELP_URL + String.valueOf(touchId);
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkEventReporter.reportCustomerServiceCenterPage();
    }

    @Override
    protected boolean isBackVisible() {
        return false;
    }

    @Override
    protected String getTitle() {
        return "ACME游戏客服中心";
    }

    public class HelpWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the client handled the link itself; when webView is
            // null the link is simply dropped.
            if (webView != null) {
                webView.loadUrl(url);
            }

            return true;
        }
    }
}
