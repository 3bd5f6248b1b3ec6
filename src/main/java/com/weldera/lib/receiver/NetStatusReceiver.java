/*
 * On each broadcast, recomputes the static netStatus from the active network. A network still
 * connecting counts as connected, and every non-mobile type, not only WiFi, yields 1; before the
 * first broadcast the value stays 0.
 */
package com.weldera.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatusReceiver extends BroadcastReceiver {
	// 网络状态：2 移动网络，1 WiFi，0 无网络
	public static int netStatus = 0;

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnectedOrConnecting()) {
			netStatus = 0;
		} else {
			netStatus = info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
		}
	}
}
