/*
 * Shared string constants: the last init failure reason, and the keys that SDK screens use to pass
 * values to each other.
 */
package com.yy.yyplaysdk;

public class Constants {

    /** Reason of the last init failure, shown when the game calls the SDK before init succeeded. */
    public static String initFailMessage;

    /**
     * The sender and the reader of a value must use the same key constant.
     */
    public static final String KEY_PHONE = "intent_key_phone";
    public static final String KEY_SMS_TOKEN = "intent_key_sms_token";
    public static final String KEY_PIC_CODE = "intent_key_pic_code";
    public static final String KEY_HIDE = "intent_key_hide";
    public static final String KEY_RESET = "intent_key_reset";
    public static final String KEY_VISITOR = "intent_key_visitor";
    public static final String KEY_SUB_FRAG_VIEW_ORDER = "intent_key_sub_frag_view_order";
}
