/*
 * Locks an activity to the orientation it currently has, through a lazily created shared instance.
 */
package com.bp.sdkplatform.entry;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class BPPlatformEntry {

	private static BPPlatformEntry mInstance = null;

	public static BPPlatformEntry getInstance() {
		if (mInstance == null) {
			mInstance = new BPPlatformEntry();
		}
		return mInstance;
	}

	// 保持屏幕当前的方向
	public void initScreenOrientation(Activity activity) {
		// Anything other than landscape, including an undefined orientation, is locked to
		// portrait.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
