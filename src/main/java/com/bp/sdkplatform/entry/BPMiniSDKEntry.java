/*
 * Keeps the user id passed to initMiniSDK in a lazily created shared instance and attaches it to
 * every role upload, so initMiniSDK must run before BPPostGameRoleInfo or uploads carry a null
 * uid.
 */
package com.bp.sdkplatform.entry;

import android.app.Activity;

import com.bp.sdkplatform.util.BPHttpAction;
import com.bp.sdkplatform.util.BPRoleInfo;

public class BPMiniSDKEntry {

	private static BPMiniSDKEntry mInstance = null;
	private String mUid = null;

	public static BPMiniSDKEntry getInstance() {
		if (mInstance == null) {
			mInstance = new BPMiniSDKEntry();
		}
		return mInstance;
	}

	public String getUid() {
		return mUid;
	}

	public void initMiniSDK(Activity activity, String uid, BPSDKInitListener listener) {
		mUid = uid;
		listener.onFinished();
	}

	// 上传游戏角色信息到BP服务器
	public void BPPostGameRoleInfo(Activity activity, BPRoleInfo roleInfo, boolean create) {
		BPHttpAction.postRoleInfo(mUid, roleInfo, create);
	}
}
