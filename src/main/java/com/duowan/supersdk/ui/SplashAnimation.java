/*
 * Wraps an AnimationFactory so that each build call returns a fresh Animation; the two factories
 * give a zoom or a fade, each played forward and then reversed.
 */
package com.duowan.supersdk.ui;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * splash动画入口
 *
 */
public class SplashAnimation {
	private AnimationFactory provider;

	public SplashAnimation(AnimationFactory provider) {
		this.provider = provider;
	}

	public Animation build() {
		return provider.createAnimation();
	}

	/**
	 * animation生产工厂
	 *
	 */
	public interface AnimationFactory {
		Animation createAnimation();
	}

	public static class ScaleAnimationFactory implements SplashAnimation.AnimationFactory {

		private long duration;

		public ScaleAnimationFactory(long duration) {
			// Durations below 1500 ms are raised to it: 800 gives 1500, and 2000 stays 2000.
			this.duration = duration < 1500 ? 1500 : duration;
		}

		@Override
		public Animation createAnimation() {

			// Grows from 1x to 1.3x on both axes around the view's center, with the pivot at 0.5
			// of its own size.
			ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setInterpolator(new DecelerateInterpolator());
			scaleAnimation.setDuration(duration);
			// One repeat in REVERSE mode plays forward then back, so a full run takes twice the
			// duration (3000 ms for 1500) before onAnimationEnd fires.
			scaleAnimation.setRepeatCount(1);
			scaleAnimation.setRepeatMode(Animation.REVERSE);
			return scaleAnimation;
		}
	}

	public static class AlphaAnimationFactory implements SplashAnimation.AnimationFactory {

		private long duration;

		public AlphaAnimationFactory(long duration) {
			this.duration = duration < 1500 ? 1500 : duration;
		}

		@Override
		public Animation createAnimation() {
			// Fades from 30% to full opacity, then back to 30% on the reversed repeat, over twice
			// the clamped duration.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
			alphaAnimation.setInterpolator(new DecelerateInterpolator());
			alphaAnimation.setDuration(duration);
			alphaAnimation.setRepeatCount(1);
			alphaAnimation.setRepeatMode(Animation.REVERSE);

			return alphaAnimation;
		}
	}
}
