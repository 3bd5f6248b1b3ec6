/*
 * Lazily created singleton; the three public methods show a short icon-and-message toast and
 * differ only in the icon. Each call builds a fresh view and Toast on the application context, so
 * rapid calls queue rather than replace each other.
 */
package com.alnoren.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoren.AlnorenApplication;
import com.alnoren.R;

public class TipsToast {

	private static TipsToast instance;

	public static TipsToast getInstance() {
		if (instance == null) {
			instance = new TipsToast();
		}
		return instance;
	}

	public void showTipsSuccess(String msg) {
		showTips(R.drawable.tips_success, msg);
	}

	public void showTipsWarning(String msg) {
		showTips(R.drawable.tips_warning, msg);
	}

	public void showTipsError(String msg) {
		showTips(R.drawable.tips_error, msg);
	}

	private void showTips(int iconId, String msg) {
		Context context = AlnorenApplication.getInstance();
		View view = View.inflate(context, R.layout.layout_tips, null);
		((ImageView) view.findViewById(R.id.tips_icon)).setImageResource(iconId);
		((TextView) view.findViewById(R.id.tips_msg)).setText(msg);
		// Creating a Toast needs a Looper on the calling thread, normally the main thread.
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
