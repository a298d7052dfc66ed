/*
 * Builds the account login page from one of two layouts by orientation, checks the account and
 * password inputs, and asks UDBService to log in. The fragment registers itself as UDBService's
 * listener in initView and clears that in onDestroyView, so login results reach it only while its
 * views exist. A result that needs a second step, or picture data for a code, opens a fresh
 * IdentifyCodeDialog filled with the account, password and step type.
 */
package com.yy.yyplaysdk;

import android.view.View;

import com.yy.yyplaysdk.loginregister.UDBService;
import com.yy.yyplaysdk.loginregister.UdbLoginType;
import com.yy.yyplaysdk.loginregister.browser.WebWindow;
import com.yy.yyplaysdk.ui.PasswordView;
import com.yy.yyplaysdk.ui.UdbDropdownAccountView;

/**
 * The YY account (UDB) login page of YY_YY_ channels. A login that asks for a second step opens
 * IdentifyCodeDialog; "register" opens the YY register page.
 */
public class LoginFragment extends BaseFragment implements UdbLoginListener {
    private UdbDropdownAccountView accountView;
    private PasswordView passwordView;

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(isPortrait ? "ynew_fragment_udb_login_vertical" : "ynew_fragment_udb_login_horizon");
    }

    @Override
    protected boolean isBackVisible() {
        return false;
    }

    @Override
    protected void initView() {
        accountView = (UdbDropdownAccountView) rootView.findViewById(ResourceUtil.getViewId("ynew_dropdownaccountview"));
        passwordView = (PasswordView) rootView.findViewById(ResourceUtil.getViewId("ynew_passwordview"));
        rootView.findViewById(ResourceUtil.getViewId("ynew_btn_udb_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens, not even the loading dialog, unless both views report valid
                // input.
                if (accountView.isAccountValid() && passwordView.isInputValid()) {
                    DialogManager.getInstance().showLoading(getActivity(), "正在登录，请稍候");
                    UDBService.INSTACNE.loginByPassword(accountId, accountView.getText(), passwordView.getText(), null, null);
                }
            }
        });
        rootView.findViewById(ResourceUtil.getViewId("ynew_btn_udb_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebWindow.start(getActivity(), accountId, UrlConstants.REGISTER_URL);
            }
        });
        UDBService.INSTACNE.setUdbListener(this);
    }

    @Override
    public void onDestroyView() {
        // Clearing the listener keeps later login results from reaching this fragment once its
        // views are gone.
        UDBService.INSTACNE.setUdbListener(null);
        super.onDestroyView();
    }

    @Override
    public void onUdbLoginResult(UdbLoginType type, String account, String password) {
        // YY_ACK_TYPE_UNKNOWN opens nothing; any other type opens a dialog for that step.
        if (type != UdbLoginType.YY_ACK_TYPE_UNKNOWN) {
            createIdentifyDialog(type, account, password).show();
        }
    }

    /** Resolves the picture code that the login asked for. */
    @Override
    public void onDataReceived(String picId, byte[] picData) {
        // Account and password come from the inputs as they stand now, not from the login call's
        // arguments.
        IdentifyCodeDialog dialog = createIdentifyDialog(UdbLoginType.YY_ACK_TYPE_PIC, accountView.getText(), passwordView.getText());
        dialog.setPicId(picId);
        dialog.setPicData(picData);
        dialog.show();
    }

    private IdentifyCodeDialog createIdentifyDialog(UdbLoginType type, String account, String password) {
        // Every call builds a new dialog; none is reused between steps.
        IdentifyCodeDialog dialog = new IdentifyCodeDialog(getActivity(), accountId);
        dialog.setYYaccount(account);
        dialog.setYYpassword(password);
        dialog.setType(type);
        return dialog;
    }
}
