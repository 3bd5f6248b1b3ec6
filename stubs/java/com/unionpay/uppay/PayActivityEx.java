// Stand-in for the UnionPay plug-in's payment activity (not available here): starts the payment for the launcher's
// tn and mode and shows the card page; the pages open one another in it (BaseView.gotoStep).
package com.unionpay.uppay;

import android.app.Activity;
import android.os.Bundle;

import com.unionpay.mpay.views.CardVerifyView;

import org.json.JSONArray;
import org.json.JSONException;

public class PayActivityEx extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayContext pay = new PayContext();
		pay.tn = getIntent().getStringExtra("tn");
		pay.mode = getIntent().getStringExtra("ex_mode");
		try {
			pay.inputElements = new JSONArray(
					"[{\"type\":\"pan\",\"label\":\"卡号\"},{\"type\":\"mobile\",\"label\":\"手机号\"}]");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		pay.agreement = true;
		// The agreement's text belongs to the real core and isn't available here: the agreement page is blank.
		pay.webUrl = "about:blank";
		PayContext.current = pay;
		setContentView(new CardVerifyView(this));
	}
}
