/*
 * Base for screens opened with an identify token and a session id. onCreate tracks the screen,
 * checks the intent, and then either builds the screen or finishes at once. Building runs in a
 * fixed order. It first inflates the subclass layout at a size chosen by orientation and locks the
 * orientation. Then it calls setupViews, setupData, setupToolbar and setupListeners, and finally
 * bindCommonViews for the shared back button and game icon. onResume and onPause tell the session
 * which screen is in front, and onDestroy releases the shared QQ login listener.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.yyplaysdk.QqLoginListener;
import com.yy.yyplaysdk.AppObject;
import com.yy.yyplaysdk.ActivityLauncher;
import com.yy.yyplaysdk.ActivityTracker;
import com.yy.yyplaysdk.ResourceUtil;

public abstract class BaseActivity extends Activity {
    protected String sessionId;

    /** Session */
    protected AppObject session;
    private View contentView;

    protected abstract int getLayoutResId();

    protected abstract void setupToolbar();
    protected abstract void setupViews();
    protected abstract void setupData();
    protected abstract void setupListeners();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking happens before the intent check, so a screen that finishes at once is still
        // added to the tracker.
        ActivityTracker.getInstance().addActivity(this);
        if (checkIntentParams()) {
            //设置布局
            if (getLayoutResId() != 0) {
                // A layout id of 0 skips inflation entirely. Otherwise the window gets the fixed
                // size from getContentLayoutParams.
                contentView = LayoutInflater.from(this).inflate(getLayoutResId(), null);
                setContentView(contentView, getContentLayoutParams());
            }
            getWindow().setBackgroundDrawable(null);
            // Touches outside the window do not close it.
            setFinishOnTouchOutside(false);
            // Only the exact landscape value gives a landscape lock. For example, sensor landscape
            // or reverse landscape lock the screen to portrait.
            setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // These hooks run before bindCommonViews, so gameIcon and backButton are still null
            // inside them.
            setupViews();
            setupData();
            setupToolbar();
            setupListeners();
            bindCommonViews();
        } else {
            finish();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放Tencent登录listener
        QqLoginListener.getInstance().release();
    }

    @Nullable
    protected ImageView gameIcon;
    @Nullable
    TextView backButton;

    public ViewGroup.LayoutParams getContentLayoutParams(){
        if(isLandscape()) {
            return new ViewGroup.LayoutParams(
                    getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_layout_width_horizon")),
                    getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_layout_height_horizon"))
            );
        } else {
            return new ViewGroup.LayoutParams(
                    getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_layout_width_vetical")),
                    getResources().getDimensionPixelOffset(ResourceUtil.getDimenId("ynew_layout_height_vetical"))
            );
        }

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // session stays null when checkIntentParams fails before or at the lookup, hence the check
        // here and in onPause.
        if (session != null) {
            session.setActivity(this);
            session.sendCheckForeground();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (session != null) {
            session.clearActivity(this);
            session.sendCheckForeground();
        }
    }

    //检测Intent参数
    protected boolean checkIntentParams() {
        // 检测identify
        String identify = getIntent().getStringExtra("intent_key_identify");
        // The identify must be non-empty and accepted by ActivityLauncher. Then sessionId must be
        // non-empty and name a known AppObject. Any failure returns false and the screen finishes.
        // sessionId keeps its value even if the lookup fails afterwards.
        if (TextUtils.isEmpty(identify) || !ActivityLauncher.isIdentifyValid(identify)) {
            return false;
        }
     // 获取sessionId
        sessionId = getIntent().getStringExtra("intent_key_id");
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        session = AppObject.findByAppId(sessionId);
        if (session == null) {
            return false;
        }
        return true;
    }

    private void bindCommonViews() {
        backButton = (TextView) findViewById(ResourceUtil.getViewId("ynew_txt_back"));
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            // The text is set only when the button is shown, and the default getBackText returns
            // an empty string.
            backButton.setVisibility(isBackVisible() ? View.VISIBLE : View.GONE);
            if (isBackVisible()) {
                backButton.setText(getBackText());
            }
        }

        gameIcon = (ImageView) findViewById(ResourceUtil.getViewId("ynew_iv_gameicon_img"));
    }


    /**
     * Reads session, so it may be called only after checkIntentParams has found one.
     */
    protected boolean isLandscape() {
        return session.getAppData().orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    protected String getBackText() {
        return "";
    }

    protected abstract boolean isBackVisible();

}
