/*
 * Shows a loading tip, then asks the controller to open the rules, passing a type flag of "0" with
 * an agreement or "1" without.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;

import org.json.JSONArray;

final class RulesClickListener implements View.OnClickListener {

	final RulesView owner;

	RulesClickListener(RulesView ruleview) {
		owner = ruleview;
	}

	public final void onClick(View view) {
		owner.tips.show(LanguageStrings.UiStrings.loadingText);
		String typeFlag = owner.hasAgreement() ? "0" : "1";
		// With an agreement the stored account number is sent; otherwise element 0 of the selected
		// card's entry, or an empty string without a card list.
		String acc = owner.hasAgreement() ? owner.payContext.accountNumber
				: (owner.payContext.cardList != null ? JsonUtils.getStringAt(
						(JSONArray) owner.payContext.cardList
								.get(owner.payContext.selectedCard), 0)
						: "");
		owner.controller.requestOpenRules(typeFlag, acc);
	}
}
