// Stand-in for the UnionPay plug-in's payment engine (not available here). Nothing reaches UnionPay: every request
// is answered on the main thread with a query number and status "03" (failed: unpaid).
package com.unionpay.mpay.views;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import org.json.JSONObject;

public final class PayController {
	private final BaseView view;
	private final Handler handler = new Handler(Looper.getMainLooper());

	PayController(BaseView view) {
		this.view = view;
	}

	void pay(String payType, String phoneNumber, String csType, String inputData) {
		answer();
	}

	void queryStatus(String queryNumber, String type) {
		answer();
	}

	void requestSms(int type, String data) {
		answer();
	}

	void sendSms(int type, String data) {
		answer();
	}

	void checkCard(String inputData) {
		answer();
	}

	void openApp(String inputData) {
		answer();
	}

	void setMpin(String inputData) {
		answer();
	}

	void fetchRules(String param) {
		answer();
	}

	void requestOpenRules(String typeFlag, String account) {
		answer();
	}

	void sendSelection(String ruleId) {
		answer();
	}

	void sendRuleInput(String ruleType, String input) {
		answer();
	}

	void sendRuleChoice(String ruleType, String ruleId) {
		answer();
	}

	private void answer() {
		final JSONObject json = new JSONObject(Map.of("qn", "1", "status", "03", "fail_msg", "交易未支付"));
		handler.post(() -> view.onResponse(json));
	}
}
