package com.weldera.lib.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldera.lib.CommonApplication;

public class SpConfig {

	public static void setIMEI(String imei){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("imei_config", imei);
		editor.commit();
	}

	public static String getIMEI(){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getString("imei_config", "");
	}
	
	public static void setMAC(String mac){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("mac_config", mac);
		editor.commit();
	}
	
	public static String getMAC(){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getString("mac_config", "");
	}
	
	public static void setProductType(String productType){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("product_type", productType);
		editor.commit();
	}
	
	public static String getProductType(){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getString("product_type", "");
	}
	
	public static void setNextUpdataTime(long updataTime){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("updata_time", updataTime);
		editor.commit();
	}
	
	public static long getNextUpdataTime(){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getLong("updata_time", 0);
	}

	public static void delAll(){
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}
	
	public static void setConfig(String configName, String configValue){
		if(configName==null||configName.equals("")){
			return ;
		}
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(configName, configValue);
		editor.commit();
	}
	
	public static String getConfig(String configName){
		if(configName==null||configName.equals("")){
			return "";
		}
		SharedPreferences sp = CommonApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getString(configName, "");
	}
}
