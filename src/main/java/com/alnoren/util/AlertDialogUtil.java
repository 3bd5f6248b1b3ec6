/*
 * Shows a non-cancellable notice dialog with one confirm button and runs an optional one-shot
 * listener when it is pressed.
 */
package com.alnoren.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogUtil {

	private static OnOkListener mOnOkListener;

	public static void setOnOkListener(OnOkListener listener) {
		mOnOkListener = listener;
	}

	public static void showAlertDialog(Context context, String msg) {
		// Takes and clears the listener, so it applies to this dialog only and must be set again
		// before each call that needs one.
		final OnOkListener listener = mOnOkListener;
		mOnOkListener = null;
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							listener.onOkClick();
						}
					}
				}).show();
	}

	public interface OnOkListener {
		public void onOkClick();
	}
}
