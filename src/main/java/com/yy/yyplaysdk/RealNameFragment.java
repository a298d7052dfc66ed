package com.yy.yyplaysdk;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.yyplaysdk.model.AuthInfo;
import com.yy.yyplaysdk.model.AuthInfoModel;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.ui.LimitEditText;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Request;

/**
 * Collects a name and an ID card number for real-name authentication. What happens after success
 * and on close depends on whether the page was opened from login.
 */
public class RealNameFragment extends BaseFragment {

    private LinearLayout realNameUnauthLayout;

    private LimitEditText nameEdit;

    private EditText idCardEdit;

    private Button submitButton;

    private RelativeLayout authSuccessLayout;

    private TextView realNameText;

    private String entryFrom;

    private TextView staffServiceText;


    @Override
    protected int getLayoutId() {
        return isPortrait ? ResourceUtil.getLayoutId("ynew_fragment_real_name_portrait") : ResourceUtil.getLayoutId("ynew_fragment_real_name");
    }

    /**
     * True only when the argument equals "login", ignoring case. A null entryFrom gives false.
     */
    private boolean initCommonViews() {
        return "login".equalsIgnoreCase(entryFrom);
    }

    @Override
    protected void initView() {

        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced here.
        entryFrom = getArguments().getString("intent_key_param");
        realNameUnauthLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getViewId("group_real_name_unauth"));

        nameEdit = (LimitEditText) rootView.findViewById(ResourceUtil.getViewId("ynew_editText_realname_name"));
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes the characters / : . * ? < > | " from the name. Inside the character
                // class, \: is a literal colon, so a backslash itself is kept. For example, "a.b"
                // becomes "ab".
                String input = nameEdit.getText().toString();
                String output = filterInput(input);

                // The toast appears only when something was removed. setText fires this watcher
                // again, but that second pass finds nothing to strip, so it stops there.
                if (!input.equals(output)) {
                    Toast.makeText(nameEdit.getContext(), "输入字符无效", Toast.LENGTH_LONG).show();
                    nameEdit.setText(output);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            public String filterInput(String src) throws PatternSyntaxException {
                String regEx="[/\\:.*?<>|\"]";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(src);
                return matcher.replaceAll("");
            }
        });
        idCardEdit = (EditText) rootView.findViewById(ResourceUtil.getViewId("ynew_editText_realname_idcard"));
        submitButton = (Button) rootView.findViewById(ResourceUtil.getViewId("ynew_btn_real_name_sure"));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateInput()) {
                    return;
                }

                SdkEventReporter.reportRealNameDoneClick();
                new ConfigRequest().submit(accountInfo.getLoginItem().uid, nameEdit.getText().toString(), idCardEdit.getText().toString(), new ApiCallback(AuthInfoModel.class) {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ToastUtil.showToast(RealNameFragment.this.getString(ResourceUtil.getStringId("ynew_net_timeout")));
                    }

                    @Override
                    public void onResponse(Object response) {
                        AuthInfoModel model = (AuthInfoModel) response;
                        // A missing body or missing data is handled like a network failure, so the
                        // timeout toast is shown.
                        if (model == null || model.getData() == null) {
                            onFailure(null, null);
                            return;
                        }

                        AuthInfo authInfo = model.getData();
                        // Only status 1 counts as authenticated. Any other status shows the
                        // server's message and leaves the form open for another try.
                        if (authInfo.getAuthStatus() != 1) {
                            ToastUtil.showToast(authInfo.getMessage());
                            return ;
                        }

                        // The local auth status is recorded before the activity is closed.
                        accountInfo.getRealNameAuthInfo().setAuthStatus(1);
                        exitActivity();

                        // When opened from login, success completes the login for accountId.
                        // Otherwise the pay service is told, but only if it is available.
                        if (initCommonViews()) {
                            LoginHistoryManager.getInstance().refreshSid(accountId);
                        } else if (PayServiceLocator.getPayService().isPaying()) {
                            exitActivity();
                            PayServiceLocator.getPayService().resumePendingPay();
                        }
                    }

                    @Override
                    public void onReceivedError(int retCode, String retMsg, String tag) {
                        ToastUtil.showToast(retMsg);
                    }
                });
            }
        });
        authSuccessLayout = (RelativeLayout) rootView.findViewById(ResourceUtil.getViewId("group_real_name_auth_success"));
        realNameText = (TextView) rootView.findViewById(ResourceUtil.getViewId("tv_real_name"));
        staffServiceText = (TextView) rootView.findViewById(ResourceUtil.getViewId("tv_staff_service"));
        staffServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.showCustomerService(accountId, accountInfo.getLoginItem().uid);
            }
        });

        bindActionButton();
    }

    /**
     * The layout may have no close button, and then nothing is bound. From login, closing opens an
     * exit dialog; elsewhere it closes the activity directly.
     */
    private void bindActionButton() {
        if (closeButton == null) {
            return ;
        }

        if (initCommonViews()) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SdkEventReporter.reportRealNameCloseClick();
                    RealNameExitDialog.create(getActivity(), new DialogActionListener() {
                        @Override
                        public void onOptionOne() {
                            // Switching marks this app's history item with state 1. If the app is
                            // auto-logging in, the pending item is dropped and the login view is
                            // shown. Any exception is printed rather than thrown out of the
                            // dialog.
                            try {
                                SdkEventReporter.reportRealNameSwitchClick();
                                getActivity().finish();

                                JLoginHistoryItem historyItem = LoginHistoryManager.getInstance().getAppLoginItem(SdkSession.getInstance().appId);
                                if (historyItem != null) {
                                    historyItem.state = 1;
                                    JLoginHistoryItem.save(historyItem);
                                }

                                AppObject app = AppObject.findByAppId(accountId);
                                if (app != null && app.isAutoLoginNow()) {
                                    LoginHistoryManager.getLoginState().autoLoginItem = null;
                                    app.clearLoginState();
                                    app.showLoginView();
                                }

                                FwEventRegistry.post(EventCenter.Event.create(null, "forceChanceFirstLogin", "formAfterRealName"));
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onOptionTwo() {
                            SdkEventReporter.reportRealNameContinueClick();
                        }
                    })
                            .show();
                }
            });
        } else {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SdkEventReporter.reportRealNameCloseClick();
                    exitActivity();
                }
            });
        }
    }

    @Override
    protected boolean isBackVisible() {
        return false;
    }

    @Override
    protected String getTitle() {
        return "实名认证";
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast. The name needs a
     * non-blank character, and the ID must be non-blank and pass RuleValidator.
     */
    private boolean validateInput() {
        if (nameEdit.getText().toString().trim().length() <= 0) {
            ToastUtil.showToast(getString(ResourceUtil.getStringId("ynew_error_name_empty")));
            return false;
        }

        if (TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {
            ToastUtil.showToast("身份证不能为空");
            return false;
        }

        if (!RuleValidator.isValid(idCardEdit.getText().toString())) {
            ToastUtil.showToast(getString(ResourceUtil.getStringId("ynew_error_id_card")));
            return false;
        }


        return true;
    }
}
