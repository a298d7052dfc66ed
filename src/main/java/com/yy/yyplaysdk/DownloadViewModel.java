/*
 * Observable state for a download panel: visibility, which view shows, progress and description
 * text, version code, byte counts, rate, app id and an install flag, each bound to its key
 * constant for setValue.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

public class DownloadViewModel extends Kvo.DbModel {

    public static final String KEY_SHOW = "show";
    public static final String KEY_SHOW_VIEW = "showView";
    public static final String KEY_PROGRESS_TEXT = "progressText";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_VERSION_CODE = "versionCode";
    public static final String KEY_CUR_BYTES = "curBytes";
    public static final String KEY_TOTAL_BYTES = "totalBytes";
    public static final String KEY_DOWNLOAD_RATE = "downloadRate";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_INSTALL = "install";

    @KvoAnnotation(name = KEY_SHOW)
    public boolean show = false;

    /**
     * Starts on the login view constant borrowed from LoginViewModel.
     */
    @KvoAnnotation(name = KEY_SHOW_VIEW)
    public int showView = LoginViewModel.VIEW_LOGIN;
    @KvoAnnotation(name = KEY_PROGRESS_TEXT)
    public String progressText = "";
    @KvoAnnotation(name = KEY_DESCRIPTION)
    public String description = "";
    @KvoAnnotation(name = KEY_VERSION_CODE)
    public long versionCode = 0;
    /**
     * Both byte counters start at zero, so a ratio of curBytes to totalBytes must guard against a
     * zero total.
     */
    @KvoAnnotation(name = KEY_CUR_BYTES)
    public long curBytes = 0;
    @KvoAnnotation(name = KEY_TOTAL_BYTES)
    public long totalBytes = 0;
    @KvoAnnotation(name = KEY_DOWNLOAD_RATE)
    public double downloadRate = 0;
    @KvoAnnotation(name = KEY_APP_ID)
    public String appId = "";
    @KvoAnnotation(name = KEY_INSTALL)
    public boolean install = false;

}
