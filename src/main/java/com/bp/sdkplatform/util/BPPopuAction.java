/*
 * Run by BPDialog when OK is tapped, just before the dialog closes.
 */
package com.bp.sdkplatform.util;

/**
 * 弹出框确定按钮的回调
 */
public interface BPPopuAction {
	void onAction();
}
