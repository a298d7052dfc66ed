/*
 * Checks a verification-code field, which must be 4 to 6 digits.
 */
package com.yy.yyplaysdk;

import android.support.annotation.NonNull;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 验证码 输入框绑定的校验器
 */
public class VerificationCodeValidator extends FieldValidator {
    /**
     * "1234" and "123456" pass; "123" and "1234567" fail.
     */
    Pattern CODE_PATTERN = Pattern.compile("[0-9]{4,6}");

    public VerificationCodeValidator(@NonNull EditText editText) {
        super(editText, editText.getContext().getString(ResourceUtil.getStringId("ynew_error_vericode")));
    }

    @Override
    public boolean validate() {
        boolean isCodeValid = CODE_PATTERN.matcher(getInputText()).matches();
        showError(!isCodeValid);
        return !hasError();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checking starts at 4 characters, so a fifth or seventh digit is checked at once. Below
        // 4, an earlier error stays.
        if (s.length() >= 4) {
            validate();
        }
    }
}
