// Stand-in for the UnionPay plug-in's agreement link handler (not available here): opens the agreement page.
package com.unionpay.mpay.views;

import android.view.View;

final class LinkListener implements View.OnClickListener {
	private final CardVerifyPage owner;

	LinkListener(CardVerifyPage owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.gotoStep(9);
	}
}
