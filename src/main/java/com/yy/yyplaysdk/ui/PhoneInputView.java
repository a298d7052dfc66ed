/*
 * Wraps a phone-number EditText inflated from a layout and attaches a PhoneValidator to it after
 * inflation. The validator is an anonymous subclass that runs its own handling and then passes
 * each non-empty text change to an optional ToggleValidListener. isPhoneValid runs the validator
 * again on demand. The EditText and validator exist only after onFinishInflate.
 */
package com.yy.yyplaysdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.yy.yyplaysdk.PhoneValidator;
import com.yy.yyplaysdk.ResourceUtil;

/**
 * 手机号的输入
 * 已处理好监听格式的逻辑。
 */
public class PhoneInputView extends RelativeLayout {

    private EditText phoneEditText;
    private PhoneValidator phoneWatcher;
    private ToggleValidListener toggleValidListener;

    public interface ToggleValidListener {
        void onToggleValid(CharSequence charSequence);
    }

    public void setToggleValidListener(ToggleValidListener mListener) {
        this.toggleValidListener = mListener;
    }

    public PhoneInputView(Context context) {
        // Inflates no layout, so phoneEditText and phoneWatcher stay null unless the view comes
        // from XML.
        super(context);
    }

    public PhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(
                        "ynew_customview_phone_input"), this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        phoneEditText = (EditText) findViewById(ResourceUtil.getViewId("ynew_edittext_phonenumber"));
        initWatcher();
    }

    private void initWatcher() {
        phoneWatcher = new PhoneValidator(phoneEditText) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Calling super first lets the validator handle the change before the listener
                // sees it.
                super.onTextChanged(s, start, before, count);
                //输入非空时通过回调把输入内容传出
                if (toggleValidListener != null && s.length() > 0) {
                    toggleValidListener.onToggleValid(s);
                }
            }
        };
        phoneEditText.addTextChangedListener(phoneWatcher);
    }

    public boolean isPhoneValid() {
        return phoneWatcher.validate();
    }

    public String getText() {
        return phoneEditText.getText().toString();
    }

    public EditText getEditText() {
        return phoneEditText;
    }
}
