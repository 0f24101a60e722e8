// Stand-in for the Baidu map SDK (a map renderer and key check) type of this name.
// The key check always refuses (300); with no active network it also reports error 2.
package com.baidu.mapapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BMapManager {
	private final Context context;
	private boolean started, destroyed;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			listener.onGetNetworkState(2);
		}
		listener.onGetPermissionState(300);
		return true;
	}

	public boolean start() {
		started = !destroyed;
		return started;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public void destroy() {
		destroyed = true;
		started = false;
	}
}
