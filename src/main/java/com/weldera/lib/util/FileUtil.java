/*
 * Recursively sums file sizes under a directory; an unlistable path or a plain file gives 0, and
 * directories add only their contents.
 */
package com.weldera.lib.util;

import java.io.File;

public class FileUtil {

	public static long getDirFiles(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getDirFiles(file) : file.length();
			}
		}
		return size;
	}
}
