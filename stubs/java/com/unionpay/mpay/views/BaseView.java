// Stand-in for the UnionPay plug-in's page base class (not available here): a header for the page's hint, a
// scrolling body for its content, the payment session (PayContext.current), the payment engine (PayController),
// a dialog helper, drawables from DrawableCache, and the element helpers: build elements from JSON, show the
// error of each empty required element, collect the values. gotoStep opens page 6 (card) or 9 (web) in the activity.
package com.unionpay.mpay.views;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.resource.DrawableCache;
import com.unionpay.mpay.utils.Logger;
import com.unionpay.mpay.widgets.ElementListener;
import com.unionpay.mpay.widgets.FormElement;
import com.unionpay.mpay.widgets.SmsElement;
import com.unionpay.mpay.widgets.TextElement;
import com.unionpay.mpay.widgets.UPPinWidget;
import com.unionpay.uppay.PayContext;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseView extends RelativeLayout {
	protected Context context, viewContext, pageContext, baseContext;
	protected PayContext payContext;
	protected PayContext.PayInfo payInfo;
	protected PayController controller, engine, requester;
	protected PayDialog tips, dialog, dialogs;
	protected DrawableCache drawableCache;
	protected ViewFactory drawables, resourceLoader;
	protected RelativeLayout headerView, rootLayout, hintContainer, tipLayout, contentLayout, sectionLayout;
	protected int viewType, pageType, viewId, spacing;
	protected boolean loading, busy, sending, responseReceived;
	private int initMode;
	private RelativeLayout header;
	private ScrollView body;

	public BaseView(Context c) {
		super(c);
		context = viewContext = pageContext = baseContext = c;
		payContext = PayContext.current;
		payInfo = payContext.payInfo;
		controller = engine = requester = new PayController(this);
		tips = dialog = dialogs = new PayDialog(c);
		drawableCache = ViewFactory.cache = DrawableCache.getInstance(c);
		drawables = resourceLoader = new ViewFactory();
	}

	public abstract void onResponse(JSONObject json);

	protected void addCenterHint() {
	}

	protected void addHintView() {
	}

	protected void showTip() {
	}

	protected void addRulesSection(int margin) {
	}

	protected void addViews() {
	}

	protected void buildContent() {
	}

	protected void addElementsToLayout() {
	}

	final void setupLayout(int sections) {
		headerView = rootLayout = tipLayout = createHeaderView();
		addCenterHint();
		addHintView();
		showTip();
		newBody();
		rootLayout = contentLayout;
		if (sections > 1) {
			addRulesSection(Dimens.margin);
		}
		addViews();
		buildContent();
	}

	final void setStep(int sections) {
		setupLayout(sections);
	}

	final void initView(int mode) {
		initMode = mode;
		setupLayout(1);
	}

	final boolean isInputMode() {
		return initMode == 1 || !payInfo.hasRuleList;
	}

	final RelativeLayout createHeaderView() {
		header = new RelativeLayout(context);
		header.setId(generateViewId());
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, Dimens.headerHeight));
		return header;
	}

	final RelativeLayout createRootLayout() {
		return createHeaderView();
	}

	final RelativeLayout createContainer() {
		return createHeaderView();
	}

	private void newBody() {
		removeView(body);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.addView(sectionLayout = new RelativeLayout(context));
		column.addView(contentLayout = new RelativeLayout(context));
		body = new ScrollView(context);
		body.addView(column);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(BELOW, header.getId());
		addView(body, lp);
	}

	protected void resetLayout() {
		newBody();
	}

	protected void refreshView() {
		newBody();
	}

	protected void rebuildContent() {
		newBody();
		rootLayout = contentLayout;
	}

	final LinearLayout buildRulesList(JSONArray rules, int from, int to) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = from; i < to; i++) {
			TextView rule = new TextView(context);
			rule.setText(rules.optString(i));
			list.addView(rule);
		}
		return list;
	}

	final FormElement buildElement(JSONObject json, ElementListener listener, boolean flag) {
		String type = json.optString("type");
		if (type.equals("sms")) {
			return new SmsElement(context, json, listener);
		}
		if (type.equals("pin")) {
			return new UPPinWidget(context, json, listener);
		}
		return new TextElement(context, json, listener);
	}

	final FormElement createElement(JSONObject json, ElementListener listener, boolean flag) {
		return buildElement(json, listener, flag);
	}

	static FormElement findElement(ArrayList elements, String type) {
		for (Object e : elements) {
			if (((FormElement) e).type.equals(type)) {
				return (FormElement) e;
			}
		}
		return null;
	}

	final boolean checkElements(ArrayList elements) {
		for (Object o : elements) {
			FormElement e = (FormElement) o;
			e.setError(e.isValid() ? null : String.format(LanguageStrings.current.fieldEmptyFormat, e.getLabel()));
		}
		return allElementsValid(elements);
	}

	final boolean validateInputs(ArrayList elements) {
		return checkElements(elements);
	}

	final boolean validateItems(ArrayList elements) {
		return checkElements(elements);
	}

	static boolean allElementsValid(ArrayList elements) {
		for (Object e : elements) {
			if (!((FormElement) e).isValid()) {
				return false;
			}
		}
		return true;
	}

	static boolean allItemsValid(ArrayList elements) {
		return allElementsValid(elements);
	}

	static String collectValues(ArrayList elements) {
		StringBuilder values = new StringBuilder();
		for (Object o : elements) {
			FormElement e = (FormElement) o;
			values.append(values.length() == 0 ? "" : ",").append(e.type).append('=').append(e.getValue());
		}
		return values.toString();
	}

	static void resetElements(ArrayList elements) {
		for (Object e : elements) {
			if (e instanceof UPPinWidget) {
				((UPPinWidget) e).release();
			}
		}
	}

	static void clearElements(ArrayList elements) {
		resetElements(elements);
	}

	final boolean hasAgreement() {
		return payContext.agreement;
	}

	final boolean isLoading() {
		return tips.isShowing();
	}

	final boolean isBusy() {
		return isLoading();
	}

	final boolean isSmsLocked() {
		return isLoading();
	}

	final void showMessage(String message) {
		tips.dismiss();
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	final void showError(int code) {
		showMessage(String.format(LanguageStrings.current.errorFormat, code));
	}

	final void showErrorCode(int code) {
		showError(code);
	}

	final void complete(int code) {
		showError(code);
	}

	final void showInvalid() {
		onCheckFailed();
	}

	final void onCheckFailed() {
		showMessage(LanguageStrings.current.checkInputText);
	}

	final void hideLoading() {
		tips.dismiss();
	}

	final void hideProgress() {
		tips.dismiss();
	}

	final void dismissDialog() {
		tips.dismiss();
	}

	final void clearStatus() {
		tips.dismiss();
	}

	final void gotoStep(int page) {
		Logger.info("uppay", "page " + page);
		if (page == 6) {
			((Activity) context).setContentView(new CardVerifyView(context));
		} else if (page == 9) {
			((Activity) context).setContentView(new WebPageView(context));
		}
	}

	final void gotoPage(int page) {
		gotoStep(page);
	}

	final void switchView(int page) {
		gotoStep(page);
	}

	final void showResult(int page) {
		gotoStep(page);
	}

	final void exit() {
		((Activity) context).finish();
	}

	final void finishPage() {
		exit();
	}

	final void goBack() {
		exit();
	}

	public void onLeave() {
		exit();
	}

	public void onConfirm() {
		onLeave();
	}

	public void onBackPressed() {
		onLeave();
	}

	public void checkElements() {
		onLeave();
	}

	public void onInputChanged(String text) {
		onValidityChanged(text);
	}

	public void onValidityChanged(String text) {
	}
}
