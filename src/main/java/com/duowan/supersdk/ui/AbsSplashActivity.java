/*
 * Shows a full-screen splash image from the app's assets and calls the subclass hook onSplashEnd
 * at most once per instance. The hook fires on whichever comes first: the flash switch being off,
 * the image failing to load, the animation finishing, or a 5000 ms fallback. onCreate builds the
 * view and posts the fallback, and onResume starts the animation. Every end path sets splashEnded
 * before the hook runs, and a static flag records that some splash instance has been created in
 * the process.
 */
package com.duowan.supersdk.ui;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.supersdk.common.SdkContextHelper;
import com.duowan.supersdk.util.SdkConst;
import com.duowan.supersdk.util.SdkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 闪屏，显示Splash动画
 *
 */
public abstract class AbsSplashActivity extends Activity {

	/**
	 * Set by every onCreate and never cleared, so isStarted reports whether any splash has been
	 * created in this process.
	 */
	private static AtomicBoolean started = new AtomicBoolean(false);

	private RelativeLayout splashLayout;

	private Animation splashAnimation = null;

	private AtomicBoolean splashEnded = new AtomicBoolean(false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		started.getAndSet(true);

		// A non-empty meta-data value that does not parse as true (case-insensitive) turns the
		// splash off. "false" or "0" skip it, while a missing key or "TRUE" shows it. The layout
		// below is still built when it is skipped.
		String switchV = SdkUtils.getMetaData(this, SdkConst.YYSDK_FLASH_SWITCH);
		boolean closeflash = false;
		if(!TextUtils.isEmpty(switchV)) {
			closeflash = !Boolean.parseBoolean(switchV);
		}
		if(closeflash) {
			splashEnded.getAndSet(true);
			onSplashEnd();
		}

		splashLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams lm1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		splashLayout.setLayoutParams(lm1);
		splashLayout.setVisibility(View.VISIBLE);

		ImageView splashImage = new ImageView(this);
		splashImage.setLayoutParams(lm1);
		// FIT_XY stretches the image to fill the screen, ignoring its aspect ratio.
		splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
			splashImage.setImageBitmap(loadSplashBitmap());
		} catch (Exception e) {
			e.printStackTrace();
		}

		splashLayout.addView(splashImage);
		setContentView(splashLayout);

		// Fallback end after 5000 ms. The default animation runs 1500 ms forward plus 1500 ms
		// reversed, so it normally ends first and this task finds splashEnded already set.
		SdkContextHelper.postDelayed(endSplashTask, 5000);
	}

	/**
	 * Created with the instance, before onCreate runs, so it already exists when onCreate posts
	 * it.
	 */
	private Runnable endSplashTask = new Runnable() {

		@Override
		public void run() {
			// getAndSet returns the old value, so a path that arrives after another has ended the
			// splash finds true and does nothing.
			if(!splashEnded.getAndSet(true)) {
				onSplashEnd();
			}
		}
	};

	public abstract void onSplashEnd() ;

	public static boolean isStarted() {
		// compareAndSet(true, true) leaves the value unchanged and returns true only when it is
		// already true.
		return started.compareAndSet(true, true);
	}

	private Bitmap loadSplashBitmap() {
		Bitmap bitmap = null;
		AssetManager manager = getResources().getAssets();
		try {
			InputStream in = manager.open("yygameflash/yygame_splash_bg.png");
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A missing asset ends the splash at once; the null bitmap returned then leaves the
			// image view empty.
			if(!splashEnded.getAndSet(true)) {
				onSplashEnd();
			}
		}
		return bitmap;
	}

	@Override
	protected void onResume() {
		super.onResume();
		splashAnimation = getAnimation();
		if (splashAnimation == null) {
			// Subclasses that return null get the 1500 ms zoom animation.
			splashAnimation = new SplashAnimation(new SplashAnimation.ScaleAnimationFactory(1500)).build();
		}
		splashLayout.startAnimation(splashAnimation);
		splashAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(!splashEnded.getAndSet(true)) {
					onSplashEnd();
				}
			}
		});
	}

	public abstract Animation getAnimation();
}
