/*
 * Persists device settings (IMEI, MAC, product type, next update time) and free-form string
 * entries in one private SharedPreferences file named by Constants.SP_CONFIG, fetched from the
 * CommonApplication singleton on each call. Each write goes through an editor and commits
 * synchronously. Getters fall back to "" or 0 when a key is absent. delAll wipes the whole file,
 * including entries written through setConfig.
 */
package com.weldera.lib.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldera.lib.CommonApplication;
import com.weldera.lib.Constants;

public class SpConfig {

	public static void setIMEI(String imei){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences(Constants.SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Constants.IMEI_CONFIG, imei);
		// commit blocks until the write reaches storage and returns a success flag, which is
		// ignored here.
		editor.commit();
	}

	public static String getIMEI(){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences(Constants.SP_CONFIG, Context.MODE_PRIVATE);
		return sp.getString(Constants.IMEI_CONFIG, "");
	}
	
	public static void setMAC(String mac){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences(Constants.SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Constants.MAC_CONFIG, mac);
		editor.commit();
	}
	
	public static String getMAC(){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences(Constants.SP_CONFIG, Context.MODE_PRIVATE);
		return sp.getString(Constants.MAC_CONFIG, "");
	}
	
	public static void setProductType(String productType){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences(Constants.SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Constants.CONFIG_PRODUCTTYPE, productType);
		editor.commit();
	}
	
	public static String getProductType(){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences(Constants.SP_CONFIG, Context.MODE_PRIVATE);
		return sp.getString(Constants.CONFIG_PRODUCTTYPE, "");
	}
	
	public static void setNextUpdataTime(long updataTime){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences(Constants.SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(Constants.UPDATA_TIME, updataTime);
		editor.commit();
	}
	
	public static long getNextUpdataTime(){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences(Constants.SP_CONFIG, Context.MODE_PRIVATE);
		// 0 is returned while no time has been stored yet.
		return sp.getLong(Constants.UPDATA_TIME, 0);
	}

	public static void delAll(){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences(Constants.SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// clear removes every key in this file, not only the ones named in Constants, so setConfig
		// entries are lost too.
		editor.clear();
		editor.commit();
	}
	
	public static void setConfig(String configName, String configValue){
		// A null or empty name is ignored and nothing is written; a null configValue reaches
		// putString, which removes the key.
		if(configName==null||configName.equals("")){
			return ;
		}
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences(Constants.SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(configName, configValue);
		editor.commit();
	}
	
	public static String getConfig(String configName){
		// Mirrors setConfig's guard, so an invalid name yields "" before getString is reached.
		if(configName==null||configName.equals("")){
			return "";
		}
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences(Constants.SP_CONFIG, Context.MODE_PRIVATE);
		// Free-form names share this file with the fixed keys, so a name equal to one of those
		// Constants values reads that setting.
		return sp.getString(configName, "");
	}
}
