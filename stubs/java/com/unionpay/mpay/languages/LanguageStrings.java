// Stand-in for the UnionPay plug-in's text table (not available here): the Chinese texts the pages show.
package com.unionpay.mpay.languages;

public final class LanguageStrings {
	public static final LanguageStrings current = new LanguageStrings(), UiStrings = current;

	public final String loadingText = "正在加载…", waitingText = "请稍候…", sendingSmsText = "正在发送短信验证码…",
			agreementCheckText = "我已阅读并同意", agreeText = agreementCheckText,
			agreementLinkHtml = "<u>《银联在线支付用户服务协议》</u>", agreementLink = agreementLinkHtml,
			ruleLinkHtml = "<u>业务规则</u>", temporaryPayText = "开通小额临时支付", submitButtonText = "确认付款",
			nextText = "下一步", nextLabel = nextText, fieldEmptyFormat = "请输入%s", emptyFieldFormat = fieldEmptyFormat,
			fieldInvalidFormat = "%s格式不正确", invalidFieldFormat = fieldInvalidFormat,
			invalidInputFormat = fieldInvalidFormat, cardVerifyTitle = "填写银行卡信息", cardVerifyHint = cardVerifyTitle,
			agreementRequiredMessage = "请先同意用户服务协议", agreementRequired = agreementRequiredMessage,
			failTitle = "验证失败", verifyFailTitle = failTitle, confirmText = "确定", confirmLabel = confirmText,
			cancelLabel = "取消", retryLabel = "重试", smsHint = "短信验证", getSmsText = "获取验证码",
			openButtonText = "同意并开通", skipButtonText = "跳过", rulesTitle = "业务规则", rulesHeaderTitle = "开通业务",
			ruleInputTitle = "请输入验证信息", ruleInputHint = "验证信息", inputModeTip = "输入验证信息",
			selectModeTip = "选择验证信息", leaveTitle = "提示", leaveMessage = "确定要放弃本次支付吗？", leaveOk = "放弃",
			leaveCancel = "继续支付", webPageTitle = "用户服务协议", openRulesTitle = "开通规则", openRulesHint = "开通业务",
			errorFormat = "支付出错（%d）", checkInputText = "请检查输入信息";
}
