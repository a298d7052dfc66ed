/*
 * Observable state for a captcha panel, whose show and picCode flags are bound to the key
 * constants used with setValue.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

public class CaptchaViewModel extends Kvo.DbModel {

    public static final String KEY_SHOW = "show";
    public static final String KEY_PIC_CODE = "picCode";

    @KvoAnnotation(name = KEY_SHOW)
    public boolean show = false;
    @KvoAnnotation(name = KEY_PIC_CODE)
    public boolean picCode;

}
