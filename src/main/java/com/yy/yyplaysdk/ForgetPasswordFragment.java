/*
 * Lets the user request an SMS code for a typed phone and submit it for verification. The SMS
 * button becomes active only once the phone validates and has at least 11 characters. The next
 * button needs both a valid phone and a valid code before it calls verifySmsCode. Error code -600,
 * or a captcha callback from LoginHistoryManager, clears the code field and shows a picture-code
 * dialog. A customer service button opens a dial prompt.
 */
package com.yy.yyplaysdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yy.yyplaysdk.model.BaseModel;
import com.yy.yyplaysdk.net.netcallback.DefaultCallback;
import com.yy.yyplaysdk.ui.PhoneInputView;
import com.yy.yyplaysdk.ui.SmsCodeView;

import java.io.IOException;

import okhttp3.Request;

/**
 * This is the first password reset step. It verifies the phone by SMS code and then opens
 * ResetPasswordFragment with that phone in "phone".
 */
public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener, PicCodeDialog.PicCodeListener, CaptchaListener {

    private Button nextButton;
    private TextView serviceButton;
    private PhoneInputView phoneInput;
    private SmsCodeView smsCodeView;
    /**
     * Holds the token last submitted from the picture-code dialog and is reset to null in
     * onDestroy.
     */
    private String captchaToken;
    /**
     * Kept so that onDestroy can dismiss a dial dialog that is still showing.
     */
    private BaseDialog callDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this fragment as a listener to the singleton LoginHistoryManager;
        // PhoneLoginFragment makes the same call in its own onCreate.
        LoginHistoryManager.getInstance().setAccountLoginPopPicListener(this);
        SdkEventReporter.reportForgotPasswordPage();
    }

    @Override
    protected int getLayoutId() {
        return isPortrait ? ResourceUtil.getLayoutId("ynew_fragment_forget_password_vertical") :
                        ResourceUtil.getLayoutId("ynew_fragment_forget_password_horizon");
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected void initView() {
        initCommonViews();
        setClickListeners();
    }

    protected void initCommonViews() {
        phoneInput = (PhoneInputView) rootView.findViewById(ResourceUtil.getViewId("ynew_phonebuttonView"));
        smsCodeView = (SmsCodeView) rootView.findViewById(ResourceUtil.getViewId("ynew_vericodeview"));
        nextButton = (Button) rootView.findViewById(ResourceUtil.getViewId("ynew_btn_next"));
        serviceButton = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_customer_service"));
    }

    protected void setClickListeners() {

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leads to the account login page, whichever page came before.
                navigator.navigateTo(AccountLoginFragment.class, null);
            }
        });
        phoneInput.setToggleValidListener(new PhoneInputView.ToggleValidListener() {
            @Override
            public void onToggleValid(CharSequence s) {
                // Example: a valid 11-character number enables the countdown button, while 10
                // characters keeps it disabled even if isPhoneValid accepts them.
                smsCodeView.setCountDownEnable(phoneInput.isPhoneValid() && s.length() >= 11);
            }
        });
        nextButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);

        smsCodeView.setCountButtonClickListener(new SmsCodeView.CountButtonClickListener() {
            @Override
            public void onCountButtonClick(PageLifecycle pageLifecycle) {
                // Taps are ignored until the phone validates, and the code goes to the phone as
                // currently typed.
                if (phoneInput.isPhoneValid()) {
                    LoginHistoryManager.getInstance().sendSmsCode(phoneInput.getText(), "3", pageLifecycle, ForgetPasswordFragment.this);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        captchaToken = null;
        // Dismissed only while it is showing, then the reference is dropped, so the dialog does
        // not outlive the fragment.
        if (callDialog != null && callDialog.isShowing()) {
            callDialog.dismiss();
            callDialog = null;
        }
        super.onDestroy();
    }

    private boolean isFormValid() {
        // Uses the non-short-circuit &, so both validators run even when the phone check already
        // fails.
        return phoneInput.isPhoneValid() & smsCodeView.isSmsCodeValid();
    }

    private void onNextClick() {
        verifySmsCode();
    }

    private void verifySmsCode() {
        LoginHistoryManager.getInstance().verifySmsCode(phoneInput.getText(), smsCodeView.getText(), new DefaultCallback<BaseModel>() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtil.show("验证失败");
            }

            @Override
            public void onResponse(Object response) {
                // Any non-null body counts as success; a null body goes down the same toast path
                // as a network failure, called with null arguments.
                if (response != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phoneInput.getText());
                    navigator.navigateTo(ResetPasswordFragment.class, bundle);
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onReceivedError(int code, String desc, String topacode) {
                // Code -600 opens the picture-code dialog, and the error toast below is still
                // shown in that case.
                if (code == -600) {
                    onCaptchaRequired();
                }
                ToastUtil.show(desc);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            if (isFormValid()) {
                onNextClick();
            }
        } else if (v == serviceButton) {
            // A new dialog is built on every tap and replaces the stored reference, so onDestroy
            // only ever dismisses the newest one.
            callDialog = CallPhoneDialog.create(getActivity(), "取消", "呼叫", new CallPhoneDialog.OnCallPhoneListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {

                    // ACTION_DIAL only fills in the dialer, and the user still has to place the
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            callDialog.show();
        }
    }

    @Override
    public void onCodeSubmit(String captchaToken) {
        this.captchaToken = captchaToken;
    }

    private void showCaptchaDialog(String pictureUrl) {
        ((PicCodeDialog) new PicCodeDialog(getActivity(), this)
                .setCancelable(false))
                .loadPicture(pictureUrl)
                .show();
    }

    @Override
    public void onCaptchaRequired() {
        // The typed SMS code is cleared before the picture dialog opens, so a new code has to be
        // entered after the captcha.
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
        Picasso.with(imageView.getContext())
                .load(AccountClient.getInstance().buildUrl(phoneInput.getText()))
                .into(imageView);
    }
}
