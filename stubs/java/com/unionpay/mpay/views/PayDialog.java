// Stand-in for the UnionPay plug-in's dialog helper (not available here): a progress dialog while waiting, and an
// alert whose buttons call the listeners set last, first listener for the first button.
package com.unionpay.mpay.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

final class PayDialog {
	private final Context context;
	private Dialog shown;
	private View.OnClickListener first, second;

	PayDialog(Context context) {
		this.context = context;
	}

	void show(String text) {
		dismiss();
		ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage(text);
		shown = progress;
		progress.show();
	}

	void showProgress(String text) {
		show(text);
	}

	void showLoading(String text) {
		show(text);
	}

	void setListeners(View.OnClickListener firstListener, View.OnClickListener secondListener) {
		first = firstListener;
		second = secondListener;
	}

	void setButtonListeners(View.OnClickListener firstListener, View.OnClickListener secondListener) {
		setListeners(firstListener, secondListener);
	}

	void showAlert(String title, String message, String button) {
		showAlert(title, message, button, null);
	}

	void showAlert(String title, String message, String button1, String button2) {
		dismiss();
		final View.OnClickListener a = first, b = second;
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(false).setPositiveButton(button1, (d, w) -> {
					if (a != null) a.onClick(null);
				});
		if (button2 != null) {
			builder.setNegativeButton(button2, (d, w) -> {
				if (b != null) b.onClick(null);
			});
		}
		shown = builder.show();
	}

	boolean isShowing() {
		return shown != null && shown.isShowing();
	}

	void dismiss() {
		if (shown != null) {
			shown.dismiss();
		}
		shown = null;
	}
}
