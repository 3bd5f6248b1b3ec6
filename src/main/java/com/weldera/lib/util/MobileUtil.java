/*
 * Device and package queries built on the application context from CommonApplication. Version data
 * comes from a fresh PackageManager lookup on each call; if the package is not found, an empty
 * PackageInfo makes the version code 0 and the name null.
 */
package com.weldera.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.weldera.lib.CommonApplication;

public class MobileUtil {

	public static String getSdCardPath() {
		// The trailing slash lets callers append a file name directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	private static PackageInfo getPackageInfo() {
		Context context = CommonApplication.getInstance();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return new PackageInfo();
		}
	}

	@SuppressWarnings("deprecation")
	public static int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public static String getVersionName() {
		return getPackageInfo().versionName;
	}

	public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static int getScreenWidthIntPx() {
		return getDeviceDisplayMetrics(CommonApplication.getInstance()).widthPixels;
	}
}
