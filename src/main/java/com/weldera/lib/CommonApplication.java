/*
 * Application subclass holding process-wide state: a static self-reference set in the constructor,
 * the input method service, the display density, and two lazily created string maps for header and
 * URL parameters. onCreate caches the service and density, then calls setNetAndSDCard, which seeds
 * static network and storage flags on the two receiver classes and registers those receivers to
 * keep the flags current. Other code reaches this object through getInstance, and runOnUIThread
 * queues work on the Handler created with the object.
 */
package com.weldera.lib;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.weldera.lib.config.CachePathConstants;
import com.weldera.lib.receiver.ExternalStorageReceiver;
import com.weldera.lib.receiver.NetStatusReceiver;
import com.weldera.lib.util.LogUtil;
import com.weldera.lib.util.MobileUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonApplication extends Application {
    /**
     * Set in the constructor rather than onCreate, so getInstance already returns this object
     * while onCreate is still running.
     */
    private static CommonApplication instance = null;
    private InputMethodManager mInputMethodManager = null;
    private float mScaleDensity = 0;
    
    public Map<String, String> mHeadParams = null;
    public Map<String, String> mUrlParams = null;
    
    /**
     * Created during construction with no Looper argument, so it binds to the Looper of the thread
     * that builds the application object.
     */
    private Handler mObservableHandler = new Handler();
    
    public CommonApplication() {
        super();
        instance = this;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // Logical density factor, for example 2.0 when one dp equals two pixels; getScaleDensity
        // returns 0 until this line has run.
        mScaleDensity = MobileUtil.getDeviceDisplayMetrics(this).density;
        
        // Each call to setNetAndSDCard registers new receiver instances in addition to any
        // registered earlier.
        setNetAndSDCard();
    }
    
    // 获取应用程序实例
    public static synchronized CommonApplication getInstance() {
        return instance;
    }
    
    /**
     * 在主线程执行
     * 
     * @param runnable
     */
    public void runOnUIThread(Runnable runnable){
    	// post always queues the runnable, so it runs later even when the caller is already on
    	// that thread.
    	mObservableHandler.post(runnable);
    }
    
    /**
     * Writes the name into a static field of CachePathConstants that is shared with every other
     * reader.
     */
    protected void setCachePathConstants(String appName) {
        CachePathConstants.APP_NAME = appName;
    }
    
    /**
     * 获取网络和SDCard状态
     */
    @SuppressWarnings("deprecation")
	public void setNetAndSDCard() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Null when no network is active; the branch below then falls back to the per-type
        // entries.
        NetworkInfo allNetInfo = connectivityManager.getActiveNetworkInfo();
        // 网络状态：2 移动网络，1 WiFi，0 无网络
        if (allNetInfo == null) {
            // Mobile is tested before WiFi, so if both report connected the status becomes 2.
            if (mobileNetInfo != null && (mobileNetInfo.isConnected() || mobileNetInfo.isConnectedOrConnecting())) {
                NetStatusReceiver.netStatus = 2;
            } else if (wifiNetInfo != null && (wifiNetInfo.isConnected() || wifiNetInfo.isConnectedOrConnecting())) {
                NetStatusReceiver.netStatus = 1;
            } else {
                NetStatusReceiver.netStatus = 0;
            }
        } else {
            // With an active connection, any network other than mobile, not only WiFi, is reported
            // as 1.
            if (allNetInfo.isConnected() || allNetInfo.isConnectedOrConnecting()) {
                if (mobileNetInfo != null && (mobileNetInfo.isConnected() || mobileNetInfo.isConnectedOrConnecting())) {
                    NetStatusReceiver.netStatus = 2;
                } else {
                    NetStatusReceiver.netStatus = 1;
                }
            } else {
                NetStatusReceiver.netStatus = 0;
            }
        }
        
        // True only for the exact MEDIA_MOUNTED state; a read-only mount gives false.
        ExternalStorageReceiver.isSDCardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        // 网络监听
        IntentFilter netWorkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        NetStatusReceiver networkReceiver = new NetStatusReceiver();
        registerReceiver(networkReceiver, netWorkFilter);

        // SD卡挂载监听
        IntentFilter externalFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        // Media broadcasts carry a file URI, and a filter with no data scheme does not match
        // intents that carry data.
        externalFilter.addDataScheme("file");
        externalFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        externalFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        externalFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        ExternalStorageReceiver externalReceiver = new ExternalStorageReceiver();
        registerReceiver(externalReceiver, externalFilter);
    }
    
    public void hideSoftInputFromWindow(IBinder token) {
        // Fetched again here so the method also works if called before onCreate.
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        
        // Hides only while an input method is active, with no extra flags.
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(token, 0);
        }
    }
    
    public void showSoftInput(View view) {
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        
        mInputMethodManager.showSoftInput(view, 0);
    }
    
    public float getScaleDensity(){
        return mScaleDensity;
    }
    
    public void addHeadParams(String key,String value){
        // The map exists only after the first add, so getHeadParams returns null until then; a
        // repeated key replaces its old value.
        if(mHeadParams == null){
            mHeadParams = new HashMap<String, String>();
        }
        
        mHeadParams.put(key, value);
    }
    
    public Map<String, String> getHeadParams(){
        // Returns the live map, so callers' changes affect later readers.
        return mHeadParams;
    }
    
    public void addUrlParams(String key,String value){
        // Same lazy creation as the header map; getUrlParams returns null until the first add.
        if(mUrlParams == null){
            mUrlParams = new HashMap<String, String>();
        }
        
        mUrlParams.put(key, value);
    }
    
    public Map<String, String> getUrlParams(){
        return mUrlParams;
    }

	@Override
	public void onLowMemory() {
		// Logs the event, then lets the base class handle it.
		LogUtil.v("Alnoren", "onLowMemory");
		super.onLowMemory();
	}
    
}
