/*
 * No-op implementation of SdkAppExtraInterface; both application lifecycle hooks do nothing.
 */
package com.duowan.supersdk.channel;

import android.content.Context;

import com.duowan.supersdk.core.SdkAppExtraInterface;

public class EmptyAppExtra implements SdkAppExtraInterface{
	@Override
	public void beforeAppAttach(Context ctx) {
	}

	@Override
	public void afterAppOnCreate(Context ctx) {
	}

}
