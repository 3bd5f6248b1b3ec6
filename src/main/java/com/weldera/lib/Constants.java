/*
 * Shared constants: a thread priority, the read buffer size, the charset name, HTTP method names,
 * a verification code pattern, preference keys and dialog message codes.
 */
package com.weldera.lib;

public class Constants {
	
    public static final int THREAD_PRIORITY = 3;
    
	public static final int READ_BUFFER = 1024;
	
	public static final String UTF8 = "utf-8";
	
	public static final String REQUEST_METHOD_POST = "POST";
	
	public static final String REQUEST_METHOD_GET = "GET";
	
	public static final String REQUEST_METHOD_PUT = "PUT";
	
	public static final String REQUEST_METHOD_DELETE = "DELETE";
	
	/**
	 * The nested class is a union, so exactly four digits or ASCII letters match: "a1B9" passes,
	 * "a1B" and "a1_9" fail.
	 */
	public static final String VERIFICATION_CODE_REG = "[\\d[a-zA-Z]]{4}";
	
	public static final String SP_CONFIG = "sp_config";
	
	public static final String IMEI_CONFIG = "imei_config";
	
	public static final String MAC_CONFIG = "mac_config";
	
	public static final String UPDATA_TIME = "updata_time";
	
	public static final String CONFIG_PRODUCTTYPE = "product_type";
	
    /**
     * Paired codes for showing and dismissing a dialog.
     */
    public static final int DLG_SHOW = 1001;
    public static final int DLG_DISMISS = 1002;
}
