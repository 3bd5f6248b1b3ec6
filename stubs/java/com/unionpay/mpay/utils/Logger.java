// Stand-in for the UnionPay plug-in's logger (not available here): writes to the Android log.
package com.unionpay.mpay.utils;

import android.util.Log;

public final class Logger {

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
