// Stand-in for the Baidu location SDK (the device's location) type of this name.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final Location fix;
	private final String addrStr;

	BDLocation(Location fix, String addrStr) {
		this.fix = fix;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	public float getRadius() {
		return fix.getAccuracy();
	}

	public float getDerect() {
		return fix.getBearing();
	}

	public String getAddrStr() {
		return addrStr;
	}
}
