/*
 * Stand-in for the map vendor's location SDK client (com.baidu.location.LocationClient), which no
 * registry serves. It has no location service of its own: start() reports the device's last known
 * position (android.location.LocationManager, any provider) to the registered listeners on the main
 * thread, once per start; with no known position nothing is reported. stop() ends the reporting.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Location fix = lastKnown();
				if (!started || fix == null) {
					return;
				}
				BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private Location lastKnown() {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (lm == null) {
				return null;
			}
			for (String provider : lm.getAllProviders()) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null) {
					return l;
				}
			}
		} catch (SecurityException e) {
			// no location permission: nothing to report
		}
		return null;
	}
}
