/*
 * Web page on the FAQ address whose back key steps back through its history and, once none
 * remains, finishes the hosting activity with a slide-out; other keys are reported as unhandled.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.view.KeyEvent;

import com.bp.sdkplatform.util.BPHttpAction;

/**
 * 常见问题页面
 */
public class BPFAQView extends BPNetView {

	public BPFAQView(Context context) {
		super(context);
		loadUrl(BPHttpAction.FAQ_URL);
	}

	// 返回键: 网页能后退时后退, 否则关闭页面
	public boolean onKeyDownListen(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			BPSingleImagePreView.finishActivity(context);
		}
		return true;
	}
}
