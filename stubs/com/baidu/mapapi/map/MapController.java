// Stand-in for the Baidu map SDK (a map renderer and key check) type of this name.
package com.baidu.mapapi.map;

import android.os.Message;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Moves the centre at once and sends msg immediately, whereas Baidu animates first.
	 */
	public void animateTo(GeoPoint point, Message msg) {
		mapView.center = point;
		if (msg != null) {
			msg.sendToTarget();
		}
	}

	public void setZoom(float zoom) {
		mapView.zoom = zoom;
	}

	public void enableClick(boolean enable) {
	}
}
