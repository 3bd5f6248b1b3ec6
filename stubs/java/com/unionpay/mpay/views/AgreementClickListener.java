// Stand-in for the UnionPay plug-in's agreement link handler (not available here): opens the agreement page.
package com.unionpay.mpay.views;

import android.view.View;

final class AgreementClickListener implements View.OnClickListener {
	private final CardVerifyView owner;

	AgreementClickListener(CardVerifyView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.gotoStep(9);
	}
}
