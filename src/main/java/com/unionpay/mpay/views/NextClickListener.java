/*
 * Submits an SMS verification view's inputs for a card check when its next control is clicked,
 * once validation and any agreement checkbox pass.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;

final class NextClickListener implements View.OnClickListener {
    final SmsVerifyView owner;

    NextClickListener(SmsVerifyView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Clicks made while the view reports busy do nothing.
        if(!this.owner.isBusy()) {
            this.owner.validateItems(this.owner.items);
            if(this.owner.allItemsValid(this.owner.items)) {
                // A null agreeBox means no agreement is required.
                if(this.owner.agreeBox != null && !this.owner.agreeBox.isChecked()) {
                    this.owner.showMessage(LanguageStrings.UiStrings.agreementRequired);
                    return;
                }

                this.owner.dialog.showLoading(LanguageStrings.UiStrings.waitingText);
                this.owner.engine.checkCard(SmsVerifyView.collectValues(this.owner.items));
                // The values were already collected above, before the inputs are cleared.
                SmsVerifyView.clearElements(this.owner.items);
                this.owner.state = 102;
            }
        }

    }
}
