// Stand-in for the UnionPay plug-in's session constants (not available here): what the SMS page reads and keeps.
package com.unionpay.mpay.views;

import org.json.JSONArray;

final class PayConstants {
	static JSONArray verifyElements;
	static int smsRequestKey;
	static String openInfo;
}
