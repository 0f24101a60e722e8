/*
 * Register choice page whose two buttons, wired through BPLoginView.link, switch
 * BPLoginViewsHelper to the manual-registration and fast-enter pages.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bp.sdkplatform.util.MResource;

/**
 * 注册方式选择页面
 */
public class BPRegChooseView extends LinearLayout {

	public BPRegChooseView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_reg_choose"), this);
		BPLoginView.link(this, "bp_reg_by_hand", BPLoginViewsHelper.VIEW_ID_register);
		BPLoginView.link(this, "bp_fast_enter", BPLoginViewsHelper.VIEW_ID_fast_enter);
	}
}
