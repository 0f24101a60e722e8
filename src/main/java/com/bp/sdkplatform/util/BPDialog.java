/*
 * Message dialog whose OK button, or an optional timer, runs close, which dismisses the dialog and
 * finishes the hosting activity. The context must therefore be an Activity, and setData must
 * follow show(), because onCreate is where the content view is found.
 */
package com.bp.sdkplatform.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 提示框: 内容和确定按钮, 关闭时结束所在的Activity
 */
public class BPDialog extends Dialog {

	private Context context = null;
	private TextView contentView = null;
	private BPPopuAction action = null;

	public BPDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.findLayout(context, "bp_dialog"));
		contentView = (TextView) findViewById(MResource.findViewId(context, "bp_dialog_content"));
		findViewById(MResource.findViewId(context, "bp_dialog_ok")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null action just closes.
				if (action != null) {
					action.onAction();
				}
				close();
			}
		});
	}

	// time大于0时, time毫秒后自动关闭
	public void setData(String content, BPPopuAction action, long time) {
		this.action = action;
		contentView.setText(content);
		// With time 3000 the dialog closes 3000 ms after setData; zero or less leaves closing to
		// OK.
		if (time > 0) {
			contentView.postDelayed(new Runnable() {
				@Override
				public void run() {
					close();
				}
			}, time);
		}
	}

	private void close() {
		dismiss();
		((Activity) context).finish();
	}
}
