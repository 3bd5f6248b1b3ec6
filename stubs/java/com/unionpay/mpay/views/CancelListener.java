// Stand-in for the UnionPay plug-in's cancel button of the failed verification (not available here): leaves the payment cancelled.
package com.unionpay.mpay.views;

import android.view.View;

final class CancelListener implements View.OnClickListener {
	private final CardVerifyPage owner;

	CancelListener(CardVerifyPage owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.dismissDialog();
		owner.payContext.payResult.status = "cancel";
		owner.exit();
	}
}
