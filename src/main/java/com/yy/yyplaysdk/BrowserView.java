/*
 * Shows web content in a RelativeLayout that inflates a progress bar, a title and a WebView, then
 * configures the WebView and handles its callbacks. Each navigation first goes to an optional
 * UrlInterceptor; after that, URLs with non-web schemes are sent to other apps through a VIEW
 * intent. Page start, progress and finish callbacks drive the progress bar and at most one pending
 * timeout. Once progress passes 80 without reaching 100, a 10-second timer is armed for the
 * current URL; if that URL is still current when the timer fires, the bar is completed and hidden.
 * destroy must be the last call, because it drops the WebView that every other method uses.
 */
package com.yy.yyplaysdk;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.yyplaysdk.loginregister.browser.WebWindow;

import org.apache.http.util.EncodingUtils;

public class BrowserView extends RelativeLayout {
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";
    private ProgressBar progressBar;
    private TextView titleView;
    private WebView webView;
    private WebSettings webSettings;
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String s, String s1, String s2, String s3, long l) {

        }
    };
    /**
     * Optional. When it is null, every URL goes straight to the scheme check. This view always
     * passes it a null WebWindow.
     */
    private UrlInterceptor interceptor;
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                if (interceptor != null && interceptor.shouldIntercept(null, url)) {
                    return true;
                }
                // Non-web schemes are handed to other apps
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("about")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Component and selector stay null, so Android picks the target from the
                    // action, category and data alone. setSelector exists only from API 15.
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    // Needed because getContext() may not be an Activity, and starting an activity
                    // from a non-Activity context without this flag throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    // If no app handles the scheme, the error is only logged. True is still
                    // returned, so the WebView never tries to load the URL.
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.error("BrowserView", "shouldOverrideUrlLoading url :" + url + "; e:"
                                + e.toString());
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("webview", "onPageStarted");

            // Shows the bar at 1 and records the URL that the timeout compares against. It also
            // cancels any timer left from the previous page.
            progressBar.setProgress(1);
            progressBar.setVisibility(VISIBLE);
            currentUrl = url;
            cancelTimeout();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("webview", "onPageFinished" + url);
            // This compares currentUrl, which was recorded at page start, for exact equality. The
            // forgot-password check below instead tests the finished URL by prefix.
            if (currentUrl.equals(UrlConstants.REGISTER_URL)) {
                titleView.setText("Acme账号注册");
            }
            if (UrlConstants.isPasswordForgotUrl(url)) {
                titleView.setText("忘记密码");
            }
            // A finished page always completes and hides the bar and drops any pending timer,
            // whatever its progress was.
            progressBar.setProgress(100);
            progressBar.setVisibility(GONE);
            cancelTimeout();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors are only logged. The bar and the timer stay as progress left them.
            Log.d("webview", "onReceivedError" + description);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.d("webview", error.toString());
            // The load is refused rather than continued, so a page with a certificate error does
            // not display.
            handler.cancel();
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.d("webview", "onProgressChanged" + String.valueOf(newProgress));
            progressBar.setProgress(newProgress);
            if (newProgress > 80 && newProgress < 100) {
                startTimeout();
            } else if (newProgress == 100) {
                cancelTimeout();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {

        }
    };
    //webview 加载超时定时器
    private static final long TIMEOUT_MILLIS = 10 * 1000;
    /**
     * True from startTimeout until cancelTimeout or clearTimeout. This keeps at most one timer
     * posted.
     */
    private boolean timeoutPending = false;
    /**
     * Holds the URL that was current when the timer was armed. The timer acts only if that URL is
     * still current when it fires.
     */
    private String pendingUrl;
    private String currentUrl;
    /**
     * Does nothing if another page started in the meantime. It does not reset timeoutPending, so
     * no new timer is armed until the next cancel or clear.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeoutPending && pendingUrl != null && pendingUrl.equals(currentUrl) && progressBar != null) {
                progressBar.setProgress(100);
                progressBar.setVisibility(GONE);
            }
        }
    };

    /**
     * Views are inflated and the WebView is configured right away, so the view can be used as soon
     * as it is constructed.
     */
    public BrowserView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Resources are looked up by name through ResourceUtil, so the inflated layout must
        // contain views named ynew_vb_progress, ynew_vb_title and ynew_vb_webview.
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId("ynew_view_browser"), this);
        setBackgroundResource(ResourceUtil.getDrawableId("ynew_background_common"));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getViewId("ynew_vb_progress"));
        titleView = (TextView) findViewById(ResourceUtil.getViewId("ynew_vb_title"));
        webView = (WebView) findViewById(ResourceUtil.getViewId("ynew_vb_webview"));
        webSettings = webView.getSettings();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(downloadListener);
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式

        // Lets pages keep cached files and DOM storage data.
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Starts pages at 100 percent scale.
        webView.setInitialScale(100);

        // Mixed-content mode exists only from API 21, so older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Script must be on for interfaces added through addJsInterface and for loadJavascript to
        // run.
        webSettings.setJavaScriptEnabled(true);
    }

    /**
     * The timer is cleared first so it cannot fire after teardown. After this call webView is
     * null, and goBack, loadUrl and the other methods must not be called.
     */
    public void destroy() {
        clearTimeout();
        webView.destroy();
        webView = null;
        webViewClient = null;
        webChromeClient = null;
        webSettings = null;
        downloadListener = null;
        interceptor = null;
    }

    /**
     * Returns false when there is no history, so the caller can handle the back action itself.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;

    }

    public void setInterceptor(UrlInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object object, String name) {
        // The object's methods are exposed to page scripts under name. This takes effect for pages
        // loaded after the call.
        webView.addJavascriptInterface(object, name);
    }

    // Loads a web address, or else shows the text as HTML ("title://<html>#TXT#<title>" sets the title)
    public void loadUrl(String url) {
        // Becomes true once the string is handed to the WebView as a web address. Otherwise the
        // whole string is rendered as HTML.
        boolean found = false;
        if (!TextUtils.isEmpty(url)) {
            if (Patterns.WEB_URL.matcher(url).matches()) {
                try {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    if (CollectionUtil.isEmpty(scheme)) {
                        webView.loadUrl(HTTP_PREFIX + url);
                        found = true;
                    } else if (HTTP_PREFIX.startsWith(scheme) || HTTPS_PREFIX.startsWith(scheme)) {
                        webView.loadUrl(url);
                        found = true;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            if (!found) {
                String title = "";
                try {
                    if (url.startsWith("title://")) {
                        String str = url.substring("title://".length());
                        String[] parts = str.split("#TXT#");
                        url = parts[0];
                        title = parts[1];
                    }
                } catch (Exception e) {
                    Logger.error("loadUrl", e);
                }
                // With no base URL, the string itself is rendered as UTF-8 HTML.
                webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
                String announcement = webView.getContext().getResources().getString(ResourceUtil.getStringId("ynew_announcement"));
                // An empty title falls back to the ynew_announcement string resource.
                titleView.setText(CollectionUtil.isEmpty(title) ? announcement : title);
            }
        }
    }

    public void postUrl(String url, String extra) {
        // Nothing is posted if the address or the body is empty.
        if (CollectionUtil.isEmpty(url) || CollectionUtil.isEmpty(extra)) {
            return;
        }
        if (!url.startsWith(HTTP_PREFIX) && !url.startsWith(HTTPS_PREFIX)) {
            url = HTTP_PREFIX + url;
        }
        webView.postUrl(url, EncodingUtils.getBytes(extra, "UTF-8"));
    }

    public void loadJavascript(String javascript) {
        // Only strings that begin with "javascript:" are run, for example "javascript:show()".
        // Anything else is ignored.
        if (CollectionUtil.isEmpty(javascript) || !javascript.startsWith("javascript:")) {
            return;
        }
        webView.loadUrl(javascript);
    }

    private void startTimeout() {
        // Arms the timer only once. pendingUrl is taken from currentUrl at that moment.
        if (!timeoutPending) {
            pendingUrl = currentUrl;
            TaskScheduler.getInstance().postDelayed(1, timeoutRunnable, TIMEOUT_MILLIS);
            timeoutPending = true;
        }
    }

    /**
     * Clears only when a timer is pending. clearTimeout runs unconditionally and is the version
     * destroy uses.
     */
    private void cancelTimeout() {
        if (timeoutPending) {
            clearTimeout();
        }
    }

    private void clearTimeout() {
        timeoutPending = false;
        pendingUrl = null;
        TaskScheduler.getInstance().removeCallbacks(1, timeoutRunnable, null);
    }

    /**
     * Returning true consumes the URL so it is not loaded. BrowserView always passes null as the
     * window.
     */
    public interface UrlInterceptor {
        boolean shouldIntercept(WebWindow window, String url);
    }

}
