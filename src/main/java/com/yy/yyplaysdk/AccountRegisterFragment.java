/*
 * Drives the account registration page. A debounced tap on the register button checks the account,
 * the password and its repeat in that order, and if all pass, shows a loading dialog and calls
 * LoginHistoryManager.registerAccount. The fragment becomes the manager's register listener in
 * initListeners; onCaptchaRequired clears the password and opens a picture-code dialog keyed by
 * the account text. The register-state observer lives from onStart to onStop, and both the back
 * view and the account-login link return to the login page.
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
import com.yy.yyplaysdk.ui.AccountView;
import com.yy.yyplaysdk.ui.PasswordView;

public class AccountRegisterFragment extends BaseFragment implements View.OnClickListener,
        PicCodeDialog.PicCodeListener, CaptchaListener {
    private AccountView accountView;
    private PasswordView passwordView;
    private PasswordView confirmPasswordView;
    private Button registerButton;
    private TextView accountLoginView;
    private TextView serviceAgreementView;
    /**
     * Created in onStart and released in onStop, so KVO handlers only fire while the page is
     * started.
     */
    private StateObserver stateObserver;
    /**
     * Set from the picture-code dialog in onCodeSubmit and cleared in onDestroyView.
     */
    private String captchaCode;
    /**
     * Time in ms of the previous register tap, whether that tap was acted on or ignored.
     */
    private long lastClickTime = 0;

    @Override
    protected int getLayoutId() {
        int layoutId;
        if (isPortrait) {
            layoutId = ResourceUtil.getLayoutId("ynew_activity_account_register_vertical");
        } else {
            layoutId = ResourceUtil.getLayoutId("ynew_activity_account_register_horizon");
        }
        return layoutId;
    }

    @Override
    protected void initView() {
        // BaseFragment's initView is an empty hook; it is called first anyway.
        super.initView();
        initCommonViews();
        initListeners();
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected String getBackText() {
        return "账号登录";
    }

    @Override
    public void onStart() {
        super.onStart();
        stateObserver = new StateObserver(this);
        stateObserver.observe("RegisterState", accountInfo.getViewState().loginState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkEventReporter.reportAccountRegisterPage();
    }

    @Override
    public void onStop() {
        if (stateObserver != null) {
            stateObserver.release();
            stateObserver = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        captchaCode = null;
        super.onDestroyView();
    }

    protected void initCommonViews() {
        accountView = (AccountView) rootView.findViewById(ResourceUtil.getViewId("ynew_accountview"));
        passwordView = (PasswordView) rootView.findViewById(ResourceUtil.getViewId("ynew_passwordview"));
        confirmPasswordView = (PasswordView) rootView.findViewById(ResourceUtil.getViewId("ynew_passwordview_confirm"));
        registerButton = (Button) rootView.findViewById(ResourceUtil.getViewId("ynew_btn_account_register"));
        accountLoginView = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_account_login"));
        serviceAgreementView = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_service_agreement"));
    }

    protected void initListeners() {
        backView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        accountLoginView.setOnClickListener(this);
        serviceAgreementView.setOnClickListener(this);
        // Registers this fragment with the shared manager as its register listener, so the captcha
        // callback below can come here.
        LoginHistoryManager.getInstance().setAccountRegisterPopPicListener(this);
        passwordView.setHint("登录密码，6~20个字符");
        confirmPasswordView.setHint("请再次输入新密码");
    }

    @Override
    public void onClick(View v) {
        if (v == registerButton) {
            // Same 1000 ms debounce as the login page: an ignored tap still moves lastClickTime,
            // so quick repeated taps keep being ignored.
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < 1000) {
                lastClickTime = clickTime;
            } else {
                lastClickTime = clickTime;
                SdkEventReporter.reportRegisterAndLoginClick();
                if (checkInput()) {
                    doRegister();
                }
            }
        } else if (v == backView) {
            SdkEventReporter.reportRegisterReturnClick();
            navigator.navigateTo(AccountLoginFragment.class, null);
        } else if (v == serviceAgreementView) {
            WebviewActivity.start(getActivity(), accountId, "http://agreement.example/user-agreement.html", "服务协议");
        } else if (v == accountLoginView) {
            SdkEventReporter.reportDirectLoginClick();
            navigator.navigateTo(AccountLoginFragment.class, null);
        }
    }

    private boolean checkInput() {
        // Each check runs only when the previous one passes. The mismatch toast appears only when
        // both password fields are valid on their own; "abc123" against "abc124" fails here.
        // TextUtils.equals also treats two nulls as equal.
        boolean res = accountView.isInputValid();
        if (res) {
            res = res & passwordView.isInputValid();
            if (res) {
                res = res & confirmPasswordView.isInputValid();
                if (res) {
                    res = res & TextUtils.equals(confirmPasswordView.getText(), passwordView.getText());
                    if (!res) {
                        ToastUtils.showToast("两次输入密码不一样");
                    }
                }
            }
        }
        return res;
    }


    private void doRegister() {
        // The loading dialog stays up until something else dismisses it; there is no callback
        // here.
        DialogManager.getInstance().showLoading(getActivity(), "正在注册登录，请稍候");
        LoginHistoryManager.getInstance().registerAccount(accountView.getText(), passwordView.getText());
    }

    private void showCaptchaDialog() {
        PicCodeDialog dialog = new PicCodeDialog(getActivity(), this);
        ((PicCodeDialog) dialog.setPicId(accountView.getText()).
                setCancelable(false)).
                loadPicture(AccountClient.getInstance().buildUrl(accountView.getText())).
                show();
    }

    @Override
    public void onPicCodeClick(ImageView picCodeView) {
        Picasso.with(picCodeView.getContext())
                .load(AccountClient.getInstance().buildUrl(accountView.getText()))
                .into(picCodeView);
    }

    @Override
    public void onCodeSubmit(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    @Override
    public void onCaptchaRequired() {
        // The password is cleared so it is typed again; the dialog's picture id and URL both come
        // from the account text.
        passwordView.getEditText().setText("");
        showCaptchaDialog();
    }
}
