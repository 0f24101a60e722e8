/*
 * Holds the most recently shown login dialog in a static field so dismissDiagListen can dismiss it
 * and clear the field; calling dismissDiagListen again then does nothing.
 */
package com.bp.sdkplatform.util;

import android.content.Context;

import com.bp.sdkplatform.activity.BPLoginActivity;

public class BPLoginUtil {

	private static BPLoginActivity mLoginDialog = null;

	// 显示登录对话框
	public static void showLoginDialog(Context context) {
		mLoginDialog = new BPLoginActivity(context, MResource.findStyle(context, "BPDialog"));
		mLoginDialog.show();
	}

	// 关闭登录对话框
	public static void dismissDiagListen() {
		if (mLoginDialog != null) {
			mLoginDialog.dismiss();
			mLoginDialog = null;
		}
	}
}
