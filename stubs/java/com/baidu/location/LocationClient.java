// Stand-in for the Baidu location SDK (not available here): start() reports one BDLocation to the
// registered listeners on the main thread, taken from the system property "alnoren.location" =
// "latitude,longitude,city" (locType 161); without it the fix fails (locType 62).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		String setting = System.getProperty("alnoren.location");
		final BDLocation location;
		if (setting == null) {
			location = new BDLocation(62, 0, 0, null);
		} else {
			String[] parts = setting.split(",", 3);
			location = new BDLocation(161, Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
					parts.length > 2 ? parts[2].trim() : null);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}
}
