// Stand-in for the UnionPay plug-in's stay button of the leave prompt (not available here).
package com.unionpay.mpay.views;

import android.view.View;

final class ContinueClickListener implements View.OnClickListener {
	private final RuleVerifyView owner;

	ContinueClickListener(RuleVerifyView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.dismissDialog();
	}
}
