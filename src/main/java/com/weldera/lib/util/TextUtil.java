/*
 * Formats a byte count with 1024-based units and two decimals: 500 gives 500B, 1536 gives 1.50KB.
 * Locale.US keeps a dot as the separator, and negative sizes fall into the B branch.
 */
package com.weldera.lib.util;

import java.util.Locale;

public class TextUtil {

	public static String calcFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.2fKB", size / 1024.0);
		} else if (size < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024);
		}
		return String.format(Locale.US, "%.2fGB", size / 1024.0 / 1024 / 1024);
	}
}
