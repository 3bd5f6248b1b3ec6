/*
 * Thin wrappers over android.util.Log: the one-argument forms use a fixed shared tag, the
 * two-argument forms the caller's tag.
 */
package com.weldera.lib.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "Alnoren";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
