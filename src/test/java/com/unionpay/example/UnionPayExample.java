package com.unionpay.example;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.views.CardVerifyView;
import com.unionpay.uppay.PayContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Builds the UnionPay card page from a PayContext under Robolectric, fills it in, presses submit, prints the result. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayExample {

	@Test
	public void run() throws Exception {
		System.out.println("支付结果：" + pay("6222020000000000", "13800138000"));
	}

	/** Fills the page's card number and mobile number, submits, and returns what the page shows then. */
	public static String pay(String pan, String mobile) throws Exception {
		PayContext.current = new PayContext();
		PayContext.current.inputElements = new JSONArray(
				"[{\"type\":\"pan\",\"label\":\"卡号\"},{\"type\":\"mobile\",\"label\":\"手机号\"}]");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CardVerifyView page = new CardVerifyView(host);
		host.setContentView(page);
		List<TextView> views = new ArrayList<>();
		find(page, views);
		String[] values = {pan, mobile};
		int n = 0;
		for (TextView v : views) {
			if (v instanceof EditText) {
				v.setText(values[n++]);
			} else if (LanguageStrings.current.submitButtonText.equals(v.getText().toString())) {
				v.performClick();
			}
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		for (TextView v : views) {
			if (v.getError() != null) {
				return v.getError().toString();
			}
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private static void find(View view, List<TextView> found) {
		if (view instanceof TextView) {
			found.add((TextView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			find(((ViewGroup) view).getChildAt(i), found);
		}
	}
}
