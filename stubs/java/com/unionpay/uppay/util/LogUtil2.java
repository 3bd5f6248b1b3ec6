// Stand-in for the UnionPay plug-in's logger (not available here): writes to the Android log.
package com.unionpay.uppay.util;

import android.util.Log;

public final class LogUtil2 {

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
