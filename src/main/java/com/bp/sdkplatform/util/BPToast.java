/*
 * Shows a short toast from a string resource id, such as one MResource.findString returns.
 */
package com.bp.sdkplatform.util;

import android.content.Context;
import android.widget.Toast;

public class BPToast {

	public static void makeText(Context context, int stringId) {
		Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
	}
}
