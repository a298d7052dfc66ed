/*
 * Exposes one page-callable method that forwards to the activity it was built with; only methods
 * marked @JavascriptInterface can be reached from the page.
 */
package com.yy.yyplaysdk.model;

import android.webkit.JavascriptInterface;

import com.yy.yyplaysdk.loginregister.activity.CustomerServiceActivity;

/**
 * The customer-service page's bridge, window.jsobject. Its calls arrive on the WebView's bridge
 * thread, so each hops to the activity's UI thread.
 */
public class JsObject {

    private final CustomerServiceActivity activity;

    public JsObject(CustomerServiceActivity activity) {
        this.activity = activity;
    }

    /** Opens the image chooser; the picked image reaches the page through receivePhotos. */
    @JavascriptInterface
    public void choosePhotos() {
        // Android lets views change only on the UI thread, so runOnUiThread runs the call at once
        // if already there and otherwise queues it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.chooseImage();
            }
        });
    }
}
