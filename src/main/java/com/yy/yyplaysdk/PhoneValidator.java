/*
 * A phone-number field check that flags the field when PhoneNumberValidator rejects the text.
 * onTextChanged is empty, so the check runs only when validate is called.
 */
package com.yy.yyplaysdk;

import android.support.annotation.NonNull;
import android.widget.EditText;

/**
 * 手机号码输入框绑定的校验器
 */
public class PhoneValidator extends FieldValidator {

    public PhoneValidator(@NonNull EditText editText) {
        super(editText, editText.getContext().getString(ResourceUtil.getStringId("ynew_error_phone_number_is_illeagel")));
    }

    @Override
    public boolean validate() {
        showError(!isPhoneFormatValid());
        return !hasError();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    /**
     * 严格格式验证
     */
    private boolean isPhoneFormatValid() {
        return PhoneNumberValidator.isPhoneNumber(getInputText());
    }
}
