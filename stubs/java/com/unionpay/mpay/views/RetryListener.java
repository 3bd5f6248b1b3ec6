// Stand-in for the UnionPay plug-in's retry button of the failed verification (not available here): lays the form out again.
package com.unionpay.mpay.views;

import android.view.View;

final class RetryListener implements View.OnClickListener {
	private final CardVerifyPage owner;

	RetryListener(CardVerifyPage owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.dismissDialog();
		owner.resetLayout();
	}
}
