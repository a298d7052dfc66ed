/*
 * Combines a verification-code EditText with a CountdownButton, both looked up after inflation. A
 * VerificationCodeValidator watches the text. Button clicks go to an optional
 * CountButtonClickListener, which receives the button itself so it can drive the countdown. The
 * button starts disabled; callers enable it, and reset, cancel or query the countdown through the
 * remaining methods, which pass the calls on to the button.
 */
package com.yy.yyplaysdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.yy.yyplaysdk.PageLifecycle;
import com.yy.yyplaysdk.ResourceUtil;
import com.yy.yyplaysdk.VerificationCodeValidator;

/**
 * 验证码的输入
 */
public class SmsCodeView extends RelativeLayout {
    private EditText smsEditText;
    private CountdownButton countdownButton;
    private VerificationCodeValidator smsWatcher;
    private CountButtonClickListener countButtonClickListener;
    public void setCountButtonClickListener(CountButtonClickListener listener) {
        countButtonClickListener = listener;
    }

    public interface CountButtonClickListener {
        /**
         * The argument passed is the CountdownButton, so CountdownButton must be a PageLifecycle.
         */
        void onCountButtonClick(PageLifecycle countdownButton);
    }

    public SmsCodeView(Context context) {
        super(context);
    }

    public SmsCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(
                "ynew_customview_smscode"), this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        countdownButton = (CountdownButton) findViewById(ResourceUtil
                .getViewId("ynew_btn_get_smscode"));
        smsEditText = (EditText) findViewById(ResourceUtil
                .getViewId("ynew_edittext_smscode"));
        // Starts disabled, so no code can be requested until setCountDownEnable(true) is called.
        countdownButton.setEnabled(false);
        setupListeners();
    }

    private void setupListeners() {
        smsWatcher = new VerificationCodeValidator(smsEditText);
        smsEditText.addTextChangedListener(smsWatcher);
        countdownButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countButtonClickListener != null) {
                    // With no listener set, a click does nothing.
                    countButtonClickListener.onCountButtonClick(countdownButton);
                }
            }
        });
    }

    public boolean isSmsCodeValid() {
        return smsWatcher.validate();
    }

    public String getText() {
        return smsEditText.getText().toString();
    }

    public EditText getEditText() {
        return smsEditText;
    }

    public void setCountDownEnable(boolean enabled) {
        if (!enabled) {
            // Disabling resets the countdown first, so a running countdown does not carry on while
            // the button is disabled. Enabling leaves the countdown state as it is.
            countdownButton.reset();
        }
        countdownButton.setEnabled(enabled);
    }

    public void cancelCountdown() {
        countdownButton.cancel();
    }

    public void resetCountdown() {
        countdownButton.reset();
    }

    public int getCountDownState() {
        // The meaning of the returned int is defined by CountdownButton.
        return countdownButton.getState();
    }

}
