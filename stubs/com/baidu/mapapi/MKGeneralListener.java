// Stand-in for the Baidu map SDK (a map renderer and key check) type of this name.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
