// Stand-in for the Baidu map SDK (a map renderer and key check) type of this name.
// A plain View that keeps its overlays, zoom and centre; it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	GeoPoint center;
	float zoom;
	private boolean paused, destroyed;
	private final List<Object> overlays = new ArrayList<Object>();
	private final MapController controller = new MapController(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Object> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public void destroy() {
		destroyed = true;
	}

	public void refresh() {
		invalidate();
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	/**
	 * Ignored, so none of the listener's callbacks ever fire, unlike Baidu's MapView.
	 */
	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putFloat("bmap_zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle state) {
		zoom = state.getFloat("bmap_zoom", zoom);
	}
}
