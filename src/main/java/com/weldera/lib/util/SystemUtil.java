/*
 * Version lookup by delegation, and home-screen shortcut creation by broadcasting the launcher
 * install-shortcut intent with the app's launch intent, a name and an icon resource.
 */
package com.weldera.lib.util;

import android.content.Context;
import android.content.Intent;

import com.weldera.lib.CommonApplication;

public class SystemUtil {

	public static int getVersionCode() {
		return MobileUtil.getVersionCode();
	}

	@SuppressWarnings("deprecation")
	public static void createShortcut(String name, int iconRes) {
		Context context = CommonApplication.getInstance();
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		// Asks the launcher not to add a second shortcut with the same name; whether that is
		// honoured is up to the launcher.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
		context.sendBroadcast(shortcut);
	}
}
