/*
 * Drives the map location screen that BPPublicActivity shows for tag 18, using Robolectric's
 * activity controller. launch builds the activity and finds the BPLocationOverlayView as the first
 * child of the content frame and the MapView by resource name, so every test must call launch
 * before using view or map. Fixes go through the shadow LocationManager, and the main looper is
 * idled so that queued callbacks run before the map centre is read.
 */
package com.bp.sdkplatform.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.bp.sdkplatform.activity.BPPublicActivity;
import com.bp.sdkplatform.application.BPApplication;
import com.bp.sdkplatform.util.MResource;
import com.jalvalia.kof.uc.Hosts;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BPLocationOverlayViewTest {

	private ActivityController<BPPublicActivity> controller;
	private BPLocationOverlayView view;
	private MapView map;

	@Before
	public void setUp() throws Exception {
		// Hosts.start grants the location and phone-state permissions and resets Unity's messages
		// and current activity, so each test begins from the same host state.
		Hosts.start("YOUR_APP_KEY");
	}

	private void launch(Intent intent) {
		// setup runs create, start and resume, so the view exists when the next line looks for it;
		// putExtra also changes the caller's intent.
		controller = Robolectric.buildActivity(BPPublicActivity.class, intent.putExtra("tag", 18)).setup();
		view = (BPLocationOverlayView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		map = (MapView) view.findViewById(MResource.findViewId(view.getContext(), "bmapView"));
	}

	/**
	 * Builds a GPS fix with only latitude and longitude set; the map reports its centre in
	 * microdegrees, so 39.915 is read back as 39915000.
	 */
	private static Location fix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		return fix;
	}

	private LocationManager locationManager() {
		return (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void deviceFixesMoveTheMapAndSendReturnsThePlace() {
		launch(new Intent());
		assertTrue(BPApplication.mBMapMan.isStarted());
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "北京市东城区");
		// The shadow geocoder answers every lookup with this one address, so the position sent
		// back does not depend on which fix is looked up.
		shadowOf(view.mLocClient.getGeocoder()).setFromLocation(Arrays.asList(address));
		shadowOf(locationManager()).simulateLocation(fix(39.915, 116.404));
		// Idling runs whatever the simulated fix queued on the main looper before the centre is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(39915000, map.getMapCenter().getLatitudeE6());

		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(31.23, 121.47));
		view.findViewById(MResource.findViewId(view.getContext(), "common_title")).performClick();
		assertEquals(121470000, map.getMapCenter().getLongitudeE6());

		view.findViewById(MResource.findViewId(view.getContext(), "common_right_textview")).performClick();
		ShadowActivity activity = shadowOf(controller.get());
		assertEquals(7, activity.getResultCode());
		assertEquals("31.23,121.47", activity.getResultIntent().getStringExtra("gps"));
		assertEquals("北京市东城区", activity.getResultIntent().getStringExtra("position"));
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void aGpsExtraHidesTheTitleAndPinsThePoint() {
		launch(new Intent().putExtra("gps", "22.5,114.1"));
		assertEquals(View.GONE, view.findViewById(MResource.findViewId(view.getContext(), "map_titile")).getVisibility());
		shadowOf(locationManager()).simulateLocation(fix(39.915, 116.404));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(22500000, map.getMapCenter().getLatitudeE6());
		assertEquals(114100000, map.getMapCenter().getLongitudeE6());
	}

	@Test
	public void lifecycleReachesTheMapAndTheLocationClientAndBackFinishes() {
		launch(new Intent());
		controller.pause();
		assertTrue(map.isPaused());
		controller.resume();
		assertFalse(map.isPaused());
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		assertEquals(14f, state.getFloat("bmap_zoom"), 0f);
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		// Under Robolectric, finishing only marks the activity, so the controller must drive
		// pause, stop and destroy itself before the teardown can be checked.
		controller.pause().stop().destroy();
		assertFalse(view.mLocClient.isStarted());
		assertTrue(map.isDestroyed());
		assertFalse(BPApplication.mBMapMan.isStarted());
	}
}
