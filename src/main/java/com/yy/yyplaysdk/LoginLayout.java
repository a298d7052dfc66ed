/*
 * Inflates the named layout as its own children and reports the id of the page container inside
 * it. createLayoutParams turns the two dimension resource names into pixel sizes, so the frame's
 * size follows the device's resource qualifiers, and centres it in a RelativeLayout parent.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Frame of the login, real-name and float-menu screens: its layout holds the page container
 * ynew_fl_container, and it is centred at the size its dimensions give.
 */
public class LoginLayout extends RelativeLayout {
    private final String widthDimen;
    private final String heightDimen;

    public LoginLayout(Context context, String layout, String widthDimen, String heightDimen) {
        super(context);
        this.widthDimen = widthDimen;
        this.heightDimen = heightDimen;
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(layout), this);
    }

    public int getFragmentContainerId() {
        return ResourceUtil.getViewId("ynew_fl_container");
    }

    public ViewGroup.LayoutParams createLayoutParams() {
        LayoutParams params = new LayoutParams(getResources().getDimensionPixelSize(ResourceUtil.getDimenId(widthDimen)),
                getResources().getDimensionPixelSize(ResourceUtil.getDimenId(heightDimen)));
        params.addRule(CENTER_IN_PARENT);
        return params;
    }
}
