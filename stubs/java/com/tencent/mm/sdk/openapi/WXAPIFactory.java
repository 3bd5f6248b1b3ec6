// Stand-in for the WeChat SDK (not available here): no WeChat app on the device unless a test says so; keeps the last request sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	private static boolean sWXAppInstalled;
	private static BaseReq sLastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}

			public boolean isWXAppInstalled() {
				return sWXAppInstalled;
			}

			public boolean sendReq(BaseReq req) {
				sLastReq = req;
				return true;
			}
		};
	}

	// for tests
	public static void setWXAppInstalled(boolean installed) {
		sWXAppInstalled = installed;
	}

	// for tests
	public static BaseReq getLastReq() {
		return sLastReq;
	}
}
