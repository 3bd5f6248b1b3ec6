/*
 * Submits the payer's verification choice when the confirm button is clicked, and does nothing
 * while the owner is busy or its mode is not 0. It first sets step to 2 so that
 * RuleVerifyView.onResponse treats the reply as the result of this submission. It then shows
 * progress and sends either the typed input as ruleType "0", once that input is valid, or the
 * selected rule entry as ruleType "1".
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;

import org.json.JSONArray;

final class ConfirmClickListener implements View.OnClickListener {

	final RuleVerifyView owner;
	
	ConfirmClickListener(RuleVerifyView view) {
		owner = view;
	}

	@Override
	public final void onClick(View view) {
		if (owner.isBusy()) {
            return;
        }
        if (owner.mode == 0) {
            owner.step = 2;
            if (owner.isInputMode() && owner.inputField != null) {
                if (owner.inputField.isValid()) {
                    owner.payInfo.ruleType = "0";
                    owner.dialogs.showProgress(LanguageStrings.UiStrings.loadingText);

                    owner.payInfo.ruleInput = owner.inputField.getInputValue();
                    // The flag is cleared before each request, in the same way
                    // RuleVerifyView.onItemSelected clears it.
                    owner.responseReceived = false;
                    owner.requester.sendRuleInput(owner.payInfo.ruleType, 
                    		owner.inputField.getInputValue());
                } else {
                    // An invalid value shows a message naming the field and sends nothing, though
                    // step has already been set to 2.
                    owner.showMessage(String.format(
                    		LanguageStrings.UiStrings.invalidInputFormat,
                            owner.inputField.getFieldName()));
                    return;
                }
            } else {
                // no input field: submit the selected list entry
                owner.payInfo.ruleType = "1";
                owner.dialogs.showProgress(LanguageStrings.UiStrings.loadingText);
                owner.responseReceived = false;
                // Sends the first string of the JSONArray found at selectedRuleIndex in ruleList,
                // or an empty string when ruleList is null.
                owner.requester.sendRuleChoice(owner.payInfo.ruleType,
                        owner.payInfo.ruleList != null ? JsonUtils.getStringAt((JSONArray) owner.payInfo.ruleList.get(owner.payInfo.selectedRuleIndex), 0)
                                : "");
            }
        }
	}

}
