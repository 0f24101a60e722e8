/*
 * Callback through which BPMiniSDKEntry.initMiniSDK reports its outcome.
 */
package com.bp.sdkplatform.entry;

public interface BPSDKInitListener {
	void onFinished();

	void onFailed();
}
