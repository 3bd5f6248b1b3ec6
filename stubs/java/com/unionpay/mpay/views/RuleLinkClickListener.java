// Stand-in for the UnionPay plug-in's rule link handler (not available here): opens the rule page.
package com.unionpay.mpay.views;

import android.view.View;

final class RuleLinkClickListener implements View.OnClickListener {
	private final RuleVerifyView owner;

	RuleLinkClickListener(RuleVerifyView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.gotoStep(9);
	}
}
