/*
 * Shows the logged-in account's name, uid and avatar, with change-password, bind-phone and logout
 * rows. initView looks up the views, hides the optional rows, attaches one shared click listener,
 * fills the screen from accountInfo and registers with FwEventRegistry, which onDestroy undoes.
 * Which rows reappear depends on hasGameAccess and the login platform. Row clicks navigate to
 * mobile-binding screens chosen by whether the account already has a mobile number. Logout goes
 * through a confirm dialog kept in a field, so onDestroyView can dismiss it.
 */
package com.yy.yyplaysdk;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.ui.CircleImageView;

/**
 * 账户信息界面
 */
public class AccountInfoFragment extends BaseFragment  {
    private TextView nickView;
    private TextView idView;
    private CircleImageView avatarView;
    private Button logoutButton;
    private RelativeLayout changePwdLayout;
    private RelativeLayout bindPhoneLayout;
    private RelativeLayout realNameLayout;

    /**
     * The logout confirm dialog, set by confirmLogout. onDestroyView dismisses and clears it if it
     * is still showing, so it is not left open after the view goes.
     */
    private BaseDialog dialog;

    /**
     * Static, so the tap count is shared by every instance and survives the fragment being
     * recreated. showDebugInfo resets it to 0 when the dialog appears.
     */
    private static int clickCount = 0;

    @Override
    protected int getLayoutId() {
        // isPortrait comes from the base class and picks one of two layout variants. Both layouts
        // must contain every view id looked up in initView.
        return isPortrait ? ResourceUtil.getLayoutId("ynew_fragment_account_info_portrait") : ResourceUtil.getLayoutId("ynew_fragment_account_info_horizon");
    }

    @Override
    protected void initView() {
        avatarView = (CircleImageView) rootView.findViewById(ResourceUtil.getViewId("ynew_iv_account_info_icon"));
        nickView = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_account_info_nick"));
        idView = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_account_info_id"));
        logoutButton = (Button) rootView.findViewById(ResourceUtil.getViewId("ynew_btn_account_info_logout"));

        changePwdLayout = (RelativeLayout) rootView.findViewById(ResourceUtil.getViewId("ynew_rl_account_info_change_password"));
        bindPhoneLayout = (RelativeLayout) rootView.findViewById(ResourceUtil.getViewId("ynew_rl_account_info_bind_phone"));
        realNameLayout = (RelativeLayout) rootView.findViewById(ResourceUtil.getViewId("ynew_rl_account_info_real_name"));

        // All three rows start hidden. Only showAccountInfo makes any of them visible again.
        bindPhoneLayout.setVisibility(View.GONE);
        changePwdLayout.setVisibility(View.GONE);
        realNameLayout.setVisibility(View.GONE);


        // One listener serves all clickable views and tells them apart by identity in onClick.
        bindPhoneLayout.setOnClickListener(clickListener);
        changePwdLayout.setOnClickListener(clickListener);

        logoutButton.setOnClickListener(clickListener);

        realNameLayout.setOnClickListener(clickListener);

        // Called after the listeners are attached. If showAccountInfo returns early, the rows
        // simply stay hidden.
        showAccountInfo();
        FwEventRegistry.register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported once per fragment creation, not each time the view is rebuilt.
        SdkEventReporter.reportAccountInfoPage();
    }


    @Override
    public void onDestroyView() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    @Override
    protected boolean isBackVisible() {
        return false;
    }

    private void showAccountInfo() {
        // Each guard returns without touching the views, so the layout defaults and the rows
        // hidden by initView stay as they are.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if(accountInfo == null) {
            return;
        }

        JLoginHistoryItem loginItem = accountInfo.getLoginItem();
        if(loginItem == null) {
            return;
        }

        nickView.setText(loginItem.account);
        idView.setText(String.valueOf(loginItem.uid));

        // The avatar is loaded only for a non-empty logo URL. The same drawable is the placeholder
        // while loading and the fallback on error.
        if(!TextUtils.isEmpty(loginItem.logo)) {
            int placeHolder = ResourceUtil.getDrawableId("ynew_fragment_account_info_icon");
            Picasso.with(getActivity())
                    .load(loginItem.logo)
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .into(avatarView);
        }

        // With no game access, both rows are hidden. A WEIXIN or QQ login also hides both. Any
        // other platform shows bind-phone, and shows change-password only for a non-guest; for
        // example, a guest on another platform sees bind-phone alone.
        if(hasGameAccess()) {
            if(loginItem.loginPlatform == JLoginHistoryItem.PlatformState_WEIXIN ||
                    loginItem.loginPlatform == JLoginHistoryItem.PlatformState_QQ) {
                bindPhoneLayout.setVisibility(View.GONE);
                changePwdLayout.setVisibility(View.GONE);
            } else {
                bindPhoneLayout.setVisibility(View.VISIBLE);
                if (!loginItem.isGuest()) {
                    changePwdLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            bindPhoneLayout.setVisibility(View.GONE);
            changePwdLayout.setVisibility(View.GONE);
        }

    }

    private void openChangePassword() {
        // The click is reported before the login item is checked, so it is counted even when
        // nothing opens.
        SdkEventReporter.reportAccountChangePasswordClick();
        JLoginHistoryItem loginHistoryItem = accountInfo.getLoginItem();
        if(loginHistoryItem != null) {
            Bundle args = new Bundle();
            if(TextUtils.isEmpty(loginHistoryItem.mobile)) {
                // 修改密码时，如果用户没有绑定手机，则引导绑定之后才能修改密码
                args.putString(MenuConfig.TYPE_KEY, MenuConfig.CHANGE_PWD_BIND);
                navigator.navigateTo(BindMobileFragment.class, args);
            }else{
                // 用户已经绑定手机号，则需要验证之后才可以修改密码
                args.putString(MenuConfig.TYPE_KEY, MenuConfig.CHANGE_PWD_VERIFY);
                navigator.navigateTo(BindNewMobileFragment.class, args);
            }
        }
    }

    private void openBindPhone() {
        SdkEventReporter.reportAccountBindPhoneClick();
        JLoginHistoryItem loginHistoryItem = accountInfo.getLoginItem();
        if(loginHistoryItem != null) {
            Bundle args = new Bundle();
            // With no mobile this opens the same screen as the change-password path, but with type
            // BIND. With a mobile it opens BoundMobileFragment with CHANGE_BIND.
            if(TextUtils.isEmpty(loginHistoryItem.mobile)) {
                args.putString(MenuConfig.TYPE_KEY, MenuConfig.BIND);
                navigator.navigateTo(BindMobileFragment.class, args);
            } else {
                args.putString(MenuConfig.TYPE_KEY, MenuConfig.CHANGE_BIND);
                navigator.navigateTo(BoundMobileFragment.class, args);
            }
        }
    }

    private void showDebugInfo() {
        // Only the 11th call shows the dialog: counts 1 to 10 fail the > 10 test, count 11 passes
        // and is reset to 0, so the next dialog needs 11 more calls.
        clickCount++;
        if(clickCount > 10) {
            clickCount = 0;
            // The format string takes five values in this order: app id, package name, version
            // name, version code, channel. The result is rendered as HTML.
            String debugStr = String.format(getString(ResourceUtil.getStringId("ynew_debug_info")),
                    accountInfo.getAppId(),
                    accountInfo.getAppData().packageName,
                    accountInfo.getAppData().versionName,
                    accountInfo.getAppData().versionCode,
                    accountInfo.getAppData().channel);
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage(Html.fromHtml(debugStr))
                    .setNegativeButton(ResourceUtil.getStringId("ynew_cancel"), null)
                    .show();
        }
    }

    private void confirmLogout() {
        SdkEventReporter.reportSwitchAccountClick();
        // Each call replaces the dialog field with a new dialog.
        dialog = CommentDialog.create(getActivity(),
                "",
                "退出登录后,将没有该账号登录记录\n(不会删除账号本身信息)"
                ,
                "取消", "确定", new DialogActionListener() {
                    @Override
                    public void onOptionOne() {
                    }

                    @Override
                    public void onOptionTwo() {
                        // Confirm picks the logout call by hasGameAccess, passing accountId to
                        // either one, then finishes the host activity.
                        if (hasGameAccess()) {
                            LoginHistoryManager.getInstance().requestLogout(accountId);
                        } else {
                            LoginHistoryManager.getInstance().sendLogoutRequest(accountId);
                        }
                        getActivity().finish();
                    }
                });
        dialog.show();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (changePwdLayout == view) {
                openChangePassword();
            } else if (bindPhoneLayout == view) {
                openBindPhone();
            } else if (realNameLayout == view) {

            } else if(logoutButton == view) {
                confirmLogout();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initView.
        FwEventRegistry.unregister(this);
    }

    private boolean hasGameAccess() {
        // True when PrefixUtils.isYyPrefixed is false for the app's package name. This decides
        // both which rows are visible and which logout call is made.
        return !PrefixUtils.isYyPrefixed(accountInfo.getAppData().packageName);
    }

    @Override
    protected String getTitle() {
        return "账户信息";
    }



}
