/*
 * Drives the account-and-password login page: the enter button feeds the two fields through
 * checkInput, hasInput and doLogin, which either call LoginHistoryManager with the typed account
 * and password or log in with the cookie stored for the matching history entry. The manager
 * reaches back through the listener set in onCreate, with captcha requests landing in
 * onCaptchaRequired and picture codes in onCodeSubmit. The view model's login state reaches the
 * KVO handlers through the StateObserver built in onStart. The adapter, the popup and doLogin all
 * read the accounts list held in that login state, so refreshAccountList must re-read it whenever
 * the list is replaced.
 */
package com.yy.yyplaysdk;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yy.yyplaysdk.loginregister.activity.WebviewActivity;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.ui.DropdownAccountView;
import com.yy.yyplaysdk.ui.PasswordView;

import java.util.List;

/**
 * Account/password login page. It offers the saved login history in a dropdown, logs in with a
 * stored cookie when the chosen account has one, and follows LoginViewModel through the KVO
 * handlers below.
 */
public class AccountLoginFragment extends BaseFragment implements LoginHistoryAdapter.OnAccountDeleteListener,
        PicCodeDialog.PicCodeListener, CaptchaListener, DropdownAccountView.RightClickListener, PasswordView.ForgetPasswordListener {
    private DropdownAccountView accountView;
    private PasswordView passwordView;
    private BaseDialog confirmDialog;
    private Button enterButton;
    private TextView serviceAgreementView;
    private TextView registerView;
    private ListPopupWindow accountPopup;
    private LoginHistoryAdapter accountAdapter;
    /**
     * Forwards LoginViewModel changes to the KVO handlers; it exists from onStart until the next
     * onStart or onDestroyView.
     */
    private StateObserver stateObserver;
    /**
     * Set by onCodeSubmit from the picture-code dialog; doLogin passes it on only when it has
     * exactly 6 characters, and onDestroyView clears it.
     */
    private String captchaCode;
    /**
     * Time in ms of the previous enter tap, whether that tap was acted on or ignored.
     */
    private long lastClickTime = 0;

    @Override
    public void onDestroyView() {
        // Releases the observer and dismisses a still-showing delete confirmation before the views
        // go away, so neither outlives this page's views.
        if (stateObserver != null) {
            stateObserver.release();
            stateObserver = null;
        }
        captchaCode = null;
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this fragment to the shared manager as its account-login listener; the page view
        // is reported here and again on each onResume.
        LoginHistoryManager.getInstance().setAccountLoginPopPicListener(this);
        SdkEventReporter.reportAccountLoginPage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new observer is made on each start, the previous start's released first, and the
        // last released in onDestroyView.
        if (stateObserver != null) {
            stateObserver.release();
        }
        stateObserver = new StateObserver(this);
        stateObserver.observe("LoginState", accountInfo.getViewState().loginState);
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkEventReporter.reportAccountLoginPage();
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        int layoutId;
        // isPortrait comes from the fragment arguments and picks between the vertical and
        // horizontal layout.
        if (isPortrait) {
            layoutId = ResourceUtil.getLayoutId("ynew_activity_account_login_vertical");
        } else {
            layoutId = ResourceUtil.getLayoutId("ynew_activity_account_login_horizon");
        }
        return layoutId;
    }

    @Override
    protected void initView() {
        initCommonViews();
        initListeners();
        initBottomListeners();
    }

    protected void initCommonViews() {
        enterButton = (Button) rootView.findViewById(ResourceUtil.getViewId("ynew_btn_enter_game"));
        accountView = (DropdownAccountView) rootView.findViewById(ResourceUtil.getViewId("ynew_dropdownaccountview"));
        passwordView = (PasswordView) rootView.findViewById(ResourceUtil.getViewId("ynew_passwordview"));
        serviceAgreementView = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_service_agreement"));
        registerView = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_register"));
    }

    protected void initListeners() {
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap under 1000 ms after the previous tap is ignored, but its time is still
                // stored, so a steady run of quick taps keeps being ignored. Example: taps at 0,
                // 600, 1300 and 2400 ms: 600 is 600 ms after 0, and 1300 is 700 ms after 600, so
                // both are ignored; 2400 is 1100 ms after 1300 and logs in.
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                } else {
                    lastClickTime = clickTime;
                    SdkEventReporter.reportAccountLoginButtonClick();
                    if (checkInput()) {
                        doLogin();
                    }
                }
            }
        });
        accountView.setRightClickListener(this);
        // The adapter starts on the current accounts list; refreshAccountList later points it at
        // the replaced list.
        accountAdapter = new LoginHistoryAdapter(getActivity(),
                accountInfo.getViewState().loginState.accounts, this);
        passwordView.setForgetButtonListener(this);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == serviceAgreementView) {
                    WebviewActivity.start(getActivity(), accountId, "http://agreement.example/user-agreement.html", "服务协议");
                } else if (v == registerView) {
                    SdkEventReporter.reportAccountRegisterClick();
                    navigator.navigateTo(AccountRegisterFragment.class, null);
                }
            }
        };
        serviceAgreementView.setOnClickListener(listener);
        registerView.setOnClickListener(listener);
        // Prefills the fields from the first history entry. Each view's watchers are removed while
        // the text is set and added back afterwards.
        List<JLoginHistoryItem> accounts = accountInfo.getViewState().loginState.accounts;
        if (accounts != null && !accounts.isEmpty()) {
            JLoginHistoryItem item = accounts.get(0);
            if (item != null) {
                accountView.removeWatchers();
                accountView.getEditText().setText(item.account + "");
                accountView.addWatchers();

                passwordView.removeWatchers();
                // A fixed marker text goes in the password field rather than a stored password,
                // only when this entry has a stored cookie; doLogin uses hasInput to choose
                // between the typed password and a cookie.
                if (item.cookie != null && item.cookie.length() > 0) {
                    passwordView.getEditText().setText("E_O_0_");
                }
                passwordView.addWatchers();
            }
        }
    }

    protected void initBottomListeners() {
        initAccountPopup();
        // backView is looked up by BaseFragment from the layout; here it leads to the login-method
        // selection page.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkEventReporter.reportAccountOtherLoginClick();
                navigator.navigateTo(LoginSelectFragment.class, null);
            }
        });
    }

    @Override
    protected String getBackText() {
        return "其他登录方式";
    }

    private void initAccountPopup() {
        // A modal list popup anchored below the account field, showing the same adapter as the
        // history list.
        accountPopup = new ListPopupWindow(getActivity(), null, ResourceUtil.getStyleId("ynew_list_popup_window_style"));
        accountPopup.setAdapter(accountAdapter);
        accountPopup.setAnchorView(accountView);
        Drawable drawable = getResources().getDrawable(ResourceUtil.getDrawableId("ynew_account_list_border"));
        accountPopup.setBackgroundDrawable(drawable);
        accountPopup.setModal(true);
        accountPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an entry fills its account and either puts in the cookie marker or
                // clears the password, so a password typed for another account is not sent with
                // this one. Old field errors are cleared too.
                JLoginHistoryItem item = (JLoginHistoryItem) parent.getAdapter().getItem(position);
                String account = item.account;
                accountView.removeWatchers();
                passwordView.removeWatchers();
                accountView.getEditText().setText(account);
                if (item.cookie != null && item.cookie.length() > 0) {
                    passwordView.getEditText().setText("E_O_0_");
                } else {
                    passwordView.getEditText().setText("");
                }
                accountView.getEditText().setError(null);
                passwordView.getEditText().setError(null);
                accountView.addWatchers();
                passwordView.addWatchers();
                accountPopup.dismiss();
            }
        });
    }

    @Override
    public void onAccountDeleteClick(final JLoginHistoryItem item) {
        // The first option (cancel) does nothing.
        confirmDialog = CommentDialog.create(getActivity(),
                getResources().getString(ResourceUtil.getStringId("ynew_delete_account_tip_title")),
                getResources().getString(ResourceUtil.getStringId("ynew_delete_account_tip_message")),
                "取消", "确定", new DialogActionListener() {
                    @Override
                    public void onOptionOne() {

                    }

                    @Override
                    public void onOptionTwo() {
                        if (accountPopup != null && accountPopup.isShowing()) {
                            accountPopup.dismiss();
                        }
                        // The order matters: the entry is removed for this app id, refreshAccounts
                        // replaces the view-state list, and only then does refreshAccountList read
                        // that new list into the adapter.
                        LoginHistoryManager.getInstance().removeAccount(accountId, item.uid);
                        accountInfo.refreshAccounts();
                        refreshAccountList();
                    }
                });
        confirmDialog.show();
    }

    private boolean checkInput() {
        // The password is validated only when the account passes, so a bad account stops the check
        // before the password is looked at.
        boolean res = accountView.isInputValid();
        if (res) {
            res = res & passwordView.isInputValid();
        }
        return res;
    }

    private boolean hasInput() {
        // a typed 6-character password is input too: only the saved-cookie marker is not
        return accountView.hasInput() || passwordView.isPasswordInvalid() || !"E_O_0_".equals(passwordView.getText());
    }

    /**
     * If hasInput is true, the fields are used as typed. Otherwise the first history entry whose
     * account equals the typed text and has a cookie is logged in by cookie. If none matches (its
     * cookie was cleared), the marker is no password: the field is cleared, so the password login
     * it falls back to waits for one to be typed. The captcha is passed only when exactly 6
     * characters long, else null.
     */
    private void doLogin() {
        if (hasInput()) {
            loginWithPassword(accountView.getText(), passwordView.getText(),
                    captchaCode != null && captchaCode.length() == 6 ? captchaCode : null);
        } else {
            for (JLoginHistoryItem item : accountInfo.getViewState().loginState.accounts) {
                if (accountView.getText().equals(item.account)
                        && !TextUtils.isEmpty(item.cookie)) {
                    loginWithCookie(item);
                    return;
                }
            }
            passwordView.getEditText().setText("");
            loginWithPassword(accountView.getText(), passwordView.getText(),
                    captchaCode != null && captchaCode.length() == 6 ? captchaCode : null);
        }
    }

    private void loginWithPassword(String name, String pwd, String picCode) {
        // An empty name or password silently does nothing, with no loading dialog. This is the
        // case after doLogin has cleared the marker and no password was typed.
        if (name.length() > 0 && pwd.length() > 0) {
            DialogManager.getInstance().showLoading(getActivity(), "正在登录，请稍候");
            LoginHistoryManager.getInstance().loginByAccount(name, pwd);
        }
    }

    private void loginWithCookie(JLoginHistoryItem item) {
        // No cookie check here, since doLogin calls this only for an entry with a nonempty cookie.
        // The loading dialog stays until a KVO handler dismisses it.
        DialogManager.getInstance().showLoading(getActivity(), "正在登录，请稍候");
        LoginHistoryManager.getInstance().loginWithSavedCookie(accountId, item,
                LoginType.LoginType_Cookie, SourceState.AccountLoginPage);
    }

    @Override
    public void showAccountPopup() {
        // The list is re-read before showing, so deletions and view-model refreshes appear in the
        // popup.
        refreshAccountList();
        accountPopup.show();
    }

    @Override
    public void onEditTextEmpty() {
        // Clearing the password also drops the marker, so hasInput then treats the fields as typed
        // input.
        passwordView.getEditText().setText("");
    }

    @Override
    public void onCaptchaRequired() {
        // The password is cleared so it must be typed again along with the picture code. The
        // dialog uses the account text both as the picture id and to build the picture URL.
        passwordView.getEditText().setText("");
        showCaptchaDialog();
    }

    private void showCaptchaDialog() {
        // The cast is needed because setCancelable returns a wider type than PicCodeDialog.
        PicCodeDialog dialog = new PicCodeDialog(getActivity(), this);
        ((PicCodeDialog) dialog.setPicId(accountView.getText()).
                setCancelable(false)).
                loadPicture(AccountClient.getInstance().buildUrl(accountView.getText())).
                show();
    }

    @Override
    public void onPicCodeClick(ImageView picCodeView) {
        // A tap on the picture loads it again from the URL built for the current account text.
        Picasso.with(picCodeView.getContext())
                .load(AccountClient.getInstance().buildUrl(accountView.getText()))
                .into(picCodeView);
    }

    @Override
    public void onCodeSubmit(String captchaCode) {
        // Only stored here; it is used on the next enter tap.
        this.captchaCode = captchaCode;
    }

    @Override
    public void onForgetPasswordBtnClicked() {
        navigator.navigateTo(ForgetPasswordFragment.class, null);
        SdkEventReporter.reportForgetPasswordClick();
    }

    private void refreshAccountList() {
        // the view state's list is replaced (refreshAccounts, showLoginView), not changed in place
        accountAdapter.items = accountInfo.getViewState().loginState.accounts;
        accountAdapter.notifyDataSetChanged();
    }


    /**
     * 显示状态
     */
    @KvoAnnotation(name = "show", targetClass = LoginViewModel.class, thread = 1)
    public void onShowStateChanged(Kvo.KvoEvent e) {
        // A null or true value does nothing. False dismisses the loading dialog and finishes the
        // host activity if the page is still attached.
        Boolean show = e.getNewValue(Boolean.class);
        if (show != null) {
            if (!show) {
                DialogManager.getInstance().dismissLoading();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * 显示状态
     */
    @KvoAnnotation(name = "showView", targetClass = LoginViewModel.class, thread = 1)
    public void onViewChanged(Kvo.KvoEvent e) {
        // A missing value counts as 1. A value of 1 hides the keyboard, 2 dismisses the loading
        // dialog, and other values do nothing.
        Integer showView = e.getNewValueOrDefault(Integer.class, 1);
        if (showView != null) {
            if (showView == 1) {
                if (getActivity() == null) {
                    // Returning here also skips the reset below, so the value stays 1.
                    return;
                }
                ViewUtils.hideKeyboard(getActivity());
            } else if (showView == 2) {
                DialogManager.getInstance().dismissLoading();
            }
            // The value is written back to 0, so that a later write of the same 1 or 2 is seen as
            // a change again.
            accountInfo.getViewState().loginState.setValue("showView", 0);
        }
    }

    @KvoAnnotation(name = "inputAccount", targetClass = LoginViewModel.class, thread = 1)
    public void onAccountChanged(Kvo.KvoEvent e) {
        Logger.debug(this, "onAccountChanged");
        String value = e.getNewValue(String.class);
        // A null or empty value is ignored, so the view model cannot blank a field the user
        // filled. Watchers are paused while the text is set.
        if (!TextUtils.isEmpty(value)) {
            accountView.removeWatchers();
            accountView.getEditText().setText(value);
            accountView.addWatchers();
        }
    }


    @KvoAnnotation(name = "inputPwd", targetClass = LoginViewModel.class, thread = 1)
    public void onPwdChanged(Kvo.KvoEvent e) {
        Logger.debug(this, "onPwdChanged");
        String value = e.getNewValue(String.class);
        if (!TextUtils.isEmpty(value)) {
            passwordView.removeWatchers();
            passwordView.getEditText().setText(value);
            passwordView.addWatchers();
        }
    }

    @KvoAnnotation(name = "notifyDataSetChange", targetClass = LoginViewModel.class, thread = 1)
    public void onDataSetChange(Kvo.KvoEvent e) {
        // Sent when the view model has replaced the accounts list; the adapter is pointed at the
        // new one.
        refreshAccountList();
    }
}
