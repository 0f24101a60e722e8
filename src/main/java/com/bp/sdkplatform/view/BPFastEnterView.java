/*
 * Fast-enter page that only inflates its layout by name; the fast-enter button on the register
 * choice page switches to it.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bp.sdkplatform.util.MResource;

/**
 * 快速进入页面
 */
public class BPFastEnterView extends LinearLayout {

	public BPFastEnterView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_fast_enter"), this);
	}
}
