/*
 * Starts the payment activity for result, using request code 100, in one of four ways. Each way
 * puts a "reqOriginalId" from 0 to 3 in the extras, together with its own order or URI data. The
 * jar and Tencent variants name PayActivityEx as a class in this app through setClass. The apk and
 * browser variants address the activity by package and class name, so it is resolved in the
 * separately installed app.
 */
package com.unionpay.pluginEx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.mpay.utils.Logger;
import com.unionpay.uppay.PayActivityEx;

public final class PluginIntentLauncher
{
    /**
     * These are used only by setClassName in the apk and browser variants.
     */
    private static String packageName= "com.unionpay.uppay";
    private static String activityName = "com.unionpay.uppay.PayActivityEx";
    
	public static void startPayByJar(Activity activity, String tn, String ex_mode)
	{
		final Bundle bundle = new Bundle();
		// The reqOriginalId values match the case labels in PluginLauncher.startPayment: 0 for
		// apk, 1 for browser, 2 for jar and 3 for Tencent.
		bundle.putInt("reqOriginalId", 2);
		bundle.putString("ex_mode", ex_mode);
		bundle.putString("tn", tn);
		bundle.putBoolean("invokedbyplugin", true);

		Logger.debug("uppay", "jar:tn = " + tn + ", mode=" + ex_mode);
		Intent intent = new Intent();
		intent.putExtras(bundle);

		intent.setClass(activity, PayActivityEx.class);
	    // All four variants use request code 100, so the caller's onActivityResult cannot tell
	    // them apart by that code.
	    activity.startActivityForResult(intent, 100);
	}
	
	public static void startPayByTencent(Activity activity, String tn, String tencentWID, String tencentUID, String ex_mode)
	{
		final Bundle bundle = new Bundle();
		bundle.putInt("reqOriginalId", 3);
		bundle.putString("ex_mode", ex_mode);
		bundle.putString("tn", tn);
		// The Tencent IDs travel as extras next to tn and ex_mode.
		bundle.putString("tencentWID", tencentWID);
		bundle.putString("tencentUID", tencentUID);

		Intent intent = new Intent();
		intent.putExtras(bundle);

		intent.setClass(activity, PayActivityEx.class);
	    activity.startActivityForResult(intent, 100);
	}

	public static void startPayByApk(Activity activity, String tn, String ex_mode) {
	   Logger.debug("uppay", "startPayByApk() +++");
	   Bundle bundle = new Bundle();
	   bundle.putInt("reqOriginalId", 0);
	   bundle.putString("ex_mode", ex_mode);
	   bundle.putString("tn", tn);
	   bundle.putBoolean("invokedbyplugin", true);
	   Logger.debug("uppay", "apk:tn = " + tn + ", mode=" + ex_mode);
	   Intent intent = new Intent();
	   intent.putExtras(bundle);
	   // Because the target is named by package, startActivityForResult throws
	   // ActivityNotFoundException when no installed app provides that activity.
	   intent.setClassName(packageName, activityName);
	   activity.startActivityForResult(intent, 100);
	   Logger.debug("uppay", "startPayByApk() ---");
	}
	
	public static void startPayByBrowser(Activity activity, String uppayUri, String resultIntentAction)
	{
		final Bundle bundle = new Bundle();
		bundle.putInt("reqOriginalId", 1);
		bundle.putString("resultIntentAction", resultIntentAction);
		// The browser variant sends the URI and the result action, and no tn or mode.
		bundle.putString("uppayuri", uppayUri); 
		bundle.putBoolean("invokedbyplugin", true); 
		Logger.debug("uppay", "browser:uppayuri = " + uppayUri + ", resultIntentAction=" + resultIntentAction);
		Intent intent = new Intent();
		intent.putExtras(bundle);
	
	    intent.setClassName(packageName, activityName);
	    activity.startActivityForResult(intent, 100);
	}
	   
}
