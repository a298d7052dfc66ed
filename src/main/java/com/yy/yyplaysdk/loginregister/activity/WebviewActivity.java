/*
 * Shows a web page under a title header with a close button. start packs an app id, a URL and a
 * title into the intent. onCreate resolves the app id to an AppObject and finishes at once if
 * there is none; otherwise it inflates the layout, reads the URL and title, configures the WebView
 * and loads the URL. ProgressChromeClient drives the progress bar, and PageWebViewClient keeps
 * link navigation inside the same WebView.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.yyplaysdk.ActivityTracker;
import com.yy.yyplaysdk.AppObject;
import com.yy.yyplaysdk.ResourceUtil;

public class WebviewActivity extends Activity {
    public static final String URL_KEY = "INTENT_URL";
    public static final String TITLE_KEY = "INTENT_TITLE";
    private String title;
    protected String sessionId;
    protected AppObject session;
    private TextView titleView;
    private ImageView closeButton;
    private String url;
    private WebView webView;
    private ProgressBar progressBar;

    public static final void start(Context context, String appId, String url, String title) {
        Intent i = new Intent(context, WebviewActivity.class);
        // The key must match the one initSession reads, or the activity finishes immediately.
        i.putExtra("intent_key_id", appId);
        i.putExtra(URL_KEY, url);
        i.putExtra(TITLE_KEY, title);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.getInstance().addActivity(this);
        // When the session is missing, no layout is inflated and the view fields stay null, so
        // nothing after this branch may touch them.
        if (initSession()) {
            setContentView(ResourceUtil.getLayoutId("ynew_webview_layout"));
            readIntentExtras();
            titleView = (TextView) findViewById(ResourceUtil.getViewId("ynew_webview_title"));
            closeButton = (ImageView) findViewById(ResourceUtil.getViewId("ynew_header_close"));
            webView = (WebView) findViewById(ResourceUtil.getViewId("ynew_webview"));
            progressBar = (ProgressBar) findViewById(ResourceUtil.getViewId("ynew_webview_progressbar"));
            setupHeader();
            // Dropping cached files and history means every opening fetches the page again and
            // starts with an empty back stack.
            webView.clearCache(true);
            webView.clearHistory();
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSavePassword(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.setWebChromeClient(new ProgressChromeClient());
            webView.setWebViewClient(new PageWebViewClient());
            // A null or empty URL leaves a blank WebView while the activity stays open.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        } else {
            finish();
        }
    }

    private void setupHeader() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText(title);
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only 100 hides the bar; any lower value shows it again, so each new navigation
            // brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading here keeps every link inside this WebView instead of
            // letting the system hand it to another app.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent, url and title stay null; the URL is then skipped in onCreate.
        if (intent != null) {
            url = intent.getStringExtra(URL_KEY);
            title = intent.getStringExtra(TITLE_KEY);
        }
    }

    /**
     * True only when the intent carries a non-empty id and AppObject.findByAppId returns a session
     * for it.
     */
    protected boolean initSession() {
        boolean result = false;
        sessionId = getIntent().getStringExtra("intent_key_id");
        if (!TextUtils.isEmpty(sessionId)) {
            session = AppObject.findByAppId(sessionId);
            if (session != null) {
                result = true;
            }
        }
        return result;
    }

    protected void reloadPage() {
        webView.reload();
    }

    protected boolean isPortrait() {
        // Returns true only when the app data's orientation is exactly 0.
        return session.getAppData().orientation == 0 ? true : false;
    }
}
