// Stand-in for the UnionPay plug-in's open button (not available here): accepts the rules.
package com.unionpay.mpay.views;

import android.view.View;

final class OpenClickListener implements View.OnClickListener {
	private final RulesView owner;

	OpenClickListener(RulesView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.finishOpen();
	}
}
