// Stand-in for the Baidu map SDK (a map renderer and key check) type of this name.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
	void onMapMoveFinish();

	void onClickMapPoi(MapPoi mapPoiInfo);

	void onMapAnimationFinish();

	void onMapLoadFinish();

	void onGetCurrentMap(Bitmap bitmap);
}
