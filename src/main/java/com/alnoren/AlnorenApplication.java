package com.alnoren;

import com.weldera.lib.CommonApplication;
import com.alnoren.model.UserInfo;

public class AlnorenApplication extends CommonApplication {
	
	private static AlnorenApplication instance = null;
	
	public static UserInfo mUserInfo = null;
	
	@Override  
    public void onCreate() {  
        super.onCreate();  
        instance = this;
    }  
	
	public static CommonApplication getInstance() {
		return getInstance_2();
	}
	
	public synchronized static AlnorenApplication getInstance_2() {  
        return instance;  
    }  
	
	public void onLowMemory() {
		super.onLowMemory();
	}
}
