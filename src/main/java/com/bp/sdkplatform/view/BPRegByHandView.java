/*
 * Manual-registration page that only inflates its layout by name; the by-hand button on the
 * register choice page switches to it.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bp.sdkplatform.util.MResource;

/**
 * 手动注册页面
 */
public class BPRegByHandView extends LinearLayout {

	public BPRegByHandView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_reg_by_hand"), this);
	}
}
