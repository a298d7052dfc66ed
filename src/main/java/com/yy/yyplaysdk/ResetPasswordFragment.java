/*
 * Shows the change-password page in either orientation, validates two password inputs, and calls
 * LoginService.resetPassword for the phone passed in the arguments. A User in the answer shows a
 * success toast and logs in through loginWithUser. A missing answer or a transport failure shows
 * the failure toast, and a server error shows the server's message. Back returns to
 * AccountLoginFragment through the navigator.
 */
package com.yy.yyplaysdk;

import android.view.View;
import android.widget.Button;

import com.yy.yyplaysdk.model.DefaultModel;
import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.net.netcallback.DefaultCallback;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.ui.PasswordView;

import java.io.IOException;

import okhttp3.Request;

/**
 * Sets a new password for the phone that ForgetPasswordFragment passed in "phone", then completes
 * login with the returned user.
 */
public class ResetPasswordFragment extends BaseFragment {

    private PasswordView newPasswordInput;
    private PasswordView confirmPasswordInput;
    private String phone;

    @Override
    protected int getLayoutId() {
        // Both layouts must hold every view id that initView looks up.
        return isPortrait ? ResourceUtil.getLayoutId("ynew_fragment_change_password_portrait") :
                        ResourceUtil.getLayoutId("ynew_fragment_change_password_horizon");
    }

    @Override
    protected void initView() {
        // Arguments must hold "phone". A missing key leaves null, which is handed to
        // changePassword.
        phone = getArguments().getString("phone");
        newPasswordInput = (PasswordView) rootView.findViewById(ResourceUtil.getViewId("ynew_editText_change_password_new_pass"));
        confirmPasswordInput = (PasswordView) rootView.findViewById(ResourceUtil.getViewId("ynew_editText_change_password_again_pass"));
        Button sureButton = (Button) rootView.findViewById(ResourceUtil.getViewId("ynew_btn_sure"));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid input shows its own toast inside validatePasswords, so submitNewPassword
                // runs only for a matching pair of 6 to 20 characters.
                if (validatePasswords()) {
                    submitNewPassword();
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back always leads to AccountLoginFragment with no arguments, whatever page came
                // before.
                navigator.navigateTo(AccountLoginFragment.class, null);
            }
        });
        // The close button is hidden, so the page is left only by back or by a successful change.
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
        newPasswordInput.setHint(getResources().getString(ResourceUtil.getStringId("ynew_change_pwd_hint_new")));
        confirmPasswordInput.setHint(getResources().getString(ResourceUtil.getStringId("ynew_change_pwd_hint_again")));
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
        // The password is trimmed here, matching the trimmed checks in validatePasswords.
        LoginHistoryManager.getInstance().resetPassword(phone, newPasswordInput.getText().trim(), new DefaultCallback<User>() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Also reached from onResponse with a null request and exception, so it must use
                // neither.
                ToastUtil.show(getActivity().getString(ResourceUtil.getStringId("ynew_failed_change_password")));
            }

            @Override
            public void onResponse(Object response) {
                // A response without data is handled like a network failure and shows the failure
                // toast.
                final DefaultModel model = (DefaultModel) response;
                if (model != null && model.getData() != null) {
                    ToastUtil.show(getActivity().getString(ResourceUtil.getStringId("ynew_success_change_password")));
                    final User user = (User) model.getData();
                    // Success logs the user in as an account login, with SetPasswordPage as the
                    // source.
                    LoginHistoryManager.getInstance().loginWithUser(accountId, user, LoginType.LoginType_Account, SourceState.SetPasswordPage);
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onReceivedError(int code, String desc, String topacode) {
                // Shows the message the server sent with its error code; the code and raw answer
                // are not used.
                ToastUtil.show(desc);
            }

        });
    }

    private boolean validatePasswords() {
        // The length must be 6 to 20 characters inclusive after trim. For example, 5 characters
        // fail and 20 pass.
        if (newPasswordInput.getText().trim().length() < 6 || newPasswordInput.getText().trim().length() > 20) {
            ToastUtil.show(getActivity().getString(ResourceUtil.getStringId("ynew_error_new_password_illegal")));
            return false;
        } else if (!confirmPasswordInput.getText().trim().equals(newPasswordInput.getText().trim())) {
            ToastUtil.show(getActivity().getString(ResourceUtil.getStringId("ynew_error_password_is_not_same")));
            return false;
        }
        return true;
    }
}
