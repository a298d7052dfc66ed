/*
 * Lists the activity lifecycle events an implementer receives, each with the current activity; an
 * implementer may leave any of them empty.
 */
package com.duowan.supersdk.core;

import android.app.Activity;
import android.content.Intent;

/**
 * 同步Activity生命周期回调的类
 * 
 */
public interface SdkLifeCycleInterface {

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void onNewIntent(Activity activity,Intent intent);

	public void onDestroy(Activity activity);

	public void changeOrientation(Activity activity,int orientation);

	public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data);

	public void onRestart(Activity activity);
}
