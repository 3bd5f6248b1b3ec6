/*
 * Business-rules page: it lists payContext.rules under a title and divider, shows
 * payContext.temporaryPayInfo as a tip, and offers an open button. When openUpgradeFlag is "0" it
 * also offers a skip button. isOpenAllowed decides both the tip's visibility and whether the
 * buttons split the row. Confirming marks payContext.payResult as success and finishes the page.
 * onResponse reads open_rules from a reply and either moves to step 10 or shows error 2.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.widgets.ColumnLayout;
import com.unionpay.mpay.widgets.HintView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RulesView extends BaseView {

	private TextView confirmButton = null;

	private View.OnClickListener confirmClickListener = new OpenClickListener(this); 

	private View.OnClickListener cancelClickListener = new RulesClickListener(this); // 跳过按钮

	public RulesView(Context context) {
		super(context);
		setupLayout(2);
	}

	/**
	 * 是否允许开通升级
	 */
	private final boolean isOpenAllowed() {
		// True only for a non-null flag equal to "0", ignoring case; a null flag counts as not
		// allowed.
		return payContext.openUpgradeFlag != null
				&& payContext.openUpgradeFlag.equalsIgnoreCase("0");
	}

	/**
	 * 确认开通业务规则
	 */
	final void finishOpen() {
		// The status is set before finishPage, so the result already reads success when the page
		// finishes.
		payContext.payResult.status = "success";
		finishPage();
	}

	@Override
	protected final void addViews() {
		// The button strip is pinned to the bottom of rootLayout with MATCH_PARENT height and
		// margins above and below.
		int margin = Dimens.margin;
		int buttonHeight = Dimens.buttonHeight;
		RelativeLayout buttonLayout = new RelativeLayout(viewContext);
		buttonLayout.setBackgroundColor(0xffffffff);
		RelativeLayout.LayoutParams buttonlayoutLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		buttonlayoutLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		buttonlayoutLp.topMargin = margin;
		buttonlayoutLp.bottomMargin = margin;
		rootLayout.addView(buttonLayout, buttonlayoutLp);
		LinearLayout llTipLayout = new LinearLayout(viewContext);
		llTipLayout.setPadding(0, margin, 0, margin);
		llTipLayout.setOrientation(LinearLayout.VERTICAL);
		llTipLayout.setId(llTipLayout.hashCode());
		RelativeLayout.LayoutParams tipsLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootLayout.addView(llTipLayout, tipsLayoutParams);
		// INVISIBLE rather than GONE, so the tip still takes its space and the buttons placed
		// below it keep their position.
		if (!isOpenAllowed()) {
			llTipLayout.setVisibility(View.INVISIBLE);
		}
		TextView tipText = new TextView(viewContext);
		tipText.setTextSize(18);
		tipText.setText(payContext.temporaryPayInfo);
		int fontLightGary = 0xff666666;
		tipText.setTextColor(fontLightGary);
		tipText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams tiplp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llTipLayout.addView(tipText, tiplp);
		RelativeLayout btnRl = new RelativeLayout(viewContext);
		RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rlLp.topMargin = margin;
		rlLp.addRule(RelativeLayout.BELOW, llTipLayout.getId());
		rootLayout.addView(btnRl, rlLp);
		Drawable drawable = drawables.getDrawable(2009);
		RelativeLayout.LayoutParams btnlp;
		// Each button gets half the width left after three margins: screenWidth 720 and margin 20
		// give (720 - 60) / 2 = 330. This width applies only when both buttons are shown;
		// otherwise the confirm button keeps MATCH_PARENT.
		int btnUomWidth = (Dimens.screenWidth - margin * 3) / 2;
		btnlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				buttonHeight);
		if (isOpenAllowed()) {
			btnlp.width = btnUomWidth;
		}
		confirmButton = new TextView(viewContext);
		confirmButton.setText(LanguageStrings.UiStrings.openButtonText);
		confirmButton.setTextSize(22);
		confirmButton.setTextColor(0xffffffff);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setShadowLayer(1, 0, -2, 0x66000000);
		confirmButton.setOnClickListener(confirmClickListener);
		confirmButton.setBackgroundDrawable(drawable);
		btnlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		btnlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		btnRl.addView(confirmButton, btnlp);
		// The skip button exists only when opening is allowed. It shares the confirm button's
		// background drawable and sits at the right edge, while confirm sits at the left.
		if (isOpenAllowed()) {
			TextView cancelBt = new TextView(viewContext);
			cancelBt.setText(LanguageStrings.UiStrings.skipButtonText);
			cancelBt.setTextSize(22);
			cancelBt.setTextColor(0xffffffff);
			cancelBt.setGravity(Gravity.CENTER);
			cancelBt.setShadowLayer(1, 0, -2, 0x66000000);
			cancelBt.setOnClickListener(cancelClickListener);
			cancelBt.setBackgroundDrawable(drawable);
			btnlp = new RelativeLayout.LayoutParams(btnUomWidth,
					buttonHeight);
			btnlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			btnlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			btnRl.addView(cancelBt, btnlp);
		}

	}

	@Override
	protected final void addRulesSection(int marginPadding) {
		// Adds, from top to bottom, a bold centred title, a one-pixel divider, the whole
		// payContext.rules list from index 0 to its length, and a ColumnLayout aligned to the
		// section bottom.
		int margin = Dimens.margin;
		LinearLayout layout = new LinearLayout(viewContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding(0, margin, 0, margin);
		TextView tv = new TextView(viewContext);
		tv.setText(LanguageStrings.UiStrings.rulesTitle);
		tv.setTextSize(22);
		tv.setTextColor(0xff158a98);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.getPaint().setFakeBoldText(true);
		RelativeLayout.LayoutParams titleRl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleRl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		titleRl.topMargin = margin;
		titleRl.bottomMargin = margin;
		layout.addView(tv, titleRl);
		sectionLayout.addView(layout, titleRl);
		LinearLayout splitLayout = new LinearLayout(viewContext);
		splitLayout.setOrientation(LinearLayout.HORIZONTAL);
		splitLayout.setBackgroundColor(0xff95d2fe);
		RelativeLayout.LayoutParams llSplit = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		llSplit.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		llSplit.topMargin = margin;
		llSplit.bottomMargin = margin;
		sectionLayout.addView(splitLayout, llSplit);
		JSONArray jrules = payContext.rules;
		LinearLayout rulesListContent = buildRulesList(jrules, 0, jrules.length());
		rulesListContent.setPadding(0, margin, 0, margin);
		RelativeLayout.LayoutParams rulesLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rulesLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rulesLayoutParams.topMargin = margin;
		rulesLayoutParams.bottomMargin = margin;
		sectionLayout.addView(rulesListContent, rulesLayoutParams);
		ColumnLayout columnLayout = new ColumnLayout(viewContext, false);
		columnLayout.setId(columnLayout.hashCode());
		RelativeLayout.LayoutParams rlColumn = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlColumn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rlColumn.bottomMargin = 0;
		sectionLayout.addView(columnLayout, rlColumn);
	}

	/**
	 * 处理开通结果
	 */
	@Override
	public final void onResponse(JSONObject jresp) {
		// Loading is hidden first so neither outcome leaves it showing. The array is stored on
		// payContext before the check; a missing or empty array shows error 2, and anything else
		// leads to step 10.
		hideLoading();
		int errCode = 2;
		payContext.openRules = JsonUtils.getJsonArray(jresp, "open_rules");
		if (payContext.openRules == null
				|| payContext.openRules.length() <= 0) {
			showError(errCode);
			return;
		} else {
			gotoStep(10);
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
				LanguageStrings.UiStrings.rulesHeaderTitle);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		headerView.addView(tView, params);
	}

	/**
	 * 同意并开通按钮事件
	 */

	@Override
	public final void onConfirm() {
		// Sends no request and completes the page directly through finishOpen.
		finishOpen();
	}

}
