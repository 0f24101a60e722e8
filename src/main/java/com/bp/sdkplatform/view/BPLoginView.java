/*
 * Login page that inflates its layout and wires the find-password and register buttons to switch
 * BPLoginViewsHelper to those pages; link is shared with the register choice page.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bp.sdkplatform.util.MResource;

/**
 * 登录页面
 */
public class BPLoginView extends LinearLayout {

	public BPLoginView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_login"), this);
		link(this, "bp_login_find_password", BPLoginViewsHelper.VIEW_ID_find_password);
		link(this, "bp_login_register", BPLoginViewsHelper.VIEW_ID_reg_choose);
	}

	// 点击按钮时切换到id对应的页面
	static void link(View page, String button, final int id) {
		// The button is looked up inside page, so its name must belong to that page's layout.
		page.findViewById(MResource.findViewId(page.getContext(), button)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BPLoginViewsHelper.setDisplayedChild(id, true);
			}
		});
	}
}
