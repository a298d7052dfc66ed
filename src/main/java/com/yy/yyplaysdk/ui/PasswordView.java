/*
 * Wraps a password EditText and a forget-password button inflated from a layout. Once inflation
 * finishes, it attaches a 6-character minimum-length validator, an illegal-character validator and
 * the view itself as text watchers. The button's visibility comes from the usable XML attribute
 * read in the constructor, and while usable is true, every text change shows the button again.
 * Callers check validity through isInputValid or isPasswordInvalid, can detach and reattach the
 * two validators as a pair, and get forget-button clicks through ForgetPasswordListener.
 */
package com.yy.yyplaysdk.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.yy.yyplaysdk.IllegalCharValidator;
import com.yy.yyplaysdk.MinLengthValidator;
import com.yy.yyplaysdk.ResourceUtil;

/**
 * 密码输入控件
 * 已处理好监听密码格式的逻辑。
 */
public class PasswordView extends RelativeLayout implements TextWatcher, View.OnClickListener {
    private EditText passwordEditText;
    private Button forgetButton;
    private MinLengthValidator minLengthWatcher;
    //由布局属性 usable 决定是否显示“忘记密码”按钮
    private boolean usable = false;
    private IllegalCharValidator passwordWatcher;
    private ForgetPasswordListener forgetButtonListener;

    /**
     * May stay unset; onClick checks for null before calling it.
     */
    public interface ForgetPasswordListener {
        void onForgetPasswordBtnClicked();
    }

    public void setForgetButtonListener(ForgetPasswordListener listener) {
        forgetButtonListener = listener;
    }

    public PasswordView(Context context) {
        // Inflates no layout and reads no attributes, so the child-view and validator fields stay
        // null unless the view comes from XML.
        super(context);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(
                        "ynew_customview_password"), this);
        if (attrs != null) {
            try {
                // Read from the res-auto namespace; an absent attribute gives false, and a failed
                // read is printed and also leaves false.
                usable = attrs.getAttributeBooleanValue(
                        "http://schemas.android.com/apk/res-auto", "usable", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        passwordEditText = (EditText) findViewById(ResourceUtil.getViewId("ynew_editText_password"));
        forgetButton = (Button) findViewById(ResourceUtil.getViewId("ynew_btn_forget_password"));
        // During XML inflation this runs after the constructor, so usable already holds the
        // attribute value here.
        forgetButton.setVisibility(usable == true ? View.VISIBLE : View.GONE);
        initWatchers();
    }

    private void initWatchers() {
        // Watchers fire in the order added: length check, illegal-character check, then this
        // view's onTextChanged.
        minLengthWatcher = new MinLengthValidator(passwordEditText, 6);
        passwordEditText.addTextChangedListener(minLengthWatcher);
        passwordWatcher = new IllegalCharValidator(passwordEditText);
        passwordEditText.addTextChangedListener(passwordWatcher);
        forgetButton.setOnClickListener(this);
        passwordEditText.addTextChangedListener(this);
    }

    public void hideForgetButton() {
        forgetButton.setVisibility(GONE);
    }

    //判断输入内容是否合法
    public boolean isInputValid() {
        // Short-circuits, so the illegal-character validator runs only when the length validator
        // passes.
        return minLengthWatcher.validate() && passwordWatcher.validate();
    }

    //输入长度不为6位或校验器报错时返回 true
    public boolean isPasswordInvalid() {
        // For example, "abcdef" with no length error gives false, while a 7-character entry gives
        // true even though it meets the 6-character minimum.
        return getText().length() != 6 || minLengthWatcher.hasError();
    }

    //移除格式校验监听
    public void removeWatchers() {
        // Only the two validators are removed; this view stays registered, so onTextChanged still
        // shows the forget button again.
        passwordEditText.removeTextChangedListener(minLengthWatcher);
        passwordEditText.removeTextChangedListener(passwordWatcher);
    }

    //重新添加格式校验监听并重新校验
    public void addWatchers() {
        // Pair with removeWatchers, because calling this while the validators are still attached
        // adds each one a second time. The validate calls cover text typed while they were
        // removed.
        passwordEditText.addTextChangedListener(minLengthWatcher);
        passwordEditText.addTextChangedListener(passwordWatcher);
        minLengthWatcher.validate();
        passwordWatcher.validate();
    }

    public String getText() {
        return passwordEditText.getText().toString();
    }

    public EditText getEditText(){
        return passwordEditText;
    }

    public void setHint(String hint) {
        passwordEditText.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        // The click listener is set only on the forget button, and the id check keeps any other
        // view from firing the callback.
        if (v.getId() == ResourceUtil.getViewId("ynew_btn_forget_password")) {
            if (forgetButtonListener != null) {
                forgetButtonListener.onForgetPasswordBtnClicked();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // When usable is true, any edit shows the button again, which undoes an earlier
        // hideForgetButton call. When usable is false, the visibility is left as it is.
        if (usable) {
            forgetButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
