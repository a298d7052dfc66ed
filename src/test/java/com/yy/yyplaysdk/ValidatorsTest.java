/*
 * Checks the SDK's input validators against one EditText. accepts puts text into the field and
 * calls validate, which judges the field's current text and, on failure, sets an error the test
 * can read back. AccountValidator also acts as a TextWatcher, so once it is added as a listener
 * every setText re-checks the field without any validate call.
 */
package com.yy.yyplaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input fields' validators, attached to an EditText as the SDK's input views attach them. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorsTest {

    private EditText field;

    @Before
    public void setUp() {
        AppContext.context = RuntimeEnvironment.getApplication();
        // A new field per test, so an error left by one test cannot leak into another.
        field = new EditText(AppContext.context);
    }

    /**
     * validate judges whatever text was set just before it.
     */
    private boolean accepts(FieldValidator validator, String text) {
        field.setText(text);
        return validator.validate();
    }

    @Test
    public void phoneNumbersAreAOneAndUpToTenDigitsAndNoAccountName() {
        PhoneValidator phone = new PhoneValidator(field);
        // Eleven digits starting with 1 pass; a leading 2, or a twelfth digit, fails.
        assertTrue(accepts(phone, "13800138000"));
        assertFalse(accepts(phone, "23800138000"));
        assertEquals("手机号码格式不正确", field.getError().toString());
        assertFalse(accepts(phone, "138001380001"));

        // A fresh field, so the phone validator's error does not linger on the field the account
        // check reads.
        field = new EditText(AppContext.context);
        AccountValidator account = new AccountValidator(field);
        field.addTextChangedListener(account);
        field.setText("1380013800");
        // Ten digits set no error; an eleven-digit number that passes as a phone sets one, and one
        // starting with 2 clears it again.
        assertNull("no live check before eleven digits", field.getError());
        field.setText("13800138000");
        assertEquals("an account name must not be a phone number", "账号不能是手机号", field.getError().toString());
        field.setText("23800138000");
        assertNull(field.getError());
    }

    @Test
    public void idCardFormAndChecksum() {
        IdCardValidator idCard = new IdCardValidator(field);
        // The 18-character form with an uppercase X and the 15-character form pass; a lowercase x
        // or 16 characters fail.
        assertTrue(accepts(idCard, "11010519491231002X"));
        assertTrue(accepts(idCard, "110105491231002"));
        assertFalse(accepts(idCard, "11010519491231002x"));
        assertFalse(accepts(idCard, "1101051949123100"));

        // RuleValidator also checks the check character and the date, and rejects null.
        assertTrue(RuleValidator.isValid("11010519491231002X"));
        assertTrue(RuleValidator.isValid("110105491231002"));
        assertFalse("check character", RuleValidator.isValid("110105194912310021"));
        assertFalse("no 31 February", RuleValidator.isValid("110105194902310029"));
        assertFalse(RuleValidator.isValid(null));
    }

    @Test
    public void codesPasswordsAndEmptyFields() {
        VerificationCodeValidator code = new VerificationCodeValidator(field);
        // Four to six digits pass; three digits or a letter fail.
        assertTrue(accepts(code, "1234"));
        assertTrue(accepts(code, "123456"));
        assertFalse(accepts(code, "123"));
        assertFalse(accepts(code, "12a4"));

        IllegalCharValidator chars = new IllegalCharValidator(field);
        // Letters, digits, underscore and dot pass; a space or non-Latin characters fail.
        assertTrue(accepts(chars, "Ab_1.x"));
        assertFalse(accepts(chars, "ab cd"));
        assertFalse(accepts(chars, "密码"));

        // The limit of 6 rejects 5 characters and sets an error naming the limit.
        MinLengthValidator min = new MinLengthValidator(field, 6);
        assertFalse(accepts(min, "12345"));
        assertEquals("至少需要6个字符", field.getError().toString());
        assertTrue(accepts(min, "123456"));

        EmptyValidator empty = new EmptyValidator(field);
        // Only a truly empty field fails; a single space counts as filled.
        assertFalse(accepts(empty, ""));
        assertTrue(accepts(empty, " "));
    }
}
