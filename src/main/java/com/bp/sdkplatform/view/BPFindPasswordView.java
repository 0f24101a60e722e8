/*
 * Find-password page with a tip popup that is built on first need and then reused. The tip shows
 * when its button is tapped and, when showTip is set, whenever the page becomes visible while
 * attached. checkPopupWindow closes a showing tip and reports whether it did, so a caller can
 * spend one back press on it.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bp.sdkplatform.util.MResource;

/**
 * 找回密码页面, 用弹出窗口说明找回密码的方法
 */
public class BPFindPasswordView extends LinearLayout {

	private boolean showTip;
	private PopupWindow popupWindow = null;

	public BPFindPasswordView(Context context, boolean showTip) {
		super(context);
		this.showTip = showTip;
		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_find_password"), this);
		findViewById(MResource.findViewId(context, "bp_find_password_tip")).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});
	}

	// 页面显示时弹出说明
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// A popup needs a window token to anchor to, so changes before attachment are skipped;
		// changedView == this ignores changes reported for ancestors.
		if (showTip && changedView == this && visibility == VISIBLE && getWindowToken() != null) {
			showPopupWindow();
		}
	}

	private void showPopupWindow() {
		if (popupWindow == null) {
			TextView tip = new TextView(getContext());
			tip.setText("请联系客服找回密码");
			tip.setTextColor(Color.WHITE);
			tip.setBackgroundColor(Color.DKGRAY);
			tip.setPadding(20, 20, 20, 20);
			popupWindow = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Keeps a repeated tap from showing the open tip again.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
		}
	}

	// 弹出窗口显示时关闭它并返回true, 否则返回false
	public boolean checkPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}
}
