/*
 * Shows one photo from a URL list through ImageLoader and advances on each tap, wrapping from the
 * last to the first; initPhotos must come before the first tap.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片预览: 点击显示下一张
 */
public class BPImagePreview extends ImageView {

	private ArrayList<String> photos = null;
	private int position = 0;

	public BPImagePreview(Context context) {
		super(context);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With 2 photos at position 1, (1+1)%2 = 0 wraps to the first photo.
				position = (position + 1) % photos.size();
				showPhoto();
			}
		});
	}

	public void initPhotos(ArrayList<String> photos, int position) {
		this.photos = photos;
		this.position = position;
		showPhoto();
	}

	private void showPhoto() {
		ImageLoader.getInstance().displayImage(photos.get(position), this);
	}
}
