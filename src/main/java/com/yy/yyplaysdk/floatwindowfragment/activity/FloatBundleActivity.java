/*
 * Shows one menu page at a time inside a login-style frame whose shape follows the session's
 * orientation setting. onCreate builds the layout first, because that step sets the portrait flag
 * and provides the container id that every later fragment step reads. It then picks the first page
 * from an intent key. Later pages come in through navigateTo, and each fragment gets the session
 * id and portrait flag in its arguments.
 */
package com.yy.yyplaysdk.floatwindowfragment.activity;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.yy.yyplaysdk.BaseFragment;
import com.yy.yyplaysdk.PageNavigator;
import com.yy.yyplaysdk.LoginLayout;
import com.yy.yyplaysdk.HorizontalLoginLayout;
import com.yy.yyplaysdk.VerticalLoginLayout;
import com.yy.yyplaysdk.MenuConfig;
import com.yy.yyplaysdk.loginregister.activity.TranslucentActivity;

public class FloatBundleActivity extends TranslucentActivity implements PageNavigator {

    private LoginLayout layout;

    public int getContainerId()
    {
        return layout.getFragmentContainerId();
    }

    private boolean portrait;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Returns early when the superclass's onCreate has already called finish, so a closing
        // screen builds no layout and no page.
        if (isFinishing()) {
            return;
        }
        layout = createLayout();
        setContentView(layout, layout.createLayoutParams());

        if (session.getAppData().fullscreen == 1)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A missing or empty key falls back to the account page. The key then selects a MenuConfig
        // entry, and that entry's page class is opened.
        String pageKey = getIntent().getStringExtra("intent_key_param");
        if (TextUtils.isEmpty(pageKey)) pageKey = MenuConfig.ACCOUNT_PAGE;
        // A recreated screen gets its page back from the fragment manager, so it is added only once.
        if (savedInstanceState == null)
        {
            openPage(MenuConfig.MENU_MAP.get(pageKey));
        }
    }

    @Override
    public void onSetupContent()
    {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void openPage(MenuConfig.MenuItem menuItem)
    {
        addFragment(menuItem.pageClass);
    }

    /**
     * Portrait and reverse portrait get the vertical frame and set portrait to true. Every other
     * orientation value gets the horizontal frame. This must run before any fragment is created,
     * since createFragment copies portrait into the arguments.
     */
    private LoginLayout createLayout() {
        LoginLayout parent;
        switch (session.getAppData().orientation)
        {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            {
                portrait = true;
                parent = new VerticalLoginLayout(this);
            }
            break;
            default:
            {
                portrait = false;
                parent = new HorizontalLoginLayout(this);
            }
            break;
        }
        return parent;
    }

    private void addFragment(Class<? extends BaseFragment>  fragmentClass) {
		getFragmentManager().beginTransaction()
				.add(getContainerId(),
                        createFragment(fragmentClass, null)
                ).commit();
    }

    /**
     * Builds the page through its no-argument constructor by reflection. It stores the session id
     * under intent_key_id and the portrait flag under _is_portrait, in the given bundle or in a
     * new one when that is null. A caller's bundle is changed in place. If instantiation throws,
     * the trace is printed and null is returned.
     */
    private Fragment createFragment(Class<? extends BaseFragment>  fragmentClass, Bundle bundle) {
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
    public void navigateTo(Class<? extends BaseFragment> pageClass, Bundle args)
    {
        // The first page is added, but later pages replace whatever the container holds.
        getFragmentManager().beginTransaction().replace(getContainerId(), createFragment(pageClass, args)).commit();
    }
}
