/*
 * Inherits all loading and click handling from BPHAdView unchanged; only the type differs.
 */
package com.bp.sdkplatform.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 竖向广告条(登录框左右两侧)
 */
public class BPVAdView extends BPHAdView {

	public BPVAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
