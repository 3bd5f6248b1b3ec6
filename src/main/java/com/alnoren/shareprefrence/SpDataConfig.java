/*
 * Static accessors over the private "sp_data_config" preferences file, holding a back-key flag, a
 * cinema list, the selected cinema, a push flag and arbitrary string settings. Each call fetches
 * the preferences from the application singleton and writes with commit, so writes are
 * synchronous. Missing booleans read as false and missing strings as empty. delAll wipes every key
 * in this file, including ones written through setConfig, but leaves the "share_data" file used by
 * ShareConfig untouched.
 */
package com.alnoren.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnoren.AlnorenApplication;

/**
 * SharePreferece管理类
 * 
 */
public class SpDataConfig {

	/**
	 * Stored under "back_data"; isKeyBack reads it back and gives false if it was never set.
	 */
	public static void setKeyBack(boolean isBack) {
		SharedPreferences sp = AlnorenApplication.getInstance()
				.getSharedPreferences("sp_data_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("back_data", isBack);
		editor.commit();
	}

	public static boolean isKeyBack() {
		SharedPreferences sp = AlnorenApplication.getInstance()
				.getSharedPreferences("sp_data_config", Context.MODE_PRIVATE);
		boolean sResult = sp.getBoolean("back_data", false);
		return sResult;
	}

	/**
	 * The list is kept as one opaque string under "data_cinema_list"; its format is left to
	 * callers.
	 */
	public static void setCinemaList(String cinemaList) {
		SharedPreferences sp = AlnorenApplication.getInstance()
				.getSharedPreferences("sp_data_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("data_cinema_list", cinemaList);
		editor.commit();
	}

	public static String getCinemaList() {
		SharedPreferences sp = AlnorenApplication.getInstance()
				.getSharedPreferences("sp_data_config", Context.MODE_PRIVATE);
		String sResult = sp.getString("data_cinema_list", "");
		return sResult;
	}

	public static void setSelectCinema(String curCinema) {
		SharedPreferences sp = AlnorenApplication.getInstance()
				.getSharedPreferences("sp_data_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("data_cur_cinema", curCinema);
		editor.commit();
	}

	public static String getSelectCinema() {
		SharedPreferences sp = AlnorenApplication.getInstance()
				.getSharedPreferences("sp_data_config", Context.MODE_PRIVATE);
		String sResult = sp.getString("data_cur_cinema", "");
		return sResult;
	}
	
	/**
	 * Key "push_config"; isPushConfig treats an unset value as off.
	 */
	public static void setPushConfig(boolean isOn) {
		SharedPreferences sp = AlnorenApplication.getInstance()
				.getSharedPreferences("sp_data_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("push_config", isOn);
		editor.commit();
	}
	
	public static boolean isPushConfig() {
		SharedPreferences sp = AlnorenApplication.getInstance()
				.getSharedPreferences("sp_data_config", Context.MODE_PRIVATE);
		boolean isOn = sp.getBoolean("push_config", false);
		return isOn;
	}

	public static void delAll() {
		SharedPreferences sp = AlnorenApplication.getInstance()
				.getSharedPreferences("sp_data_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Writes into the same file as the fixed keys above, so passing one of those names as
	 * configName overwrites that setting.
	 */
	public static void setConfig(String configName, String configValue) {
		if (configName == null || configName.equals(""))
			return;

		SharedPreferences sp = AlnorenApplication.getInstance()
				.getSharedPreferences("sp_data_config", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();
		editor.putString(configName, configValue);
		editor.commit();
	}

	/**
	 * Unlike ShareConfig.getConfig, there is no caller default: a missing key and a null or empty
	 * key both give "".
	 */
	public static String getConfig(String configName) {
		if (configName == null || configName.equals(""))
			return "";
		SharedPreferences sp = AlnorenApplication.getInstance()
				.getSharedPreferences("sp_data_config", Context.MODE_PRIVATE);

		String sResult = sp.getString(configName, "");

		return sResult;
	}
}
