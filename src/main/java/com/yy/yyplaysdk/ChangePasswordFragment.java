/*
 * Lets the logged-in user set a new password. The confirm button first checks both password fields
 * locally, then sends a change request authenticated by the owned-item record of the current login
 * uid. The request's callback shows a toast for every outcome and returns to the account info
 * screen only on success. The back arrow also leads there, and creating the fragment reports a
 * page-view event.
 */
package com.yy.yyplaysdk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.net.netcallback.DefaultCallback;
import com.yy.yyplaysdk.serversdk.module.db.tables.JOwnedItem;
import com.yy.yyplaysdk.ui.PasswordView;

import java.io.IOException;

import okhttp3.Request;

public class ChangePasswordFragment extends BaseFragment {

    private PasswordView newPasswordView;

    private PasswordView confirmPasswordView;

    @Override
    protected int getLayoutId() {
        return isPortrait ? ResourceUtil.getLayoutId("ynew_fragment_change_password_portrait") : ResourceUtil.getLayoutId("ynew_fragment_change_password_horizon");
    }

    @Override
    protected void initView() {
        newPasswordView = (PasswordView) rootView.findViewById(ResourceUtil.getViewId("ynew_editText_change_password_new_pass"));

        confirmPasswordView = (PasswordView) rootView.findViewById(ResourceUtil.getViewId("ynew_editText_change_password_again_pass"));

        Button sureBtn = (Button) rootView.findViewById(ResourceUtil.getViewId("ynew_btn_sure"));
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Validation runs first so no request goes out with an out-of-range or mismatched
                // password; each failed check has already shown its own toast.
                if (!validatePasswords()) {
                    return;
                }

                submitNewPassword();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back goes explicitly to the account info screen with no arguments, the same
                // target as a successful change.
                navigator.navigateTo(AccountInfoFragment.class, null);
            }
        });

        newPasswordView.setHint(getResources().getString(ResourceUtil.getStringId("ynew_change_pwd_hint_new")));
        confirmPasswordView.setHint(getResources().getString(ResourceUtil.getStringId("ynew_change_pwd_hint_again")));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkEventReporter.reportChangePasswordPage();
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(ResourceUtil.getStringId("ynew_title_change_pwd"));
    }

    private void submitNewPassword() {
        // The current login uid selects the owned-item record whose uid and cookie authenticate
        // the change; the uid is sent as a decimal string.
        JOwnedItem item = JOwnedItem.info(accountInfo.getLoginItem().uid);
        // The new password is trimmed exactly as validatePasswords trimmed it, so the value sent
        // is the one whose length was checked.
        LoginHistoryManager.getInstance().changePassword(item.uid + "", item.cookie, newPasswordView.getText().trim(), new DefaultCallback<User>() {

            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showToast(getActivity().getString(ResourceUtil.getStringId("ynew_failed_change_password")));
            }

            @Override
            public void onResponse(Object response) {
                ToastUtils.showToast(getActivity().getString(ResourceUtil.getStringId("ynew_success_change_password")));
                // Only success navigates away; a network failure or server error leaves the user
                // on this page to try again.
                navigator.navigateTo(AccountInfoFragment.class, null);
            }

            @Override
            public void onReceivedError(int retCode, String retMsg, String tag) {
                ToastUtils.showToast(retMsg);
            }
        });
    }

    /**
     * 校验密码的合法性
     */
    private boolean validatePasswords() {
        // The trimmed length must be 6 to 20 inclusive: "  abc12  " trims to 5 characters and is
        // rejected, while 20 characters pass and 21 fail.
        if (newPasswordView.getText().trim().length() < 6 || newPasswordView.getText().trim().length() > 20) {
            ToastUtils.showToast(getActivity().getString(ResourceUtil.getStringId("ynew_error_new_password_illegal")));
            return false;
        }
        else if (!confirmPasswordView.getText().trim().equals(newPasswordView.getText().trim())) {
            // The match is on trimmed text too, so "abc123 " confirms "abc123".
            ToastUtils.showToast(getActivity().getString(ResourceUtil.getStringId("ynew_error_password_is_not_same")));
            return false;
        }
        return true;
    }
}
