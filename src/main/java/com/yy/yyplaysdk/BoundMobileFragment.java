/*
 * Shows the mobile bound to the logged-in account and lets the user start changing it. The change
 * button opens BindNewMobileFragment and passes this page's own arguments through, so a bind type
 * given here reaches the verification page. Back always returns to AccountInfoFragment with no
 * arguments.
 */
package com.yy.yyplaysdk;

import android.view.View;
import android.widget.TextView;

import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

/**
 * 已绑定手机号页面
 * <p>
 * 屏幕方向: 竖屏/横屏
 */
public class BoundMobileFragment extends BaseFragment {

    private TextView mobileView;
    private TextView newMobileButton;

    @Override
    protected int getLayoutId() {
        return isPortrait ? ResourceUtil.getLayoutId("ynew_fragment_binded_mobile_portrait") :
                        ResourceUtil.getLayoutId("ynew_fragment_binded_mobile_horizon");
    }

    @Override
    protected String getTitle() {
        return getResources().getString(ResourceUtil.getStringId("ynew_title_bind_phone"));
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected void initView() {
        mobileView = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_bind_mobile_phone"));
        newMobileButton = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_bind_new_mobile"));
        JLoginHistoryItem loginHistoryItem = accountInfo.getLoginItem();
        // Without a login item the number view keeps whatever text the layout gives it.
        if (loginHistoryItem != null) {
            mobileView.setText(loginHistoryItem.mobile);
        }
        newMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are forwarded unchanged, so the verification page reads the same
                // MenuConfig.TYPE_KEY value to decide where to go next.
                navigator.navigateTo(BindNewMobileFragment.class, getArguments());
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.navigateTo(AccountInfoFragment.class, null);
            }
        });
    }
}
