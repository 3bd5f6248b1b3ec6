/*
 * Card-verification form: it builds input elements from payContext.inputElements, adds optional
 * agreement and small-payment checkboxes and a submit button, then runs a server exchange through
 * controller calls. Each outgoing request records a step value, and onResponse dispatches on that
 * step. An SMS reply starts the SMS countdown. Replies to openApp, setMpin and pay carry a query
 * number, which requestCode polls every three seconds. A successful poll either submits the
 * payment or stores the result and moves to step 8. SubmitClickListener decides which request a
 * submit press sends.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.utils.Logger;
import com.unionpay.mpay.widgets.CheckableElement;
import com.unionpay.mpay.widgets.ElementListener;
import com.unionpay.mpay.widgets.FormElement;
import com.unionpay.mpay.widgets.HintView;
import com.unionpay.mpay.widgets.SmsElement;
import com.unionpay.mpay.widgets.TextElement;
import com.unionpay.mpay.widgets.UPPinWidget;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入卡信息页面
 * 
 */
public final class CardVerifyView extends BaseView implements ElementListener {
	/**
	 * 请求输入单元列表
	 */
	protected ArrayList elements = null;

	/**
	 * Polls left for the current query number. It is reset to 20 whenever a new qn arrives and
	 * drops once per requestCode call, so one query sequence makes at most 20 status requests,
	 * about 60 seconds at the 3-second interval.
	 */
	private int waitCount = 20; // 剩余可查询状态的次数

	/**
	 * Which query is being polled: "01" after openApp, "02" after pay, "03" after setMpin.
	 * onResponse uses it to decide what a successful status leads to.
	 */
	private String verifyType = ""; // 验证请求过程的类型

	/**
	 * Last status read in step 4: "01" keeps polling, "00" is success and "03" shows fail_msg. Any
	 * other value ends in an error only once waitCount is used up.
	 */
	private String resultStatus = "00"; // 查询结果状态

	/**
	 * Created only together with the agreement section; while it is null, submitForm sends csType
	 * "yes".
	 */
	private CheckBox temporaryPayCheckBox = null; // 是否小额支付

	/**
	 * The qn from the latest openApp, pay or setMpin reply; every poll in step 4 reuses it.
	 */
	private String queryNumber = null; // 查询流水号

	private TextView submitButton = null; // 确认按钮

	/**
	 * Package-private so SubmitClickListener can block submission while it is unchecked; null when
	 * no agreement section was built.
	 */
	CheckBox agreementCheckBox = null; // 同意开通在线支付协议按钮

	private View.OnClickListener submitClickListener = new SubmitClickListener(
			this);

	private View.OnClickListener agreementClickListener = new AgreementClickListener(
			this);

	/**
	 * Records which request is in flight so onResponse can read the reply: 0 idle, 1 SMS, 2
	 * openApp, 3 pay, 4 status poll, 5 setMpin. SubmitClickListener sets steps 2 and 5.
	 */
	int step = 0;

	public CardVerifyView(Context context) {
		super(context);
		viewType = 6;
		elements = new ArrayList(1);
		setBackgroundColor(0xfffefbfa);
		setupLayout(1);
	}

	/**
	 * 构建输入单元布局
	 */
	private RelativeLayout buildLayout(Context context) {
		// Each entry in the input array becomes a FormElement. An entry that throws JSONException
		// is logged and skipped, so elements holds only the built ones, in array order.
		JSONArray jinputs = payContext.inputElements; // 控制层返回的要求输入信息

		RelativeLayout layout = new RelativeLayout(context); // 输入信息、确认按钮父级布局
		LinearLayout ll = new LinearLayout(context); // 输入单元布局
		// The id lets the submit button be placed under this layout with RelativeLayout.BELOW.
		ll.setId(ll.hashCode()); // 设置单元布局id
		ll.setOrientation(LinearLayout.VERTICAL);

		FormElement inputElement = null; // 单个输入单元
		LinearLayout.LayoutParams elementLp = null; // 输入单元布局参数
		int elementHeight = Dimens.elementSpacing; // 输入单元间隙
		for (int i = 0; i < jinputs.length(); i++) {
			try {
				JSONObject element = jinputs.getJSONObject(i);
				inputElement = buildElement(element, this, true);
				elementLp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				elementLp.topMargin = elementHeight;
				// Only the last element gets a bottom margin, so three elements give four gaps of
				// elementSpacing: three top margins and one bottom margin.
				if (i == jinputs.length() - 1) {
					elementLp.bottomMargin = elementHeight;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.info("uppay", "create view error!!!!");
				inputElement = null;
			}
			if (inputElement != null) {
				ll.addView(inputElement, elementLp);
				elements.add(inputElement);
			}
		}

		// 加入同意开通协议提示
		if (hasAgreement()) {
			// Both checkboxes start checked, so by default the agreement is accepted and csType is
			// "yes". Tapping the link text runs agreementClickListener.
			LinearLayout.LayoutParams agreeLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			agreeLp.setMargins(Dimens.margin, 0, Dimens.margin, 0);
			LinearLayout agreeTip = new LinearLayout(viewContext);
			agreeTip.setOrientation(LinearLayout.HORIZONTAL);
			agreementCheckBox = new CheckBox(viewContext);
			agreementCheckBox.setChecked(true);
			agreementCheckBox.setText(LanguageStrings.UiStrings.agreementCheckText);
			Drawable checkBoxDrawable = drawables.getStateDrawable(
					2004, -1, Dimens.checkBoxSize);
			agreementCheckBox.setButtonDrawable(checkBoxDrawable);
			agreementCheckBox.setTextSize(15);
			LinearLayout.LayoutParams checkboxLp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			agreeTip.addView(agreementCheckBox, checkboxLp);
			TextView agreementTextView = new TextView(viewContext);
			agreementTextView
					.setText(Html.fromHtml(LanguageStrings.UiStrings.agreementLinkHtml));
			agreementTextView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			agreementTextView.setTextSize(16);
			agreementTextView.setTextColor(0xff004989);
			agreementTextView.setOnClickListener(agreementClickListener);
			LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			agreeTip.addView(agreementTextView, textlp);
			ll.addView(agreeTip, agreeLp);
			LinearLayout llTemp = new LinearLayout(context);
			llTemp.setOrientation(LinearLayout.HORIZONTAL);
			temporaryPayCheckBox = new CheckBox(context);
			temporaryPayCheckBox.setChecked(true);
			temporaryPayCheckBox.setText(LanguageStrings.UiStrings.temporaryPayText);
			temporaryPayCheckBox.setTextSize(15);
			checkBoxDrawable = drawables.getStateDrawable(2004, -1,
					Dimens.checkBoxSize);
			temporaryPayCheckBox.setButtonDrawable(checkBoxDrawable);
			llTemp.addView(temporaryPayCheckBox);
			agreeLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			agreeLp.setMargins(Dimens.margin, 0, Dimens.margin, elementHeight);
			ll.addView(llTemp, agreeLp);
		}

		RelativeLayout.LayoutParams navLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		navLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		navLp.bottomMargin = elementHeight;
		layout.addView(ll, navLp);

		submitButton = new TextView(viewContext);
		submitButton.setText(LanguageStrings.UiStrings.submitButtonText);
		submitButton.setTextSize(22);
		submitButton.setTextColor(0xffffffff);
		submitButton.setGravity(Gravity.CENTER);
		// Stays disabled until onInputChanged finds every CheckableElement filled.
		submitButton.setEnabled(false);
		submitButton.setShadowLayer(1, 0, -2, 0x66000000);
		int submitButtonHeight = Dimens.buttonHeight;
		// 设置背景
		Drawable drawable = drawables.getDrawable(2009);
		submitButton.setBackgroundDrawable(drawable);
		submitButton.setOnClickListener(submitClickListener);
		RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, submitButtonHeight);
		buttonLp.addRule(RelativeLayout.BELOW, ll.getId());
		buttonLp.topMargin = Dimens.elementSpacing;
		layout.addView(submitButton, buttonLp);

		return layout;
	}

	/**
	 * 查询请求的处理状态
	 * 
	 * @param serialNumber
	 *            流水号
	 * @param type
	 *            查询类型（01、02、03）
	 */
	private void requestCode(String serialNumber, String type) {
		// Sets step 4 so the next reply is read as a status result, then schedules queryStatus 3
		// seconds later. waitCount drops when the poll is scheduled, not when its reply arrives.
		step = 4;
		verifyType = type;
		int querySpace = 3; // 延迟间隔
		Logger.info("uppay", "wait time=" + querySpace);
		postDelayed(() -> controller.queryStatus(serialNumber, type), querySpace * 1000);
		waitCount--;
	}

	/**
	 * 组装请求的参数并提交
	 */
	final void submitForm() {
		loading = false;
		// Step 3 makes the reply be read as a pay response carrying a qn. onResponse also calls
		// this method after a successful "01" or "03" poll, so a completed openApp or setMpin is
		// followed by the payment.
		step = 3;
		String paytype = payContext.payType;
		String phoneNumber = payContext.phoneNumber;
		String csType = "yes";
		// Without the small-payment checkbox the request defaults to "yes"; with it, checked gives
		// "yes" and unchecked gives "no".
		if (temporaryPayCheckBox != null) {
			csType = temporaryPayCheckBox.isChecked() ? "yes" : "no";
		}
		String inputData = collectValues(elements);
		controller.pay(paytype, phoneNumber, csType, inputData);
		// Runs after collectValues has built inputData, so clearing the inputs does not affect the
		// values already sent.
		resetElements(elements);
	}

	@Override
	protected final void addViews() {
		// Wraps buildLayout's result in a vertical layout with side and bottom margins of
		// Dimens.margin before adding it to rootLayout.
		LinearLayout contentLayout = new LinearLayout(viewContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int margin = Dimens.margin;
		llp.setMargins(margin, 0, margin, margin);
		contentLayout.setLayoutParams(llp);
		rootLayout.addView(contentLayout);

		contentLayout.addView(buildLayout(viewContext));

	}

	/**
	 * 单个输入单元改变的时候触发获取验证码
	 */
	@Override
	public final void onElementChanged(FormElement changedElem) {
		// Validation runs on every change, but an SMS request is sent only when the changed
		// element is an SmsElement and nothing is loading.
		checkElements(elements);
		if (!isLoading()) {
			if (changedElem instanceof SmsElement) {
				FormElement mobileElement = findElement(elements,
						"mobile");
				FormElement accountElement = findElement(elements,
						"pan");
				FormElement cardElement = findElement(elements,
						"card");
				// Builds a comma-separated payload in pan, mobile, card order, skipping absent
				// elements and an empty card value; for example, pan "A" and mobile "B" with no
				// card give "A,B". An empty or invalid pan or mobile shows a message and returns
				// without requesting.
				String data = "";
				if (accountElement != null) {
					if (!accountElement.isFilled()) {
						showMessage(String
								.format(LanguageStrings.UiStrings.fieldEmptyFormat,
										accountElement.getLabel()));
						return;
					} else {
						if (!accountElement.isValid()) {
							showMessage(String.format(
									LanguageStrings.UiStrings.fieldInvalidFormat,
									accountElement.getLabel()));
							return;
						} else {
							data += accountElement.getValue();
						}
					}
				}

				if (mobileElement != null) {
					if (!mobileElement.isFilled()) {
						showMessage(String
								.format(LanguageStrings.UiStrings.fieldEmptyFormat,
										mobileElement.getLabel()));
						return;
					} else {
						if (!mobileElement.isValid()) {
							showMessage(String.format(
									LanguageStrings.UiStrings.fieldInvalidFormat,
									mobileElement.getLabel()));
							return;
						} else {
							data += (data.length() == 0 ? "" : ",")
									+ mobileElement.getValue();
						}
					}
				}
				if (cardElement != null
						&& cardElement.getValue().length() > 0) {
					data += (data.length() == 0 ? "" : ",")
							+ cardElement.getValue();
				}
				Logger.debug("uppay", "sms elements ready");
				loading = false;
				tips.show(LanguageStrings.UiStrings.loadingText);
				int acttype = payContext.smsType;
				controller.requestSms(acttype, data);
				// Step 1 makes the reply start the countdown on the "sms" element.
				step = 1;
			}
		}
	}

	/**
	 * 检查必填输入单元，控制确认按钮是否可用
	 */
	@Override
	public final void onInputChanged(String inputText) {

		// Empty text disables submit at once. Otherwise submit is enabled only if every
		// CheckableElement in elements is filled; non-checkable elements are not examined, and an
		// empty list enables it.
		if (inputText == null || inputText.length() == 0) {
			submitButton.setEnabled(false);
		} else {
			Iterator iterator = elements.iterator();

			do {
				if (!iterator.hasNext()) {
					submitButton.setEnabled(true);
					return;
				}

				FormElement formelement = (FormElement) iterator.next();
				if ((formelement instanceof CheckableElement)
						&& !((CheckableElement) formelement).isFilled()) {
					submitButton.setEnabled(false);
					return;
				}
			} while (true);

		}
	}

	/**
	 * 顶部中心提示文字
	 */
	@Override
	protected final void addCenterHint() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		HintView tView = new HintView(getContext(),
				LanguageStrings.UiStrings.cardVerifyTitle);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		headerView.addView(tView, params);
	}

	/**
	 * 确认按钮事件
	 */
	@Override
	public final void onConfirm() {
		// Shows the invalid state when checkElements reports a failure; no request is sent here.
		if (!checkElements(elements)) {
			showInvalid();
		}
	}

	/**
	 * 返回操作对应处理
	 */
	@Override
	public final void onResponse(JSONObject obj) {
		switch (step) {
		default:
			break;
		case 1:
			hideLoading();
			step = 0;
			FormElement element = findElement(elements, "sms");
			if (element != null) {
				((SmsElement) element).startCountdown();
			}
			break;
		case 2:
			// Steps 2, 3 and 5 all expect a qn. A missing one shows error 2 and stops; otherwise
			// polling restarts with a fresh budget of 20.
			queryNumber = JsonUtils.getString(obj, "qn");
			if (queryNumber == null) {
				showError(2);
				return;
			}
			verifyType = "01";
			waitCount = 20;
			requestCode(queryNumber, verifyType);
			break;
		case 3:
			queryNumber = JsonUtils.getString(obj, "qn");
			if (queryNumber == null) {
				showError(2);
				return;
			}
			waitCount = 20;
			requestCode(queryNumber, "02");
			verifyType = "02";
			break;
		case 4:
			resultStatus = JsonUtils.getString(obj, "status");
			// Status "01" means still pending, so polling continues while budget remains. After
			// the 20th poll waitCount is 0, so a further "01" falls to the last branch and shows
			// error 19 for a pay query or 18 for the others.
			if (waitCount > 0 && resultStatus.equalsIgnoreCase("01")) {
				requestCode(queryNumber, verifyType);
			} else {
				step = 0;
				if (resultStatus.equalsIgnoreCase("00")) {
					if (verifyType.equalsIgnoreCase("01")
							|| verifyType.equalsIgnoreCase("03")) {
						// An openApp or setMpin verification succeeded, so the payment is
						// submitted next.
						submitForm();
					} else if (verifyType.equalsIgnoreCase("02")) {
						hideLoading();
						step = 0;
						// Pay succeeded: these reply fields are stored on payContext, and
						// RulesView displays temporaryPayInfo as its tip.
						payContext.result = JsonUtils
								.getJsonArray(obj, "result");
						payContext.openUpgradeFlag = JsonUtils.getString(obj, "openupgrade_flag");
						payContext.temporaryPayFlag = JsonUtils.getString(obj, "temporary_pay_flag");
						payContext.temporaryPayInfo = JsonUtils.getString(obj, "temporary_pay_info");
						element = findElement(elements, "pan");
						if (element != null) {
							String accountnumber = ((TextElement) element).getText();
							// Keeps the last four characters of the entered card number only when
							// the trimmed number is longer than four; for example,
							// "6222001234567890" gives "7890".
							if (accountnumber != null
									&& accountnumber.trim().length() > 4) {
								payContext.payResult.panSuffix = accountnumber
										.substring(accountnumber.length() - 4);
							}
						}
						gotoStep(8);
					}
				} else if (resultStatus.equalsIgnoreCase("03")) {
					showMessage("" + JsonUtils.getString(obj,"fail_msg"));
				} else {
					// An error appears only once the budget is spent; any other status with polls
					// left ends polling with no message, and step is already back at 0.
					if (waitCount <= 0) {
						if (verifyType.equalsIgnoreCase("02")) {
							showError(19);
						} else {
							showError(18);
						}
					}
				}
			}
			break;
		case 5:
			queryNumber = JsonUtils.getString(obj, "qn");
			if (queryNumber == null) {
				showError(2);
				return;
			}
			waitCount = 20;
			verifyType = "03";
			requestCode(queryNumber, verifyType);
			break;
		}

	}

	/**
	 * 重写重置清空输入单元列表
	 */
	@Override
	protected final void rebuildContent() {
		super.rebuildContent();
		// Cleared first because buildLayout appends every element it builds; otherwise the list
		// would still hold elements from the discarded layout.
		elements.clear();
		RelativeLayout layout = rootLayout;
		layout.removeAllViews();
		layout.addView(buildLayout(viewContext),
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 释放引用
	 */
	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The element found under "pin" is cast to UPPinWidget and released when the view leaves
		// the window.
		UPPinWidget upPinWidget = (UPPinWidget) findElement(elements,
				"pin");
		if (upPinWidget != null) {
			upPinWidget.release();
		}
	}

}
