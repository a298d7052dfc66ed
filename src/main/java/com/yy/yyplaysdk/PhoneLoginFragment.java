/*
 * Logs in with a phone number and an SMS code. initView fills the phone field with the phone last
 * saved under LoginPhone, enables SMS sending once the phone validates and has at least 11
 * characters, and lets the login button submit only when phone and code both validate. A submit
 * saves the phone for next time and hands phone and code to loginByPhoneSms, whose result is not
 * handled here. A captcha callback clears the code and opens a picture-code dialog keyed by the
 * phone.
 */
package com.yy.yyplaysdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yy.yyplaysdk.loginregister.activity.WebviewActivity;
import com.yy.yyplaysdk.ui.PhoneInputView;
import com.yy.yyplaysdk.ui.SmsCodeView;

public class PhoneLoginFragment extends BaseFragment implements PicCodeDialog.PicCodeListener, CaptchaListener {

    /**
     * KeyProvider key for the last submitted phone; loginWithPhone writes it and setClickListeners
     * reads it back.
     */
    private static final String LAST_PHONE_KEY = "LoginPhone";
    private PhoneInputView phoneInput;
    private SmsCodeView smsCodeView;
    private Button loginButton;
    private TextView agreementView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginHistoryManager.getInstance().setAccountLoginPopPicListener(this);
        SdkEventReporter.reportPhoneLoginPage();
    }

    @Override
    protected int getLayoutId() {
        return isPortrait ? ResourceUtil.getLayoutId("ynew_fragment_phone_login_vertical") :
                        ResourceUtil.getLayoutId("ynew_fragment_phone_login_horizon");
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected String getBackText() {
        // Label for the back control, which leads to the login choice page.
        return "其他登录方式";
    }

    @Override
    protected void initView() {
        // Unlike the other pages, this one runs the BaseFragment initView before looking up its
        // own views.
        super.initView();
        initCommonViews();
        setClickListeners();
    }

    protected void initCommonViews() {
        phoneInput = (PhoneInputView) rootView.findViewById(ResourceUtil.getViewId("ynew_phonebuttonView"));
        loginButton = (Button) rootView.findViewById(ResourceUtil.getViewId("ynew_btn_phone_login"));
        smsCodeView = (SmsCodeView) rootView.findViewById(ResourceUtil.getViewId("ynew_vericodeview"));
        agreementView = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_service_agreement"));
    }

    private void setClickListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkEventReporter.reportPhoneOtherLoginClick();
                navigator.navigateTo(LoginSelectFragment.class, null);
            }
        });

        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.start(getActivity(), accountId, "http://mobile.example/s/mgame/user-agreement.html", "服务协议");
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SdkEventReporter.reportPhoneLoginButtonClick();
                // The click is reported even when validation fails and no login is attempted.
                if (isFormValid()) {
                    loginWithPhone();
                }
            }
        });

        smsCodeView.setCountButtonClickListener(new SmsCodeView.CountButtonClickListener() {
            @Override
            public void onCountButtonClick(PageLifecycle pageLifecycle) {
                if (phoneInput.isPhoneValid()) {
                    // Sends a code to the phone as currently typed, and only after it validates.
                    LoginHistoryManager.getInstance().sendSmsCode(phoneInput.getText(), "4", pageLifecycle, PhoneLoginFragment.this);
                }
            }
        });

        phoneInput.setToggleValidListener(new PhoneInputView.ToggleValidListener() {
            @Override
            public void onToggleValid(CharSequence s) {
                smsCodeView.setCountDownEnable(phoneInput.isPhoneValid() && s.length() >= 11);
            }

        });
        // A missing or empty saved value leaves the phone field as the layout sets it.
        String phone = KeyProvider.get(LAST_PHONE_KEY, "");
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.getEditText().setText(phone);
        }
    }

    private boolean isFormValid() {
        // Short-circuits, so the SMS code is only checked when the phone is valid.
        return phoneInput.isPhoneValid() && smsCodeView.isSmsCodeValid();
    }

    private void loginWithPhone() {
        String phone = phoneInput.getText();
        // The phone is saved before the request goes out, so it is remembered even if the login
        // fails.
        KeyProvider.put(LAST_PHONE_KEY, phone);
        LoginHistoryManager.getInstance().loginByPhoneSms(phone, smsCodeView.getText());
    }

    @Override
    public void onCaptchaRequired() {
        // Clears the typed SMS code before showing the picture dialog, so a new code is needed
        // afterwards.
        smsCodeView.getEditText().setText("");
        showPicCodeDialog();
    }

    private void showPicCodeDialog() {
        ((PicCodeDialog) new PicCodeDialog(getActivity(), this)
                .setPicId(phoneInput.getText())
                .setCancelable(false))
                .loadPicture(AccountClient.getInstance().buildUrl(phoneInput.getText()))
                .show();
    }

    @Override
    public void onPicCodeClick(ImageView imageView) {
        // Tapping the picture loads a fresh image for the typed phone through Picasso.
        Picasso.with(imageView.getContext())
                .load(AccountClient.getInstance().buildUrl(phoneInput.getText()))
                .into(imageView);
    }

    /**
     * The submitted picture code is not kept here.
     */
    @Override
    public void onCodeSubmit(String s) {
    }
}
