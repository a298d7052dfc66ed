/*
 * An abstract tab bar view. Subclasses supply the fragment container id and layout params and
 * react when tabs are selected or unselected; the bar itself only holds the select listener and a
 * map of tab TextViews keyed by string.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 底部tab栏，负责管理几个tab项
 */
public abstract class BottomTabBar extends RelativeLayout {

    /**
     * Called with the chosen MenuConfig.MenuItem.
     */
    public interface OnSelectListener {
        void onSelect(MenuConfig.MenuItem item);
    }
    protected OnSelectListener selectListener;

    protected Map<String, TextView> tabViews = new HashMap<>(5);

    public BottomTabBar(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setIndicatorSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    abstract public int getFragmentContainerId();

    abstract public LayoutParams createLayoutParams();

    abstract public void onTabSelected(MenuConfig.MenuItem item);

    abstract public void onTabUnselected(MenuConfig.MenuItem item);
}
