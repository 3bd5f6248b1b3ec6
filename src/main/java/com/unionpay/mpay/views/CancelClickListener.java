/*
 * On click, closes the owner's dialog, records the status "cancel" in the payment result, then
 * exits the owning view.
 */
package com.unionpay.mpay.views;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final RuleVerifyView owner;
	
	CancelClickListener(RuleVerifyView view) {
		owner = view;
	}

	@Override
	public final void onClick(View view) {
        owner.dismissDialog();
        owner.payInfo.result.status = "cancel";
        owner.exit();
	}

}
