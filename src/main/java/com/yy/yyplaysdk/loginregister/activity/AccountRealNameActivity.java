/*
 * Shows the real-name page inside a frame shaped by the session's orientation, and passes on the
 * scene the caller asked for. onCreate builds the layout, reads the scene from the intent and then
 * adds RealNameFragment. That order matters because createFragment reads both the portrait flag
 * and the scene field. Every fragment made here, including those reached through navigateTo,
 * carries the session id, portrait flag and scene in its arguments.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.yy.yyplaysdk.RealNameFragment;
import com.yy.yyplaysdk.BaseFragment;
import com.yy.yyplaysdk.PageNavigator;
import com.yy.yyplaysdk.LoginLayout;
import com.yy.yyplaysdk.HorizontalLoginLayout;
import com.yy.yyplaysdk.VerticalLoginLayout;

public class AccountRealNameActivity extends TranslucentActivity  implements PageNavigator {
    private LoginLayout layout;


    public int getContainerId() {
        return layout.getFragmentContainerId();
    }

    private boolean portrait;

    /**
     * intent_key_param 传入的场景，默认为 login
     */
    private String param = "login";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        layout = createLayout();
        setContentView(layout, layout.createLayoutParams());

        if (session.getAppData().fullscreen == 1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Must run before addFragment, or the first page would receive the default login scene.
        readIntentParam();
        addFragment(RealNameFragment.class);

    }

    @Override
    public void onSetupContent() {

    }

    /**
     * A missing extra keeps the default. An empty string replaces it, since only null is checked.
     */
    private void readIntentParam(){
        try {
            String paramString = getIntent().getStringExtra("intent_key_param");
            // Replaces the default with what the intent holds under this key, if anything.
            if (paramString != null) {
                param = paramString;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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

    private void addFragment(Class<? extends BaseFragment> fragmentClass) {
        getFragmentManager().beginTransaction()
                .add(getContainerId(),
                        createFragment(fragmentClass, null)
                ).commit();
    }

    /**
     * Like the builders in the other login screens, but it also stores the scene under
     * intent_key_param. A caller's bundle is changed in place, and a reflection failure returns
     * null.
     */
    private Fragment createFragment(Class<? extends BaseFragment> fragmentClass, Bundle bundle) {
        try {
            Fragment fragment = fragmentClass.newInstance();
            if (bundle == null) bundle = new Bundle();
            bundle.putString("intent_key_id", sessionId);
            bundle.putBoolean("_is_portrait", portrait);
            bundle.putString("intent_key_param", param);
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
}
