/*
 * Binds a phone number to the logged-in account. The user enters a number, requests an SMS code,
 * types the 4-character code and confirms. submitBind sends the uid and cookie stored for the
 * login uid along with the phone and code, then saves the returned user. handleBindResult picks
 * the next step from the bindType argument, the guest flag and whether a payment is pending.
 * sendSmsCode gets this fragment as its listener, so a captcha request from it opens a
 * picture-code dialog keyed by the phone number.
 */
package com.yy.yyplaysdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yy.yyplaysdk.model.DefaultModel;
import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.net.netcallback.DefaultCallback;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JOwnedItem;
import com.yy.yyplaysdk.ui.PhoneInputView;
import com.yy.yyplaysdk.ui.SmsCodeView;

import java.io.IOException;

import okhttp3.Request;

/**
 * 手机绑定
 */
public class BindMobileFragment extends BaseFragment implements PicCodeDialog.PicCodeListener, CaptchaListener {
    private PhoneInputView phoneInput;
    private SmsCodeView smsCodeInput;
    private Button confirmButton;
    /**
     * Read from the arguments in initView. Null or empty means the plain bind flow,
     * CHANGE_PWD_BIND leads on to the password change, and any other value takes the switch's
     * default branch.
     */
    private String bindType;
    private TextView tipsView;

    @Override
    protected int getLayoutId() {
        int layoutId;
        if (isPortrait) {
            layoutId = ResourceUtil.getLayoutId("ynew_fragment_bind_mobile_portrait");
        } else {
            layoutId = ResourceUtil.getLayoutId("ynew_fragment_bind_mobile_horizon");
        }
        return layoutId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkEventReporter.reportBindPhonePage();
    }

    @Override
    protected void initView() {
        // The tips view is shown only for the change-password bind.
        tipsView = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_bindmobiletips"));
        phoneInput = (PhoneInputView) rootView.findViewById(ResourceUtil.getViewId("ynew_edittext_bind_mobile_phone"));
        smsCodeInput = (SmsCodeView) rootView.findViewById(ResourceUtil.getViewId("ynew_edittext_bind_mobile_vericode"));
        confirmButton = (Button) rootView.findViewById(ResourceUtil.getViewId("ynew_btn_sure"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    submitBind();
                }
            }
        });
        smsCodeInput.setCountButtonClickListener(new SmsCodeView.CountButtonClickListener() {
            @Override
            public void onCountButtonClick(PageLifecycle pageLifecycle) {
                // No code is requested for an invalid number. The page lifecycle is passed along
                // with the phone number.
                if (phoneInput.isPhoneValid()) {
                    LoginHistoryManager.getInstance().sendSmsCode(phoneInput.getText(), "2", pageLifecycle, BindMobileFragment.this);
                }
            }
        });
        phoneInput.setToggleValidListener(new PhoneInputView.ToggleValidListener() {
            @Override
            public void onToggleValid(CharSequence text) {
                // The countdown button is enabled only for a valid number of at least 11
                // characters. A 10-character text keeps it disabled even if isPhoneValid passes.
                smsCodeInput.setCountDownEnable(
                        phoneInput.isPhoneValid()
                                && text.length() >= 11);
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back view leads to the account info page.
                navigator.navigateTo(AccountInfoFragment.class, null);
            }
        });
        phoneInput.getEditText().setHint(ResourceUtil.getStringId("ynew_tv_bind_mobile_hint"));
        bindType = getArguments().getString(MenuConfig.TYPE_KEY);
        if (MenuConfig.CHANGE_PWD_BIND.equals(bindType)) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }

    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(ResourceUtil.getStringId("ynew_title_bind_phone"));
    }

    /**
     * Stops the countdown before the view is destroyed; there is none when initView was skipped
     * (no app for the id).
     */
    @Override
    public void onDestroyView() {
        if (smsCodeInput != null) {
            smsCodeInput.setCountDownEnable(false);
        }
        super.onDestroyView();
    }

    /**
     * Binds using the uid and cookie stored for the logged-in uid. On success the guest flag is
     * read before saveUser runs, and that flag drives handleBindResult while the page is still
     * attached (the user may have left it). A null response does nothing. A server error shows
     * its message as a toast, a network failure the timeout text.
     */
    private void submitBind() {
        // Looks up the stored item for the logged-in uid; its uid, cookie and guid are used in the
        // request and when saving.
        final JOwnedItem info = JOwnedItem.info(accountInfo.getLoginItem().uid);
        LoginHistoryManager.getInstance()
                .bindMobile(info.uid + "", info.cookie, getPhone(), getVerifyCode(),
                        new DefaultCallback<User>() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                ToastUtils.showToastResource(ResourceUtil.getStringId("ynew_net_timeout"));
                            }

                            @Override
                            public void onResponse(Object response) {
                                if (response != null) {
                                    User model = (User) ((DefaultModel) response).getData();
                                    // The guest flag comes from the local account for this app id;
                                    // with no local account it stays false.
                                    JLoginHistoryItem item = LoginHistoryManager.getInstance().getLocalAccount(accountId);
                                    boolean isGuest = false;
                                    if (item != null) {
                                        isGuest = item.isGuest();
                                    }
                                    SdkEventReporter.reportBindSuccess(isGuest);
                                    LoginHistoryManager.getInstance().saveOwnedAccount(model, info.guid);
                                    if (isAdded()) {
                                        handleBindResult(isGuest);
                                    }
                                }
                            }

                            @Override
                            public void onReceivedError(int code, String msg, String payload) {
                                ToastUtils.showToast(msg);
                            }
                        });
    }

    private boolean checkInput() {
        boolean ret = false;
        // The phone is checked first and the code second, each showing its own toast. The code
        // must be exactly 4 characters after trimming, so " 1234 " passes and "123" fails.
        if (!PhoneNumberValidator.isPhoneNumber(getPhone())) {
            ToastUtils.showToast(getActivity().getString(ResourceUtil.getStringId("ynew_error_phone_number_is_illeagel")));
        } else if (getVerifyCode().length() != 4) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId("ynew_error_vericode")));
        } else {
            ret = true;
        }
        return ret;
    }

    private void handleBindResult(boolean isGuest) {
        // With no bindType, a guest sees the success dialog: if a payment is pending, its second
        // option exits and resumes the payment, otherwise it opens account info. A non-guest goes
        // straight to account info.
        if (TextUtils.isEmpty(bindType)) {
            if (isGuest) {
                if (PayServiceLocator.getPayService().isPaying()) {
                    BindMobileSuccessDialog.create(getActivity(),
                            new DialogActionListener() {
                                @Override
                                public void onOptionOne() {

                                }

                                @Override
                                public void onOptionTwo() {
                                    exitActivity();
                                    PayServiceLocator.getPayService().resumePendingPay();
                                }
                            }, "我知道了，下一步"
                    ).show();
                } else {
                    BindMobileSuccessDialog.create(getActivity(),
                            new DialogActionListener() {
                                @Override
                                public void onOptionOne() {

                                }

                                @Override
                                public void onOptionTwo() {
                                    navigator.navigateTo(AccountInfoFragment.class, null);
                                }
                            }, "我知道了"
                    ).show();
                }
            } else {
                navigator.navigateTo(AccountInfoFragment.class, null);
            }
        } else {
            // CHANGE_PWD_BIND opens the password change with the same type. Any other value shows
            // the success dialog to a guest; a non-guest resumes a pending payment after exiting,
            // or else opens account info.
            switch (bindType) {
                case MenuConfig.CHANGE_PWD_BIND:
                    Bundle bundle = new Bundle();
                    bundle.putString(MenuConfig.TYPE_KEY, MenuConfig.CHANGE_PWD_BIND);
                    navigator.navigateTo(ChangePasswordFragment.class, bundle);
                    break;
                default:
                    if (isGuest) {
                        BindMobileSuccessDialog.create(getActivity(),
                                new DialogActionListener() {
                                    @Override
                                    public void onOptionOne() {

                                    }

                                    @Override
                                    public void onOptionTwo() {
                                        navigator.navigateTo(AccountInfoFragment.class, null);
                                    }
                                }, "我知道了"
                        ).show();
                    } else {
                        if (PayServiceLocator.getPayService().isPaying()) {
                            exitActivity();
                            PayServiceLocator.getPayService().resumePendingPay();
                        } else {
                            navigator.navigateTo(AccountInfoFragment.class, null);
                        }
                    }
                    break;
            }
        }
    }

    private String getPhone() {
        // Trimmed text used for validation, the SMS request, the bind call and the captcha picture
        // id.
        return phoneInput.getText().trim();
    }

    private String getVerifyCode() {
        return smsCodeInput.getText().trim();
    }

    @Override
    public void onCaptchaRequired() {
        // The dialog cannot be cancelled; its picture id and URL both come from the trimmed phone
        // number.
        PicCodeDialog dialog = new PicCodeDialog(getActivity(), this);
        ((PicCodeDialog) dialog.setPicId(getPhone()).
                setCancelable(false)).
                loadPicture(AccountClient.getInstance().
                        buildUrl(getPhone())).
                show();
    }


    @Override
    public void onPicCodeClick(ImageView picCodeView) {
        // A tap on the picture loads it again from the URL built for the current phone number.
        Picasso.with(picCodeView.getContext())
                .load(AccountClient.getInstance().buildUrl(getPhone()))
                .into(picCodeView);
    }

    @Override
    public void onCodeSubmit(String captachaCode) {

    }
}
