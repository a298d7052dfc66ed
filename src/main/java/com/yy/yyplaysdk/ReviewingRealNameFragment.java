/*
 * Shows the real-name review screen from one layout used in either orientation, without a back
 * arrow. It looks up the name text and the customer-service text, and attaches a click listener to
 * the latter.
 */
package com.yy.yyplaysdk;

import android.view.View;
import android.widget.TextView;

public class ReviewingRealNameFragment extends BaseFragment {

    TextView nameText;

    TextView customerServiceText;

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId("ynew_fragment_reviewing_realname");
    }

    @Override
    protected void initView() {
        nameText = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_reviewing_name"));

        customerServiceText = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_reviewing_customer_service"));
        customerServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected boolean isBackVisible() {
        return false;
    }
}
