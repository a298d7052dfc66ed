/*
 * An empty subclass whose behaviour all comes from BaseWXEntryActivity in the yyplaysdk login
 * library.
 */
package com.allafen.yyfx.wxapi;

import com.yy.yyplaysdk.loginregister.activity.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
