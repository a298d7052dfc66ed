/*
 * Verifies the logged-in account's current mobile by SMS code, then moves on to a page chosen by
 * the bindType argument. initView wires the SMS button to send a code to the mobile taken from
 * accountInfo's login item. The confirm button checks the code length and then calls
 * verifyBoundMobile with the account's uid and cookie. On success navigateAfterBind routes
 * forward, and the back button routes through navigateBack, which reads the same bindType. If
 * sending needs a captcha, onCaptchaRequired shows a picture-code dialog keyed by that mobile, and
 * onPicCodeClick reloads its image.
 */
package com.yy.yyplaysdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yy.yyplaysdk.net.netcallback.DefaultCallback;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JOwnedItem;
import com.yy.yyplaysdk.ui.SmsCodeView;

import java.io.IOException;

import okhttp3.Request;

/**
 * 绑定新手机号前验证当前手机号
 * <p>
 * 屏幕方向: 竖屏/横屏
 * type 参数:
 * 1. 更换绑定手机号 changeBind
 * 2. 修改密码验证 changePwdVerify
 */
public class BindNewMobileFragment extends BaseFragment implements
        PicCodeDialog.PicCodeListener, CaptchaListener {

    private TextView tipView;
    private TextView confirmButton;
    private SmsCodeView smsCodeView;
    /**
     * Read from the arguments under MenuConfig.TYPE_KEY at the end of initView; null or empty
     * sends both navigation methods to AccountInfoFragment.
     */
    private String bindType;

    @Override
    protected int getLayoutId() {
        return isPortrait ? ResourceUtil.getLayoutId("ynew_fragment_bind_new_mobile_verify_portrait") :
                        ResourceUtil.getLayoutId("ynew_fragment_bind_new_mobile_verify_horizon");
    }

    @Override
    protected void initView() {
        tipView = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_bind_new_mobile_tip"));
        confirmButton = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_btn_sure"));
        smsCodeView = (SmsCodeView) rootView.findViewById(ResourceUtil.getViewId("ynew_btn_bind_phone_get_code"));
        // The countdown is switched on here and switched off again in onDestroyView.
        smsCodeView.setCountDownEnable(true);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkVerifyCode()) {
                    submitBind();
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack();
            }
        });
        smsCodeView.setCountButtonClickListener(new SmsCodeView.CountButtonClickListener() {
            @Override
            public void onCountButtonClick(PageLifecycle pageLifecycle) {
                // No code is sent when getMobile returns null or empty, that is when there is no
                // login item or it carries no mobile.
                if (!TextUtils.isEmpty(getMobile())) {
                    LoginHistoryManager.getInstance().sendSmsCode(getMobile(), "6", pageLifecycle, BindNewMobileFragment.this);
                }
            }
        });
        JLoginHistoryItem loginHistoryItem = accountInfo.getLoginItem();
        if (loginHistoryItem != null) {
            tipView.setText(String.format(getResources().getString(ResourceUtil.getStringId("ynew_tv_bind_new_mobile_verify_tip")), loginHistoryItem.mobile));
        }
        // Precondition: the fragment is opened with a non-null arguments Bundle, or this call
        // throws.
        bindType = getArguments().getString(MenuConfig.TYPE_KEY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkEventReporter.reportUnbindPhoneVerifyPage();
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(ResourceUtil.getStringId("ynew_title_verify_phone"));
    }

    @Override
    public void onDestroyView() {
        // no countdown when initView was skipped (no app for the id)
        if (smsCodeView != null) {
            smsCodeView.setCountDownEnable(false);
        }
        super.onDestroyView();
    }

    private void submitBind() {
        // The owned-account record is looked up by the login item's uid and supplies both the uid
        // and the cookie sent for verification, so a login item must exist at this point.
        JOwnedItem currentAccount = JOwnedItem.info(accountInfo.getLoginItem().uid);
        // A network failure shows a timeout toast, a server error shows its description, and any
        // other response counts as success.
        LoginHistoryManager.getInstance().verifyBoundMobile("" + currentAccount.uid, currentAccount.cookie, getInputCode(), new DefaultCallback<String>() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showToastResource(ResourceUtil.getStringId("ynew_net_timeout"));
            }

            @Override
            public void onResponse(Object response) {
                navigateAfterBind();
            }

            @Override
            public void onReceivedError(int code, String desc, String topacode) {
                ToastUtil.show(desc);
            }
        });
    }

    private boolean checkVerifyCode() {
        // Only the length is checked locally: the trimmed input must be exactly 4 characters, so "
        // 12 " becomes "12" (length 2) and fails with a toast, sending no request.
        if (getInputCode().length() != 4) {
            ToastUtil.show(getString(ResourceUtil.getStringId("ynew_error_vericode")));
            return false;
        }
        return true;
    }

    private void navigateAfterBind() {
        if (TextUtils.isEmpty(bindType)) {
            navigator.navigateTo(AccountInfoFragment.class, null);
            return;
        }
        // With CHANGE_BIND the same arguments, type key included, go on to BindMobileFragment;
        // CHANGE_PWD_VERIFY opens ChangePasswordFragment with no arguments; any other non-empty
        // value navigates nowhere.
        switch (bindType) {
            case MenuConfig.CHANGE_BIND:
                navigator.navigateTo(BindMobileFragment.class, getArguments());
                break;
            case MenuConfig.CHANGE_PWD_VERIFY:
                navigator.navigateTo(ChangePasswordFragment.class, null);
                break;
        }
    }

    private void navigateBack() {
        if (TextUtils.isEmpty(bindType)) {
            navigator.navigateTo(AccountInfoFragment.class, null);
            return;
        }
        // Mirrors navigateAfterBind for going back: CHANGE_BIND returns to BoundMobileFragment
        // with the same arguments, CHANGE_PWD_VERIFY to AccountInfoFragment, and other values do
        // nothing.
        switch (bindType) {
            case MenuConfig.CHANGE_BIND:
                navigator.navigateTo(BoundMobileFragment.class, getArguments());
                break;
            case MenuConfig.CHANGE_PWD_VERIFY:
                navigator.navigateTo(AccountInfoFragment.class, null);
                break;
        }
    }

    private String getMobile() {
        String mobile = "";
        JLoginHistoryItem loginHistoryItem = accountInfo.getLoginItem();
        if(loginHistoryItem != null) {
            mobile = loginHistoryItem.mobile;
        }
        return mobile;
    }

    private String getInputCode() {
        // Trimmed so that leading or trailing spaces do not count toward the 4-character check.
        return smsCodeView.getText().trim();
    }

    /**
     * Called back through the listener handed to sendSmsCode; the dialog cannot be cancelled and
     * uses the mobile both as the picture id and to build the picture URL.
     */
    @Override
    public void onCaptchaRequired() {
        ((PicCodeDialog) new PicCodeDialog(getActivity(), this)
                .setPicId(getMobile())
                .setCancelable(false))
                .loadPicture(AccountClient.getInstance().buildUrl(getMobile()))
                .show();
    }

    /**
     * Tapping the picture loads a fresh image for the same mobile through Picasso.
     */
    @Override
    public void onPicCodeClick(ImageView imageView) {
        Picasso.with(imageView.getContext())
                .load(AccountClient.getInstance().buildUrl(getMobile()))
                .into(imageView);
    }

    /**
     * The submitted picture code is not kept here, unlike ForgetPasswordFragment, which stores its
     * token.
     */
    @Override
    public void onCodeSubmit(String s) {
    }
}
