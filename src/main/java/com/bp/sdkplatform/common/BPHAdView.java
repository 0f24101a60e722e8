/*
 * Shows an ad picture through the shared ImageLoader and, on tap, starts BPPublicActivity with tag
 * 15 and the ad's click URL, which opens that URL as a web page.
 */
package com.bp.sdkplatform.common;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bp.sdkplatform.activity.BPPublicActivity;
import com.bp.sdkplatform.dao.BPAd;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 横向广告条: 显示广告图片, 点击后在BPPublicActivity(tag 15)中打开广告链接
 */
public class BPHAdView extends ImageView {

	public BPHAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call replaces the click listener, so a tap always opens the last ad set; ad must not be
	 * null.
	 */
	public void setAd(final BPAd ad) {
		ImageLoader.getInstance().displayImage(ad.getImageUrl(), this);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), BPPublicActivity.class);
				intent.putExtra("tag", 15);
				intent.putExtra("url", ad.getClickUrl());
				getContext().startActivity(intent);
			}
		});
	}
}
