/*
 * Declares the two methods a page script can call: a command with a parameter string, and a call
 * that takes JSON text.
 */
package com.yy.yyplaysdk;

import android.webkit.JavascriptInterface;

public interface JsCommandHandler {
    String JS_OBJECT_NAME = "external";

    @JavascriptInterface
    void sendCommand(String cmd, String paramStr);

    @JavascriptInterface
    void call(String json);
}
