/*
 * Checks an account field as a phone number. While the user types, nothing is checked until the
 * text is exactly eleven digits. At that point validate runs the strict PhoneNumberValidator
 * check, passes its result to the inherited showError, and returns true only if the field ends up
 * with no error.
 */
package com.yy.yyplaysdk;

import android.support.annotation.NonNull;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账号输入框绑定的校验器
 */
public class AccountValidator extends FieldValidator {

    public AccountValidator(@NonNull EditText editText) {
        super(editText, editText.getContext().getString(ResourceUtil.getStringId("ynew_error_account")));
    }

    @Override
    public boolean validate() {
        showError(isPhoneFormatValid());
        return !hasError();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isElevenDigits()) {
            validate();
        }
    }

    /**
     * 初步格式检查
     */
    private boolean isElevenDigits() {
        // This is a cheap gate used while typing: "12345678901" matches, while ten digits or any
        // non-digit skips validation. The regex is compiled again on each call.
        Pattern pattern = Pattern.compile("[0-9]{11}");
        Matcher matcher = pattern.matcher(getInputText());
        return matcher.matches();
    }

    /**
     * 严格格式验证
     */
    private boolean isPhoneFormatValid() {
        return PhoneNumberValidator.isPhoneNumber(getInputText());
    }
}
