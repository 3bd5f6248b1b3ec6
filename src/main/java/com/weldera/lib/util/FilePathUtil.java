/*
 * Builds absolute path strings under the app's internal files or cache directories or on external
 * storage, choosing the base by an integer type code, and creates directories where a case asks
 * for it. getFullPath does the work: it picks the base for the type and appends the caller's
 * relative path after a slash. It returns an empty string for an unknown type or when external
 * storage is not mounted. getFilePath is its shortcut for files, composiPath joins segments
 * without doubling a slash, and dumpPaths logs a directory tree. Every lookup except composiPath
 * reads directories from the CommonApplication instance.
 */
package com.weldera.lib.util;

import android.os.Environment;

import com.weldera.lib.CommonApplication;
import com.weldera.lib.config.CachePathConstants;

import java.io.File;

/**
 * <ul>
 * 1、统一路径管理，路径分类为系统路径、SD卡路径
 * <li>系统目录：rootPath
 * <li>系统缓存：cachePath（系统缓存也可能被清理，注意不要存放重要文件）
 * <li>应用程序主文件夹：SdcardDir
 */
public class FilePathUtil {
	// ///////////////////////////////////////////////////////////////////////////
	// constant
	// ///////////////////////////////////////////////////////////////////////////
	private static final String SdcardDir = "QQSports";

	/**
	 * Type codes accepted by getFullPath; any other value makes it return "". dumpPaths handles
	 * only the root and cache codes.
	 */
	public static final int rootPathType      = 0x0082e37a;// 内部root路径，getFilesDir
	public static final int cachePathType     = 0x0082e37b;// 内部cache路径，getCacheDir
	public static final int sdcardCacheType   = 0x0082e37c;// 外部cache路径，getExternalCacheDir
	public static final int sdcardDirType     = 0x0082e37d;// 外部存储根目录，getExternalStorageDirectory
	public static final int dataCachePathType = 0x0082e37e;// 内部目录，cache/dataCache
	public static final int nocleardataCachePathType = 0x0082e37f;// 内部路径，cache/nocleardatacache
	
	public FilePathUtil() {
	}

	// ///////////////////////////////////////////////////////////////////////////
	// public functions
	// ///////////////////////////////////////////////////////////////////////////
	/**
	 * 读取路径
	 * 
	 * @param filePath 文件路径
	 * @param PathType 需要的目录类型，必传
	 * @return 返回String路径
	 */
	public static String getFilePath(String filePath, int PathType) {
		// Passes isFolder false, so the returned path is not created as a directory, though the
		// dataCache and nocleardatacache cases still create their own folders.
		return getFullPath(filePath, PathType, false);
	}
	
	/**
     * 读取路径
     * 
     * @attention 传入""有特殊意义为操作路径
     * @param filePath 文件路径
     * @param PathType 需要的目录类型，必传
     * @param isFolder 是否是文件夹
     * @return 返回String路径，未知类型或SD卡不可用时返回""
     */
	public static String getFullPath(String filePath, int PathType, boolean isFolder) {
	    // Stays "" for an unknown type or unmounted external storage, and when an exception occurs
	    // before it is assigned, so callers should treat "" as failure.
	    String strSaveFilePath = "";
	    // External storage counts as present only when its state equals MEDIA_MOUNTED; a read-only
	    // mount fails this check.
	    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
	    try {
            switch (PathType) {
                case FilePathUtil.rootPathType:
                    // An empty filePath yields the base directory with a trailing slash, such as
                    // the files directory plus "/", which is the special operation-path case the
                    // javadoc mentions.
                    strSaveFilePath = CommonApplication.getInstance().getFilesDir().getAbsolutePath() + "/" + filePath;
                    break;
                case FilePathUtil.cachePathType:
                    strSaveFilePath = CommonApplication.getInstance().getCacheDir().getAbsolutePath() + "/" + filePath;
                    break;
                case FilePathUtil.sdcardCacheType: {
                    String rp = CommonApplication.getInstance().getExternalCacheDir().getAbsolutePath();
                    // Returning here also skips the isFolder step, so nothing is created on
                    // external storage while it is not mounted.
                    if (!sdCardExist) {
                        return strSaveFilePath;
                    }
                    strSaveFilePath = rp + "/" + filePath;
                    break;
                }
                case FilePathUtil.sdcardDirType: {
                    String rp = Environment.getExternalStorageDirectory().getAbsolutePath();
                    if (!sdCardExist) {
                        return strSaveFilePath;
                    }
                    strSaveFilePath = rp + "/" + filePath;
                    break;
                }
                case FilePathUtil.dataCachePathType: { // 内部缓存目录
                    String rp = CommonApplication.getInstance().getCacheDir().getAbsolutePath();
                    strSaveFilePath = rp + "/dataCache/" + filePath;
                    // The dataCache folder is created on each call of this type, even with
                    // isFolder false, so a file written to the returned path already has its
                    // parent.
                    File subFile = new File(rp + "/dataCache/");
                    if (!subFile.exists()) {
                        subFile.mkdirs();
                    }
                    break;
                }
                case FilePathUtil.nocleardataCachePathType: { // 内部缓存目录
                    String rp = CommonApplication.getInstance().getCacheDir().getAbsolutePath();
                    strSaveFilePath = rp + File.separator + CachePathConstants.noClearDataCacheFolderName + File.separator + filePath;
                    // Creating the image folder nested inside nocleardatacache also creates
                    // nocleardatacache, while the returned path puts filePath directly under
                    // nocleardatacache.
                    File subFile = new File(rp + File.separator + CachePathConstants.noClearDataCacheFolderName + File.separator
                            + CachePathConstants.imageCacheFolderName + File.separator);
                    if (!subFile.exists()) {
                        subFile.mkdirs();
                    }
                    break;
                }
                default:
                    return strSaveFilePath;
            }
            // mkdirs treats the whole string as a directory, so a file name passed with isFolder
            // true becomes a folder of that name.
            if (isFolder) {
                File file = new File(strSaveFilePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the method returns whatever path had been built by then.
            LogUtil.e("FilePathUtil.getFullPath() error", e.toString());
        }
	    return strSaveFilePath;
	}

	/**
	 * 获取系统目录的Root目录
	 * 
	 * @return Root目录
	 */
	public static String getRootPath() {
		return CommonApplication.getInstance().getFilesDir().getAbsolutePath();
	}
	/**
	 * 获取系统目录的Cache目录
	 * 
	 * @return Cache目录
	 */
	public static String getCachePath() {
		return CommonApplication.getInstance().getCacheDir().getAbsolutePath();
	}
	
	/**
	 * 在sdcardDirType目录后放入指定路径
	 */
	public static String composiPath(String inserPath) {
		// Strips one leading slash, so "/logs" and "logs" both give "QQSports/logs"; the result is
		// a relative path.
		if (inserPath.startsWith("/")) {
			inserPath = inserPath.substring(1);
		}
		return composiPath(SdcardDir, inserPath);
	}

	/**
	 * 在传入的path目录后放入指定路径
	 */
	public static String composiPath(String path, String inserPath) {
		if (inserPath.startsWith("/")) {
			inserPath = inserPath.substring(1);
		}
		// Example: path "a" with inserPath "/b" gives "a/b"; only one leading slash is removed, so
		// "//b" gives "a//b".
		if (!path.endsWith("/")) {
			path = path + "/";
		}
		return path + inserPath;
	}

	/**
	 * 打印指定type目录下的目录结构
	 */
	public static void dumpPaths(int type) {
		// Only the root and cache types are dumped; any other code logs nothing.
		switch (type) {
		case FilePathUtil.rootPathType : {
			File file = CommonApplication.getInstance().getFilesDir();
			dumpPaths(file);
		}
			break;

		case FilePathUtil.cachePathType : {
			File file = CommonApplication.getInstance().getCacheDir();
			dumpPaths(file);
			break;
		}
		}
	}

	private static void dumpPaths(File file) {
		if (file == null) {
			return;
		}
		// Logs 1 for a directory and 0 for a file before descending, so each folder appears ahead
		// of its contents in depth-first order.
		LogUtil.d(String.format("folder:%d, path:%s", file.isDirectory() ? 1 : 0, file.getAbsolutePath()));
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				dumpPaths(f);
			}
		}
	}
}
