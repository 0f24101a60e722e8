// Stand-in for the Baidu location SDK (the device's location) type of this name.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean open) {
	}

	public void setAddrType(String type) {
	}

	/**
	 * Ignored: fixes stay in raw GPS coordinates, whereas Baidu converts them to the chosen
	 * coordinate type.
	 */
	public void setCoorType(String type) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPoiExtraInfo(boolean extra) {
	}
}
