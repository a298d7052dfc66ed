/*
 * Thin wrapper that starts Bugly crash reporting with the given context, app id and debug flag,
 * logging before and after the call.
 */
package com.bralazo.block;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

public class BlockCellNativeBugly {
	public void initCrashReport(Context cxt,String appID,boolean bDebug) {
		Log.i("tag", "init crash re1");
		CrashReport.initCrashReport(cxt, appID, bDebug);
		Log.i("tag", "init crash re2");
	}
}
