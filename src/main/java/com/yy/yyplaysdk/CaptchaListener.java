/*
 * A single no-argument callback, so the listener gets no data with it.
 */
package com.yy.yyplaysdk;

/**
 * Told when the account server answers -600: the request needs a picture captcha first.
 */
public interface CaptchaListener {
    void onCaptchaRequired();
}
