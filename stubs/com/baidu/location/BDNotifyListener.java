// Stand-in for the Baidu location SDK (the device's location) type of this name.
package com.baidu.location;

public abstract class BDNotifyListener {
	public void onNotify(BDLocation location, float distance) {
	}
}
