/*
 * Starts the game SDK core along with the Application's lifecycle, and starts the IM client only
 * in the app's main process. getCurProcessName finds the running process's name by matching its
 * pid in the ActivityManager's list.
 */
package com.bralazo.block;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.duowan.supersdk.core.SuperSdkCore;

import io.rong.imlib.RongIMClient;

/**
 * The game's Application. The IM client is started here, in the main process only, before any
 * activity connects it.
 */
public class BlockCellApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// The SDK core gets the app only after super.attachBaseContext, once the base context is
		// set.
		SuperSdkCore.getInstance().onAppAttach(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SuperSdkCore.getInstance().onAppCreate(this);
		// The main process is named after the package, so the app's other processes, which also
		// run onCreate, skip the IM init; a null name skips it too.
		if (getApplicationInfo().packageName.equals(getCurProcessName(this))) {
			RongIMClient.init(this);
		}
	}

	/** The name of the process this code runs in, or null when the system does not list it. */
	public static String getCurProcessName(Context context) {
		int pid = Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
				if (process.pid == pid) {
					return process.processName;
				}
			}
		}
		return null;
	}
}
