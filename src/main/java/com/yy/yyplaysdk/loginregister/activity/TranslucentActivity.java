/*
 * Base for screens drawn as a transparent overlay. onCreate checks the intent, builds a full-size
 * transparent RelativeLayout root and only then calls onSetupContent; if the check fails the
 * activity finishes and onSetupContent never runs. Each setContentView overload puts a single view
 * into that root, replacing what was there. closeOnTouch decides whether a tap outside the content
 * or the back key closes the screen, and blockInput gives a short lock against repeated taps.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.yyplaysdk.TaskScheduler;

/**
 * 透明背景的Activity基类。onCreate()中调用onSetupContent()，派生类在其中通过setContentView(View)系列方法来设置Content。
 */
public class TranslucentActivity extends BaseActivity {

    private RelativeLayout rootLayout;
    private boolean closeOnTouch = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkIntentParams()) {
            rootLayout = new RelativeLayout(this);
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
            // super is called so the root itself becomes the window content, because this class's
            // own overloads add into rootLayout instead.
            super.setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (closeOnTouch) {
                        finish();
                    }

                }
            });
            onSetupContent();
        } else {
            finish();
        }
    }

    /**
     * 实现类必须实现该方法，并调用setContentView()系列方法来设置contentView
     */
    public void onSetupContent() {
    }

    protected void setCloseOnTouch(boolean close) {
        this.closeOnTouch = close;
    }

    private boolean inputBlocked = false;

    protected boolean isInputBlocked() {
        return inputBlocked;
    }

    protected void blockInput() {
        // inputBlocked stays true until unblockInputTask runs from TaskScheduler queue 1.
        inputBlocked = true;
        TaskScheduler.getInstance().schedule(1, unblockInputTask, null);
        TaskScheduler.getInstance().schedule(1, unblockInputTask, DELAY_MS);
    }

    private static final long DELAY_MS = 300;

    private Runnable unblockInputTask = new Runnable() {
        @Override
        public void run() {
            // Once the activity is finishing the flag stays set, so a closing screen keeps
            // ignoring taps.
            if (!isFinishing()) {
                inputBlocked = false;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void setupToolbar() {

    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating a layout as the whole content would replace the transparent root that the
        // other overloads depend on.
        throw new UnsupportedOperationException("TranslucentActivity cannot setContentView with layoutResID, use setContentView(View view) instead!");
    }

    @Override
    public void setContentView(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setContentView(view, layoutParams);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Only one content view is kept, so the old one is removed before the new one is added.
        rootLayout.removeAllViews();
        rootLayout.addView(view, params);
        view.requestFocus();
        ensureClickable(view);
    }

    public void clearContentViews() {
        rootLayout.removeAllViews();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when closeOnTouch is set and is swallowed otherwise.
        if (closeOnTouch) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isBackVisible() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @TargetApi(15)
    private void ensureClickable(View view) {
        // A click on content with no listener would fall through to the root, which finishes the
        // screen when closeOnTouch is set, so the empty listener keeps such clicks on the content.
        // hasOnClickListeners needs API 15.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // do nothing.
                }
            });
        }
    }
}
