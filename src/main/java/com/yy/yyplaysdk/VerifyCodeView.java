/*
 * Verification-code input that attaches a VerificationCodeValidator to its EditText once inflated
 * and answers validity checks through it. Only the AttributeSet constructor inflates the layout.
 * The field and the watcher are set up in onFinishInflate.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class VerifyCodeView extends RelativeLayout {

    private VerificationCodeValidator watcher;
    private EditText editText;
    public VerifyCodeView(Context context) {
        super(context);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("ynew_customview_verifycode"), this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(ResourceUtil.getViewId("ynew_editText_verifycode"));

        initWatcher();
    }

    private void initWatcher() {
        watcher = new VerificationCodeValidator(editText);
        editText.addTextChangedListener(watcher);
    }

    /**
     * Requires onFinishInflate to have created the watcher.
     */
    public boolean isVerifyCodeValid() {
        return watcher.validate();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }
}
