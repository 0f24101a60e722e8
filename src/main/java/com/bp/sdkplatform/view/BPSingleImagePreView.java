/*
 * Image page showing the picture at an intent's url extra; back finishes the hosting activity with
 * a slide-out, and that context must be an Activity. BPFAQView reuses finishActivity.
 */
package com.bp.sdkplatform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bp.sdkplatform.util.MResource;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 单张图片预览
 */
public class BPSingleImagePreView extends ImageView {

	public BPSingleImagePreView(Context context) {
		super(context);
	}

	public void preImageView(Intent intent) {
		ImageLoader.getInstance().displayImage(intent.getStringExtra("url"), this);
	}

	public boolean onKeyDownListen(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity(getContext());
			return true;
		}
		return false;
	}

	// 关闭页面, 向右滑出
	static void finishActivity(Context context) {
		Activity activity = (Activity) context;
		activity.finish();
		// Called right after finish so the animation applies to this exit; 0 gives the revealed
		// activity no enter animation.
		activity.overridePendingTransition(0, MResource.findAnim(context, "bp_push_right_out"));
	}
}
