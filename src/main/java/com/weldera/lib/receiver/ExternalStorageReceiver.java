/*
 * Keeps a static flag that is true only after a media-mounted broadcast; any other action it
 * receives clears it, and it starts false.
 */
package com.weldera.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExternalStorageReceiver extends BroadcastReceiver {
	public static boolean isSDCardMounted = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		isSDCardMounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
	}
}
