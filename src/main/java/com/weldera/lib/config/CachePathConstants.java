/*
 * Builds storage paths as strings: a root under the SD card path named after APP_NAME, with log,
 * data, image, push and per-version cache folders beneath it, plus bare folder names and a file
 * extension for callers to join.
 */
package com.weldera.lib.config;

import com.weldera.lib.util.MobileUtil;

import java.io.File;

public class CachePathConstants {
    
    public static final String	CHARACTER_DIVIDER = File.separator;
    
    public static String APP_NAME = "Alnoren";
    
    /**
     * Computed once at class initialization from APP_NAME as it is then; no separator is added, so
     * the SD card path must end in one, e.g. "/sdcard/" gives "/sdcard/Alnoren".
     */
    public static final String APP_ALL_PATH = MobileUtil.getSdCardPath() + APP_NAME;
    
    public static final String LOG_PATH = APP_ALL_PATH + "/log/";
    public static final String LOG_TIME_PATH = APP_ALL_PATH + "/log_time/";
    
    /**
     * Relative names ending in a slash, with no root, for callers to append to a base directory.
     */
    public static final String SAVE_IMAGE_DIRECTION = "download/";
    public static final String SAVE_NEW_EXTENDED_DIRECTION = "new_extended/";
    public static final String SAVE_EXTENDED_DIRECTION = "extended/";
    public static final String SAVE_NEW_SPLASH_DIRECTION = "new_splash/";
    public static final String SAVE_SPLASH_DIRECTION = "splash/";
    public static final String IP_IMAGE_DIRECTION = "ip-image-cache/";
    public static final String SMALL_IMAGE_DIRECTION = "small-image-cache/";
    public static final String LARGE_IMAGE_DIRECTION = "large-image-cache/";
    public static final String PNG_IMAGE_DIRECTION = "png_image_cache/";

    
	/**
     * 缓存根路径
     */
	public static final String CACHE_DIR = APP_ALL_PATH + "/data/";
    
    /**
     * 图片缓存路径
     */
    public static final String CACHE_IMAGE_DIR = CACHE_DIR + "image/";
    
    public static final String PUSH_PATH = CACHE_DIR + "push/";
    
    /**
     * 当前版本数据缓存目录
     */
	public static final String VERSION_CACHE_PATH = CACHE_DIR + MobileUtil.getVersionCode() + "/";
	
	/**
	 * 缓存详情页路径
	 */
	public static final String VERSION_CACHE_DETAIL_PATH = VERSION_CACHE_PATH + "detail/";
	
	/**
	 * 缓存专题路径
	 */
	public static final String VERSION_CACHE_SPECIAL_REPORT_PATH = VERSION_CACHE_PATH + "specialreport/";
	
    public static final String imageCacheFolderName = "imagecache";// 图片缓存目录名
    public static final String imageCachedFileExt = ".cache";// 图片缓存文件扩展名.cache
    public static final String noClearDataCacheFolderName = "nocleardatacache";// 不清除的缓存路径
}
