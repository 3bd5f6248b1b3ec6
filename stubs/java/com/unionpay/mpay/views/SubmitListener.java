// Stand-in for the UnionPay plug-in's next button (not available here): checks the card's elements and sends them.
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;

final class SubmitListener implements View.OnClickListener {
	private final CardVerifyPage owner;

	SubmitListener(CardVerifyPage owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if (owner.isSmsLocked() || !owner.validateInputs(owner.inputItems)) {
			return;
		}
		if (!owner.agreeBox.isChecked()) {
			owner.showMessage(LanguageStrings.current.agreementRequired);
			return;
		}
		owner.dialog.showProgress(LanguageStrings.current.loadingText);
		owner.step = 102;
		owner.controller.checkCard(BaseView.collectValues(owner.inputItems));
	}
}
