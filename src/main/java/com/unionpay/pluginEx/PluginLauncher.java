/*
 * Reads the extras of the activity that started the payment, settles the mode, and passes the
 * order data to the PluginIntentLauncher method that matches payRequest.pluginInfo.reqId. The apk,
 * jar and Tencent variants take the order number from the "paydata" extra; the browser variant
 * takes the "uppayuri" and "resultIntentAction" extras instead.
 */
package com.unionpay.pluginEx;

import android.app.Activity;
import android.os.Bundle;

import com.unionpay.mpay.utils.Logger;
import com.unionpay.uppay.model.PayRequest;

public final class PluginLauncher
{

    private static String uppayUriKey = "uppayuri";
    private static String useTestModeKey = "UseTestMode";
    private static String payDataKey = "paydata";
    private static String resultIntentActionKey = "resultIntentAction";
    private static String exModeKey = "ex_mode";

    public static void startPayment(Activity payActivity, PayRequest payRequest)
    {
    	Bundle bundle = payActivity.getIntent().getExtras();
    	
    	Logger.debug("uppay", "Plugin.reqId="+payRequest.pluginInfo.reqId);
		String mode = bundle.getString(exModeKey);
		// When no ex_mode extra is present, the mode is "00", or "01" when the UseTestMode extra
		// is true.
		if (mode == null) {
			mode = "00";
			if (bundle.getBoolean(useTestModeKey))
				mode = "01";
			
		}
	    // A reqId outside 0 to 3 starts nothing.
	    switch (payRequest.pluginInfo.reqId)
	    {
	    case 0:
	    	PluginIntentLauncher.startPayByApk(payActivity, bundle.getString(payDataKey), mode);
	        break;
		    
	    case 1:
	    	// The browser path does not use mode.
	    	PluginIntentLauncher.startPayByBrowser(payActivity, bundle.getString(uppayUriKey), bundle.getString(resultIntentActionKey));
		    break;

	    case 2:
	    	PluginIntentLauncher.startPayByJar(payActivity, bundle.getString(payDataKey), mode);
	        break;

	    case 3:
	    	// The Tencent IDs come from payRequest, not from the extras.
	    	PluginIntentLauncher.startPayByTencent(payActivity, bundle.getString(payDataKey), payRequest.tencentWid, payRequest.tencentUid, mode);
	    	break;
        default:
        	break;
        }
    	
    }
    
}
