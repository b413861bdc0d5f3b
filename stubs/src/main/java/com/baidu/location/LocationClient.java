// Stand-in for the Baidu location SDK (a device service): start() delivers one fix, read from
// Java system properties (location.latitude, location.longitude, location.province, location.city,
// location.street, location.address) with fixed defaults, posted to the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private BDLocationListener listener;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (started && listener != null) {
					listener.onReceiveLocation(new BDLocation(
							Double.parseDouble(System.getProperty("location.latitude", "39.915")),
							Double.parseDouble(System.getProperty("location.longitude", "116.404")),
							System.getProperty("location.province", "北京市"),
							System.getProperty("location.city", "北京市"),
							System.getProperty("location.street", "长安街"),
							System.getProperty("location.address", "北京市东城区长安街")));
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
