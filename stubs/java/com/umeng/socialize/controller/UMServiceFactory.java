// Stand-in for the Umeng share SDK (not available here): one share service per descriptor.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
	private static final Map<String, UMSocialService> sServices = new HashMap<String, UMSocialService>();

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return sServices.computeIfAbsent(descriptor, d -> new UMSocialService());
	}
}
