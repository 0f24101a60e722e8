/*
 * Looks resource ids up by name and type in the context's own package through
 * Resources.getIdentifier; each public finder only fixes the type.
 */
package com.bp.sdkplatform.util;

import android.content.Context;

/**
 * 按名称查找资源ID
 */
public class MResource {

	public static int findLayout(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int findViewId(Context context, String name) {
		return find(context, name, "id");
	}

	public static int findString(Context context, String name) {
		return find(context, name, "string");
	}

	public static int findDrawable(Context context, String name) {
		return find(context, name, "drawable");
	}

	public static int findAnim(Context context, String name) {
		return find(context, name, "anim");
	}

	public static int findStyle(Context context, String name) {
		return find(context, name, "style");
	}

	private static int find(Context context, String name, String type) {
		// getIdentifier returns 0 when nothing matches, so a wrong name surfaces only when the id
		// is used.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
