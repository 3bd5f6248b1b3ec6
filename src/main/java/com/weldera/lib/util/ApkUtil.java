/*
 * Persists the app's version code and a guide marker as serialized objects in cache subfolders,
 * then reads them back to tell a fresh install, an update or a normal start apart. Saves run on a
 * new background thread, while reads run on the caller's thread.
 */
package com.weldera.lib.util;

import java.io.Serializable;

public class ApkUtil {

	public final static int START_FROM_NORMAL = 0;
	public final static int START_FROM_NEW_INSTALL = START_FROM_NORMAL + 1;
	public final static int START_FROM_UPDATE = START_FROM_NEW_INSTALL + 1;

	private static final String versionpath = "version";
	private static final String guidepath = "guidepath";
	private static final String filename = "/version.data";
	/**
	 * Holds only the most recently started writer, since each save replaces it.
	 */
	private static Thread writeThread = null;

	public static void saveVer(final Serializable object) {
		final String cachefile = getCacheFile(versionpath);
		// Both keys use the same file name and are kept apart only by their folders.
		final String file = cachefile + filename;
		writeThread = new Thread(new Runnable() {

			@Override
			public void run() {
				FileHandler.synchronized_RW_Object(file, object);
			}

		});
		writeThread.start();
	}

	public static void saveReadGuide(final Serializable object) {
		final String cachefile = getCacheFile(guidepath);
		final String file = cachefile + filename;
		writeThread = new Thread(new Runnable() {

			@Override
			public void run() {
				FileHandler.synchronized_RW_Object(file, object);
			}

		});
		writeThread.start();
	}

	public static int getVer() {
		int i = -1;
		try {
			String cachefile = getCacheFile(versionpath);
			// Called with null here; a null result or a non-Integer value throws, and the catch
			// leaves -1.
			Integer ver = (Integer) FileHandler.synchronized_RW_Object(cachefile + filename, null);
			i = ver.intValue();
		} catch (Exception e) {
		}
		return i;
	}

	public static int getReadGuide() {
		int i = -1;
		try {
			String cachefile = getCacheFile(guidepath);
			Integer ver = (Integer) FileHandler.synchronized_RW_Object(cachefile + filename, null);
			i = ver.intValue();
		} catch (Exception e) {
		}
		return i;
	}

	private static String getCacheFile(String path) {
		FilePathUtil.getCachePath();
		return FilePathUtil.getFullPath(path, FilePathUtil.rootPathType, true);
	}

	public static boolean isReadGuide() {
		boolean isread = false;
		// Any stored value above zero counts as read, so the -1 from a failed read counts as
		// unread.
		if (getReadGuide() > 0) {
			isread = true;
		}
		return isread;
	}

	public static int startFromWhat() {
		int vercode = getVer();
		// -1 means nothing readable was saved, as on a first launch.
		if (vercode < 0)
			return START_FROM_NEW_INSTALL;
		int newVer = SystemUtil.getVersionCode();
		// With 3 stored and 4 installed this gives START_FROM_UPDATE; with 4 stored it gives
		// START_FROM_NORMAL, as does a stored value above the installed one.
		return newVer > vercode ? START_FROM_UPDATE : START_FROM_NORMAL;
	}

}
