/*
 * Page with a title bar and a WebView found by name in its inflated layout; subclasses such as
 * BPFAQView use the protected context and webView fields.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bp.sdkplatform.util.MResource;

/**
 * 网页页面: 标题栏和WebView
 */
public class BPNetView extends LinearLayout {

	protected Context context = null;
	protected WebView webView = null;
	private TextView titleView = null;

	public BPNetView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_net"), this);
		titleView = (TextView) findViewById(MResource.findViewId(context, "common_title"));
		webView = (WebView) findViewById(MResource.findViewId(context, "bp_webview"));
		// 链接在本页面内打开
		webView.setWebViewClient(new WebViewClient());
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Every URL loads into the same WebView, so earlier pages stay in the history that canGoBack
	 * checks.
	 */
	public void loadUrl(String url) {
		webView.loadUrl(url);
	}
}
