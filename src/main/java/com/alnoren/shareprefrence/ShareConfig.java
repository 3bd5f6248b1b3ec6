/*
 * Static helpers that store and read string settings in the private "share_data" preferences file
 * of the application singleton, so values persist across restarts.
 */
package com.alnoren.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnoren.AlnorenApplication;

/**
 * SharePreferece管理类
 * 
 */
public class ShareConfig {

	/**
	 * @param configName
	 *            key
	 * @param configValue
	 *            value
	 */
	public static void setConfig(String configName, String configValue) {
		// A null or empty key is ignored silently and nothing is written.
		if (configName == null || configName.equals(""))
			return;

		SharedPreferences sp = AlnorenApplication.getInstance().getSharedPreferences("share_data", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();
		editor.putString(configName, configValue);
		// commit writes synchronously, blocking the calling thread until the file is saved.
		editor.commit();
	}

	public static String getConfig(String configName, String defaultConfigValue) {
		// A null or empty key returns "", not the caller's default.
		if (configName == null || configName.equals(""))
			return "";
		SharedPreferences sp = AlnorenApplication.getInstance().getSharedPreferences("share_data", Context.MODE_PRIVATE);

		String sResult = sp.getString(configName, defaultConfigValue);

		return sResult;
	}
}
