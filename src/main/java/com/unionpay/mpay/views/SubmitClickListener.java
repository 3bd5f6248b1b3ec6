/*
 * Submit handler for CardVerifyView. It does nothing while loading, and stops on an unchecked
 * agreement box or on invalid elements. Otherwise it sends openApp (step 2) when openAppFlag is
 * "0", setMpin (step 5) when setMpinFlag is "0", and in all other cases the payment itself through
 * submitForm.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;

final class SubmitClickListener implements View.OnClickListener {
	
	final CardVerifyView owner;

	SubmitClickListener(CardVerifyView cardverifyview) {
		owner = cardverifyview;
	}

	public final void onClick(View view) {
		if (!owner.isLoading()) {
			owner.checkElements(owner.elements);
			if (owner.agreementCheckBox == null
					|| owner.agreementCheckBox.isChecked()) {
				if (owner.allElementsValid(owner.elements)) {
					owner.tips.show(LanguageStrings.UiStrings.loadingText);
					if ((owner.payContext.openAppFlag != null && owner.payContext.openAppFlag
							.equalsIgnoreCase("0"))) {
						owner.loading = false;
						owner.step = 2;
						owner.controller.openApp(CardVerifyView.collectValues(owner.elements));
					} else if (owner.payContext.setMpinFlag != null && owner.payContext.setMpinFlag.equalsIgnoreCase("0")) {
						owner.loading = false;
						owner.step = 5;
						owner.controller.setMpin(CardVerifyView.collectValues(owner.elements));
					} else {
						owner.submitForm();
					}
				}
			} else {
				owner.showMessage(LanguageStrings.UiStrings.agreementRequiredMessage);
			}
		}
	}
}
