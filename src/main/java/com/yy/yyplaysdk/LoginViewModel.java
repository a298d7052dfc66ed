/*
 * Observable state for a login panel: visibility, the login-or-register view, typed account and
 * password, the stored login history list and a change counter, all bound to key constants for
 * setValue; localProto is carried as an unkeyed field.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;

import java.util.ArrayList;
import java.util.List;

public class LoginViewModel extends Kvo.DbModel {

    /**
     * Values for showView; DownloadViewModel also starts its showView on VIEW_LOGIN.
     */
    public static final int VIEW_LOGIN = 1;
    public static final int VIEW_REGISTER = 2;

    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CANCELED = 4;

    public static final String KEY_SHOW = "show";
    public static final String KEY_SHOW_VIEW = "showView";
    public static final String KEY_INPUT_ACCOUNT = "inputAccount";
    public static final String KEY_INPUT_PWD = "inputPwd";
    public static final String KEY_ACCOUNTS = "accounts";
    public static final String KEY_NOTIFY_DATA_SET_CHANGE = "notifyDataSetChange";

    @KvoAnnotation(name = KEY_SHOW)
    public boolean show = false;
    @KvoAnnotation(name = KEY_NOTIFY_DATA_SET_CHANGE)
    public int notifyDataSetChange;

    @KvoAnnotation(name = KEY_SHOW_VIEW)
    public int showView = VIEW_LOGIN;
    @KvoAnnotation(name = KEY_INPUT_ACCOUNT)
    public String inputAccount = "";
    @KvoAnnotation(name = KEY_INPUT_PWD)
    public String inputPwd = "";
    @KvoAnnotation(name = KEY_ACCOUNTS)
    public List<JLoginHistoryItem> accounts = new ArrayList<>();

    /**
     * Has no key annotation; PanelStates.reset clears it to null.
     */
    public LocalProto localProto;

}
