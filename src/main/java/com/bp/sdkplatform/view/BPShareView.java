/*
 * Share page for typed text and an optional place. The location label starts a location page for
 * result, and that answer fills the label and keeps its gps string. The send button hands the
 * text, with place and gps appended once one was picked, to any app taking ACTION_SEND text/plain.
 * The context must be an Activity, and that Activity must pass its results to onActivityResult
 * here.
 */
package com.bp.sdkplatform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bp.sdkplatform.activity.BPPublicActivity;
import com.bp.sdkplatform.util.MResource;

/**
 * 分享页面: 文字和位置
 */
public class BPShareView extends LinearLayout {

	private static final int REQUEST_LOCATION = 18;

	private Context context = null;
	private EditText textView = null;
	private TextView locationView = null;
	private String gps = null;

	public BPShareView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_share"), this);
		((TextView) findViewById(MResource.findViewId(context, "common_title"))).setText("分享");
		TextView sendView = (TextView) findViewById(MResource.findViewId(context, "common_right_textview"));
		sendView.setText("发送");
		sendView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		textView = (EditText) findViewById(MResource.findViewId(context, "bp_share_text"));
		locationView = (TextView) findViewById(MResource.findViewId(context, "bp_share_location"));
		// 打开位置页面选择位置
		locationView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BPShareView.this.context, BPPublicActivity.class);
				intent.putExtra("tag", 18);
				((Activity) BPShareView.this.context).startActivityForResult(intent, REQUEST_LOCATION);
			}
		});
	}

	// 位置页面返回 7 时带回 "gps" 和 "position"
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 7 with data counts; any other return keeps the earlier choice.
		if (resultCode == 7 && data != null) {
			gps = data.getStringExtra("gps");
			locationView.setText(data.getStringExtra("position"));
		}
	}

	private void share() {
		String text = textView.getText().toString();
		// With text hi, place P and gps 39.9,116.4, the message is hi, a newline, then P
		// (39.9,116.4).
		if (gps != null) {
			text += "\n" + locationView.getText() + " (" + gps + ")";
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(intent);
	}
}
