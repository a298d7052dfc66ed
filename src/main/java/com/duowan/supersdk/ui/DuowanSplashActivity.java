/*
 * Splash variant that fades instead of zooming and keeps the screen orientation held by
 * SdkContextHelper. It reports the end of the splash through a message instead of starting an
 * activity.
 */
package com.duowan.supersdk.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.animation.Animation;

import com.duowan.supersdk.common.HandlerHolder;
import com.duowan.supersdk.common.SdkContextHelper;
import com.duowan.supersdk.common.SdkMessageCode;
import com.duowan.supersdk.util.DebugLog;

/**
 * 闪屏，显示Splash动画
 *
 */
public class DuowanSplashActivity extends AbsSplashActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only logs. The orientation tested is read from the current resources, while the logged
		// number comes from newConfig.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			DebugLog.debug(this, "横屏"+ newConfig.orientation);
		}else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			DebugLog.debug(this, "竖屏"+ newConfig.orientation);
		}
	}

	@Override
	protected void onResume() {
		// Requested before super.onResume, so the orientation is applied before the base class
		// starts the animation; the check skips the call when nothing changes.
		if(getRequestedOrientation()!= SdkContextHelper.getOrientation()){
			setRequestedOrientation(SdkContextHelper.getOrientation());
			DebugLog.debug(this, " setOrientation:"+SdkContextHelper.getOrientation());
		}
		super.onResume();
	}

	private Runnable finishTask = new Runnable() {
		@Override
		public void run() {
			finish();
			Message msg = Message.obtain();
            msg.what = SdkMessageCode.SPLASH_END;
            HandlerHolder.getInstance().sendMessage(msg);
		}
	};

	@Override
	public void onSplashEnd() {
		// Posted, not run directly: finishTask closes this activity and then sends SPLASH_END
		// through HandlerHolder so other code learns the splash is over.
		SdkContextHelper.post(finishTask);
	}

	@Override
	public Animation getAnimation() {
		return new SplashAnimation(new SplashAnimation.AlphaAnimationFactory(1500)).build();
	}
}
