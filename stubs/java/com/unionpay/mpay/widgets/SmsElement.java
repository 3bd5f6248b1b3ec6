// Stand-in for the UnionPay plug-in's SMS code element (not available here): its button asks the page for a code,
// then counts down before it can ask again.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.unionpay.mpay.languages.LanguageStrings;

import org.json.JSONObject;

public final class SmsElement extends TextElement implements View.OnClickListener {
	private final Button button;

	public SmsElement(Context context, JSONObject json, ElementListener listener) {
		super(context, json, listener);
		button = new Button(context);
		button.setText(LanguageStrings.current.getSmsText);
		button.setOnClickListener(this);
		addView(button);
	}

	public void onClick(View v) {
		listener.onElementChanged(this);
	}

	public void startCountdown() {
		button.setEnabled(false);
		new CountDownTimer(60000, 1000) {
			public void onTick(long left) {
				button.setText(left / 1000 + "秒");
			}

			public void onFinish() {
				button.setEnabled(true);
				button.setText(LanguageStrings.current.getSmsText);
			}
		}.start();
	}
}
