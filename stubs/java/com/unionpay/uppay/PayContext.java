// Stand-in for the UnionPay plug-in's payment session (not available here): what the pages read and fill in.
// The pages built next take PayContext.current.
package com.unionpay.uppay;

import java.util.ArrayList;

import org.json.JSONArray;

public final class PayContext {
	public static PayContext current = new PayContext();

	public JSONArray inputElements, verifyRules, result, rules, openRules;
	public String payType, phoneNumber, openUpgradeFlag, temporaryPayFlag, temporaryPayInfo, openAppFlag, setMpinFlag,
			rulesParam, openNotice, webUrl, accountNumber, tn, mode;
	public int smsType, smsParam, selectedCard;
	public boolean canRetry, agreement;
	public ArrayList cardList;
	public final PayResult payResult = new PayResult();
	public final PayInfo payInfo = new PayInfo();

	public static final class PayResult {
		public String status, panSuffix;
	}

	public final class PayInfo {
		public final PayResult result = payResult;
		public int viewMode, selectedRuleIndex;
		public boolean hasRuleList, stopOnFailure, skipLeavePrompt;
		public JSONArray rules, entrustRules;
		public String verifyFlag, entrustFlag, ruleType, ruleInput;
		public ArrayList ruleList;
	}
}
