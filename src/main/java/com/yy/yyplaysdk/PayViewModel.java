/*
 * Observable state for the pay panel: showType picks the progress, channel, success or error view,
 * with keyed fields for visibility, channels and progress text, and plain fields that PayFlow
 * writes directly.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.pay.PayType;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import java.util.ArrayList;
import java.util.List;

public class PayViewModel extends Kvo.DbModel {

    public static final int SHOW_TYPE_PROGRESS = 0;
    public static final int SHOW_TYPE_CHANNELS = 1;
    public static final int SHOW_TYPE_SUCCESS = 2;
    public static final int SHOW_TYPE_ERROR = 3;

    public static final int RESULT_NONE = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    public static final String KEY_SHOW = "show";
    public static final String KEY_SHOW_TYPE = "showType";
    public static final String KEY_CHANNELS = "channels";
    public static final String KEY_PROGRESS_TEXT = "progressText";

    @KvoAnnotation(name = KEY_SHOW)
    public boolean show = false;

    @KvoAnnotation(name = KEY_SHOW_TYPE)
    public int showType;
    @KvoAnnotation(name = KEY_CHANNELS)
    public List<PayType> channels = new ArrayList<>();
    @KvoAnnotation(name = KEY_PROGRESS_TEXT)
    public String progressText;

    /**
     * The fields below carry no key annotation, so writes to them are plain assignments.
     */
    public int progress;
    public float progressMax;
    public float progressCurrent;
    public String errorMessage;
    public String serverId;
    public String account;
    public String prodName = "";
    public float amount;

    /**
     * Resolves the string resource through the app context, sets it as the progress text, then
     * switches showType to the progress view.
     */
    public void showProgressText(int textRes) {
        setValue(KEY_PROGRESS_TEXT, AppContext.context.getString(textRes));
        setValue(KEY_SHOW_TYPE, SHOW_TYPE_PROGRESS);
    }

}
