/*
 * Offers the first login choice screen with five entry points: guest, phone, account, WeChat and
 * QQ. Each click reports an analytics event first, then either starts a login on the shared
 * LoginHistoryManager or navigates to another page. Guest, WeChat and QQ log in without leaving
 * this page. Phone always opens PhoneLoginFragment, and account opens login or registration
 * depending on whether a non-guest login exists. isBackVisible returns false, so this page shows
 * no back button.
 */
package com.yy.yyplaysdk;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class LoginSelectFragment extends BaseFragment {


    private View guestLayout;
    private View phoneLayout;
    private View accountLayout;
    private ImageView wechatLoginButton;
    private ImageView qqLoginButton;

    @Override
    protected int getLayoutId() {
        return isPortrait ? ResourceUtil.getLayoutId("ynew_activity_account_firstlogin_vertical") :
                        ResourceUtil.getLayoutId("ynew_activity_account_firstlogin_horizon");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkEventReporter.reportLoginGuidePage();
    }

    @Override
    protected boolean isBackVisible() {
        return false;
    }

    @Override
    protected void initView() {

        initCommonViews();
        setClickListeners();
    }

    private void initCommonViews() {
        guestLayout = rootView.findViewById(ResourceUtil.getViewId("ynew_login_guestlayout"));
        phoneLayout = rootView.findViewById(ResourceUtil.getViewId("ynew_login_phonelayout"));
        accountLayout = rootView.findViewById(ResourceUtil.getViewId("ynew_login_accountlayout"));

        wechatLoginButton = (ImageView) rootView.findViewById(ResourceUtil.getViewId("ynew_wechat_login"));
        qqLoginButton = (ImageView) rootView.findViewById(ResourceUtil.getViewId("ynew_qq_login"));
    }

    private void setClickListeners() {
        guestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A loading dialog is shown before the IMEI-based guest login starts; this class
                // never dismisses it.
                DialogManager.getInstance().showLoading(getActivity(), "正在登录，请稍候");
                SdkEventReporter.reportGuestLoginGuideClick();
                LoginHistoryManager.getInstance().loginByImei();
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkEventReporter.reportPhoneLoginGuideClick();
                navigator.navigateTo(PhoneLoginFragment.class, null);
            }
        });
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users with an earlier non-guest login go to AccountLoginFragment, and everyone
                // else goes straight to registration, each path reporting its own event.
                boolean hasAccountHistory = LoginHistoryManager.getInstance().isNonGuestLoggedIn();
                if (hasAccountHistory) {
                    SdkEventReporter.reportAccountLoginGuideClick();
                    navigator.navigateTo(AccountLoginFragment.class, null);
                } else {
                    SdkEventReporter.reportAccountRegisterClick();
                    navigator.navigateTo(AccountRegisterFragment.class, null);
                }
            }
        });
        wechatLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkEventReporter.reportWechatLoginGuideClick();
                // The inherited accountId is passed unchanged to both third-party login calls.
                LoginHistoryManager.getInstance().loginByWeixin(accountId);
            }
        });
        qqLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkEventReporter.reportQqLoginGuideClick();
                LoginHistoryManager.getInstance().loginByQQ(accountId);
            }
        });
    }
}
