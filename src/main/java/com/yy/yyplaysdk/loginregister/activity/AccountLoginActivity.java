/*
 * Shows the first login page inside a frame shaped by the session's orientation, and lets pages
 * move on through navigateTo. The opening page depends on the package name and the current
 * login-history entry, and it is added only on a fresh start. onCreate also reports the first
 * launch once, then registers with FwEventRegistry; onDestroy unregisters, so forceFirstLogin gets
 * its event only while the screen exists. QQ login results that arrive through onActivityResult
 * are handed to the Tencent SDK.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.tauth.Tencent;
import com.yy.yyplaysdk.QqLoginListener;
import com.yy.yyplaysdk.AccountLoginFragment;
import com.yy.yyplaysdk.BaseFragment;
import com.yy.yyplaysdk.LoginSelectFragment;
import com.yy.yyplaysdk.PageNavigator;
import com.yy.yyplaysdk.PhoneLoginFragment;
import com.yy.yyplaysdk.LoginFragment;
import com.yy.yyplaysdk.LoginLayout;
import com.yy.yyplaysdk.HorizontalLoginLayout;
import com.yy.yyplaysdk.VerticalLoginLayout;
import com.yy.yyplaysdk.EventCenter;
import com.yy.yyplaysdk.TaskScheduler;
import com.yy.yyplaysdk.KeyProvider;
import com.yy.yyplaysdk.FwEventRegistry;
import com.yy.yyplaysdk.LoginHistoryManager;
import com.yy.yyplaysdk.LoginState;
import com.yy.yyplaysdk.PrefixUtils;
import com.yy.yyplaysdk.SdkEventReporter;
import com.yy.yyplaysdk.serversdk.fw.FwEventAnnotation;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

public class AccountLoginActivity extends TranslucentActivity implements PageNavigator {

    private LoginLayout layout;

    public int getContainerId()
    {
        return layout.getFragmentContainerId();
    }

    private boolean portrait;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here when the superclass's onCreate has already called finish. In that case no
        // page is added and no registration happens.
        if (isFinishing()) {
            return;
        }
        // The layout must exist before any page is added, because it sets portrait and supplies
        // the container id.
        layout = createLayout();
        setContentView(layout, layout.createLayoutParams());

        if (session.getAppData().fullscreen == 1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (session.getLoginItem() != null && session.getLoginItem().state == JLoginHistoryItem.State_autologin) {
            finish();
        }
        // Packages with the YY prefix always get the token login page and skip the history check.
        // A screen recreated from saved state gets its page back from it, so none is added then.
        if (PrefixUtils.isYyPrefixed(session.getAppData().packageName)) {
            showTokenLogin(savedInstanceState);
        } else {
            // Picks the page from the current history entry. Account or IMEI logins get
            // AccountLoginFragment, and phone or auto-grabbed phone logins get PhoneLoginFragment.
            // Any other type, or an empty history, gets LoginSelectFragment.
            LoginState state = LoginHistoryManager.getLoginState();
            if (state.current != null) {
                JLoginHistoryItem last = state.current;
                if (last.loginType == LoginType.LoginType_Account.getValue() || last.loginType == LoginType.LoginType_IMEI.getValue()) {
                    showQuickLogin(savedInstanceState);
                } else if (last.loginType == LoginType.LoginType_Phone.getValue() || last.loginType == LoginType.LoginType_AutoGrabPhone.getValue()) {
                    showPhoneLogin(savedInstanceState);
                } else {
                    showAccountLogin(savedInstanceState);
                }
            } else {
                showAccountLogin(savedInstanceState);
            }
        }
        // The first-launch flag is stored as text, defaults to false and is compared ignoring
        // case. The report is sent once, then true is written so later launches skip it.
        if (KeyProvider.get("com.duowan.firstlaunch", "false").equalsIgnoreCase("false")) {
            SdkEventReporter.reportFirstLaunchPage();
            KeyProvider.put("com.duowan.firstlaunch", "true");
        }
        FwEventRegistry.register(this);
    }

    @Override
    public void onSetupContent() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FwEventRegistry.unregister(this);
    }

    private void showTokenLogin(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            addFragment(LoginFragment.class);
        }
    }

    private void showQuickLogin(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            addFragment(AccountLoginFragment.class);
        }
    }

    private void showAccountLogin(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            addFragment(LoginSelectFragment.class);
        }
    }

    private void showPhoneLogin(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            addFragment(PhoneLoginFragment.class);
        }
    }

    private LoginLayout createLayout() {
        LoginLayout parent;
        switch (session.getAppData().orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: {
                portrait = true;
                parent = new VerticalLoginLayout(this);
            }
            break;
            default: {
                portrait = false;
                parent = new HorizontalLoginLayout(this);
            }
            break;
        }
        return parent;
    }

    /**
     * Adds to the container rather than replacing. The show methods call it only when there is no
     * saved state, and later pages go through navigateTo, which replaces.
     */
    private void addFragment(Class<? extends BaseFragment> fragmentClass) {
        getFragmentManager().beginTransaction()
                .add(getContainerId(),
                        createFragment(fragmentClass, null)
                ).commit();
    }

    /**
     * Creates the page by reflection and puts the session id and portrait flag into the given
     * bundle, or into a new one. A caller's bundle is changed in place. A reflection failure
     * prints the trace and returns null.
     */
    private Fragment createFragment(Class<? extends BaseFragment> fragmentClass, Bundle bundle) {
        try {
            Fragment fragment = fragmentClass.newInstance();
            if (bundle == null) bundle = new Bundle();
            bundle.putString("intent_key_id", sessionId);
            bundle.putBoolean("_is_portrait", portrait);
            fragment.setArguments(bundle);
            return fragment;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void navigateTo(Class<? extends BaseFragment> pageClass, Bundle args) {
        getFragmentManager().beginTransaction().replace(getContainerId(), createFragment(pageClass, args)).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Tencent SDK gets the result first, with the shared QqLoginListener, before the
        // normal result handling.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                QqLoginListener.getInstance());
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * After a 300 ms delay, replaces whatever page is showing with the selection page. YY-prefixed
     * packages stay on their token page. Exceptions are only logged. A screen finishing by then
     * takes no page, and one stopped (its state saved) still takes it.
     */
    @FwEventAnnotation(event = "forceChanceFirstLogin", thread = 1)
    public void forceFirstLogin(final EventCenter.Event eventData) {
        try {
            if (!PrefixUtils.isYyPrefixed(session.getAppData().packageName)) {
                TaskScheduler.getInstance().postDelayed(1, new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            // commitAllowingStateLoss lets the swap go through even after state
                            // was saved. A swap made that late is not in the saved state if the
                            // screen is later restored.
                            getFragmentManager().beginTransaction().replace(getContainerId(), createFragment(LoginSelectFragment.class, null)).commitAllowingStateLoss();
                        }
                    }
                }, 300L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
