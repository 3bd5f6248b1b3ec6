// Stand-in for the UnionPay plug-in's confirm button (not available here): accepts the open rules.
package com.unionpay.mpay.views;

import android.view.View;

final class ConfirmListener implements View.OnClickListener {
	private final OpenRulesPage owner;

	ConfirmListener(OpenRulesPage owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.onSuccess();
	}
}
