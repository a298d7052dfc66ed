/*
 * Base class for the SDK's login and account pages. onCreate reads the app id and orientation from
 * the arguments, looks up the AppObject and restores the hidden state. onCreateView inflates the
 * subclass layout, wires whichever shared header and bottom views that layout contains, and calls
 * initView only when the app was found. The host activity must implement PageNavigator, which the
 * pages use to switch between one another; it is set on attach and cleared on detach.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseFragment extends Fragment {
    /**
     * Argument key whose boolean selects the portrait layout in subclasses.
     */
    public static final String PORTRAIT_KEY = "_is_portrait";
    /**
     * Bundle key under which isHidden() is saved and restored.
     */
    private static final String HIDDEN_STATE_KEY = "STATE_SAVE_IS_HIDDEN";
    protected View rootView;
    protected String accountId;
    protected boolean isPortrait;
    /**
     * These views are null when the subclass layout lacks them; initBaseViews checks each one
     * before use.
     */
    @Nullable
    protected TextView backView;
    @Nullable
    protected TextView titleView;
    @Nullable
    protected ImageView closeButton;
    @Nullable
    protected RelativeLayout accountLoginEntry;
    @Nullable
    protected RelativeLayout accountRegisterEntry;
    @Nullable
    protected View phoneRegisterEntry;
    @Nullable
    protected ImageView gameIconView;
    protected AppObject accountInfo;
    protected PageNavigator navigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set; there is no null check, and the app id argument picks the
        // AppObject.
        accountId = getArguments().getString("intent_key_id");
        accountInfo = AppObject.findByAppId(accountId);
        isPortrait = getArguments().getBoolean(PORTRAIT_KEY);
        // With no AppObject the activity finishes, but onCreateView still inflates the layout and
        // only skips initView.
        if (accountInfo == null) {
            getActivity().finish();
        }
        // On recreation the saved hidden flag is applied again with a new transaction, so a
        // fragment hidden when the state was saved stays hidden.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean(HIDDEN_STATE_KEY);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            if (isHidden) {
                fragmentTransaction.hide(this);
            } else {
                fragmentTransaction.show(this);
            }
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(HIDDEN_STATE_KEY, isHidden());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initBaseViews();
        if (accountInfo != null) {
            initView();
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement PageNavigator fails right away with an exception.
        if (!(context instanceof PageNavigator)) {
            throw new RuntimeException(context.toString()
                    + " must implement IFragmentInterface");
        } else {
            navigator = (PageNavigator) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        navigator = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Before API 23 the platform calls only this overload, so the navigator is set here; from
        // API 23 on, the Context overload sets it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!(activity instanceof PageNavigator)) {
                throw new RuntimeException(activity.toString()
                        + " must implement ABC_Listener");
            } else {
                navigator = (PageNavigator) activity;
            }
        }
    }

    protected String getBackText() {
        // Default back text of blank spaces, used only when isBackVisible is true.
        return "       ";
    }

    private void initBaseViews() {
        backView = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_txt_back"));
        if (backView != null) {
            // The back view is shown or hidden from isBackVisible, and its text is set only when
            // it is shown.
            backView.setVisibility(isBackVisible() ? View.VISIBLE : View.GONE);
            if (isBackVisible()) {
                backView.setText(getBackText());
            }
        }
        closeButton = (ImageView) rootView.findViewById(ResourceUtil.getViewId("ynew_fragment_close"));
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button ends the whole host activity, not just this page.
                    getActivity().finish();
                }
            });
        }
        titleView = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_fragment_title"));
        if (titleView != null) {
            titleView.setText(getTitle());
        }
        // The bottom entries, when the layout has them, navigate to account login, account
        // register and phone login.
        accountLoginEntry = (RelativeLayout) rootView.findViewById(ResourceUtil.getViewId("ynew_bottom_account_login"));
        if (accountLoginEntry != null) {
            accountLoginEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.navigateTo(AccountLoginFragment.class, null);
                }
            });
        }
        accountRegisterEntry = (RelativeLayout) rootView.findViewById(ResourceUtil.getViewId("ynew_bottom_account_register"));
        if (accountRegisterEntry != null) {
            accountRegisterEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.navigateTo(AccountRegisterFragment.class, null);
                }
            });
        }
        phoneRegisterEntry = rootView.findViewById(ResourceUtil.getViewId("ynew_bottom_phone_register"));
        if (phoneRegisterEntry != null) {
            phoneRegisterEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.navigateTo(PhoneLoginFragment.class, null);
                }
            });
        }
        gameIconView = (ImageView) rootView.findViewById(ResourceUtil.getViewId("ynew_iv_gameicon_img"));
    }

    /**
     * Hook for subclasses, called from onCreateView only when the AppObject was found.
     */
    protected void initView() {
    }

    protected abstract int getLayoutId();

    protected abstract boolean isBackVisible();

    protected String getTitle() {
        return "title";
    }

    protected void exitActivity() {
        // getActivity returns null once the fragment is detached; the resulting exception is
        // caught and printed, not thrown.
        try {
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
