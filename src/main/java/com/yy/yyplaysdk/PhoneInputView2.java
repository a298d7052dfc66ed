/*
 * Phone-number field paired with a countdown button for requesting a verification code. The button
 * is enabled only while the text has eleven characters and the PhoneValidator accepts it. Taps are
 * forwarded to the registered CountButtonClickListener, with the button itself passed as the
 * PageLifecycle. Only the AttributeSet constructor inflates the layout, and the child views are
 * looked up in onFinishInflate.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.yy.yyplaysdk.ui.CountdownButton;

public class PhoneInputView2 extends RelativeLayout {
    private CountdownButton countButton;
    private EditText phoneEditText;
    private PhoneValidator phoneWatcher;
    private CountButtonClickListener countButtonListener;

    public interface CountButtonClickListener {
        void onCountButtonClick(PageLifecycle lifecycle);
    }

    public PhoneInputView2(Context context)  {
        super(context);
    }

    public PhoneInputView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("ynew_customview_phone_countdown_button"), this);
    }

    public void setCountButtonClickListener(CountButtonClickListener listener) {
        countButtonListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        countButton = (CountdownButton) findViewById(ResourceUtil.getViewId("ynew_btn_get_vericode"));
        phoneEditText = (EditText) findViewById(ResourceUtil.getViewId("ynew_edittext_phonenumber"));
        // Starts disabled until the text watcher sees a valid 11-character number.
        countButton.setEnabled(false);

        initListeners();
    }

    private void initListeners() {
        phoneWatcher = new PhoneValidator(phoneEditText) {
            public void onTextChanged (CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Called on every edit, before the length check.
                countButton.setBeforeText();
                // Length alone is not enough; for example, 11 characters that PhoneValidator
                // rejects leave the button disabled.
                if (s.length() == 11) {
                    countButton.setEnabled(isPhoneValid());
                } else {
                    countButton.setEnabled(false);
                }
            }
        };

        phoneEditText.addTextChangedListener(phoneWatcher);
        countButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countButtonListener != null) {
                    // The CountdownButton is passed as the PageLifecycle, so the listener receives
                    // the button itself.
                    countButtonListener.onCountButtonClick(countButton);
                }
            }
        });
    }

    /**
     * Depends on phoneWatcher, which exists only after onFinishInflate has run.
     */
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
