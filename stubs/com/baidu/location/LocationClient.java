// Stand-in for the Baidu location SDK (the device's location) type of this name.
// Hands on to Android's LocationManager (GPS provider): each fix becomes a BDLocation whose address
// line comes from Android's Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager manager;
	private final Geocoder geocoder;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		public void onLocationChanged(Location fix) {
			deliver(fix);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context);
	}

	public Geocoder getGeocoder() {
		return geocoder;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		// A span of 0 streams GPS fixes without pause, whereas Baidu treats a span under 1000 ms
		// as a request for a single fix.
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0, updates, Looper.getMainLooper());
		started = true;
	}

	public int requestLocation() {
		Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// Returns 1 when there is no cached GPS fix, whereas Baidu's 1 means the service was not
		// started; here a found fix is delivered within this call.
		if (fix == null) {
			return 1;
		}
		deliver(fix);
		return 0;
	}

	public void stop() {
		manager.removeUpdates(updates);
		started = false;
	}

	private void deliver(Location fix) {
		String address = null;
		try {
			List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				address = found.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
		}
		BDLocation location = new BDLocation(fix, address);
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}
}
