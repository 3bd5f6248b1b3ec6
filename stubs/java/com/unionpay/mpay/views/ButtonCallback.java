// Stand-in for the UnionPay plug-in's OK button of the failed SMS verification (not available here).
package com.unionpay.mpay.views;

import android.view.View;

final class ButtonCallback implements View.OnClickListener {
	private final SmsVerifyView owner;

	ButtonCallback(SmsVerifyView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.dismissDialog();
	}
}
