/*
 * Application subclass that stores itself in a static field during onCreate, so both static
 * getters return null until then; mUserInfo is a shared static UserInfo slot.
 */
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
		return getAlnorenInstance();
	}
	
	public synchronized static AlnorenApplication getAlnorenInstance() {  
        return instance;  
    }  
	
	public void onLowMemory() {
		super.onLowMemory();
	}
}
