// Stand-in for the Baidu map SDK (a map renderer and key check) type of this name.
package com.baidu.mapapi.map;

public class MyLocationOverlay {

	public MyLocationOverlay(MapView mapView) {
	}

	/**
	 * The data is dropped and nothing is drawn.
	 */
	public void setData(LocationData data) {
	}

	public void enableCompass() {
	}
}
