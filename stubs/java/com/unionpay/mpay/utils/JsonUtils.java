// Stand-in for the UnionPay plug-in's JSON helpers (not available here): null when the key is missing.
package com.unionpay.mpay.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {

	public static String getString(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	public static JSONArray getArray(JSONObject json, String key) {
		return json.optJSONArray(key);
	}

	public static JSONArray getJsonArray(JSONObject json, String key) {
		return json.optJSONArray(key);
	}

	public static String getStringAt(JSONArray array, int index) {
		return array.optString(index);
	}
}
