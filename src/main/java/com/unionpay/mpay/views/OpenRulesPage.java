/*
 * Shows a confirmation page with the open-rules title, the notice text from payContext.openNotice
 * and a confirm button, and handles the response that delivers open rules. The constructor builds
 * the page itself in a fixed order: root layout, hint view, the base reset, then buildContent. A
 * response with a non-empty open_rules array is stored in payContext and leads to page 10;
 * anything else shows error 2. Pressing back marks the payment result as success and finishes the
 * page.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.widgets.HintView;

import org.json.JSONObject;

public final class OpenRulesPage extends BaseView
{
  private TextView confirmButton = null;
  private View.OnClickListener confirmListener = new ConfirmListener(this);

  public OpenRulesPage(Context context)
  {
    super(context);
    // Unlike CardVerifyPage, the layout is assembled here in the constructor rather than left to
    // the base class.
    this.pageType = 11;
    this.rootLayout = createRootLayout();
    addHintView();
    super.resetLayout();
    buildContent();
  }

  /**
   * Sets payResult.status to success before finishPage; back navigation also ends up here.
   */
  final void onSuccess()
  {
    this.payContext.payResult.status = "success";
    finishPage();
  }

  @Override
  protected final void buildContent()
  {
    int padding = Dimens.padding;
    LinearLayout titleLayout = new LinearLayout(this.pageContext);
    titleLayout.setBackgroundColor(-1114114);
    titleLayout.setOrientation(LinearLayout.VERTICAL);
    titleLayout.setPadding(0, padding, 0, padding);
    // Uses the view's hash code as its id so the notice block can be placed BELOW it in the
    // RelativeLayout; noticeLayout gets its id the same way.
    titleLayout.setId(titleLayout.hashCode());
    TextView titleText = new TextView(this.pageContext);
    titleText.setText(LanguageStrings.current.openRulesTitle);
    titleText.setTextSize(22.0F);
    titleText.setTextColor(-15365480);
    titleText.setGravity(Gravity.CENTER_HORIZONTAL);
    titleText.getPaint().setFakeBoldText(true);
    titleLayout.addView(titleText);
    LinearLayout divider = new LinearLayout(this.pageContext);
    divider.setOrientation(LinearLayout.HORIZONTAL);
    divider.setBackgroundColor(-6958338);
    // A 2-pixel line under the title with Dimens.padding above and below. Its RelativeLayout
    // params are converted to LinearLayout params because the parent is a LinearLayout, so the
    // CENTER_HORIZONTAL rule does not carry over.
    RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
    dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    dividerParams.topMargin = (dividerParams.bottomMargin = Dimens.padding);
    titleLayout.addView(divider, new LinearLayout.LayoutParams(dividerParams));
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    this.contentLayout.addView(titleLayout, titleParams);
    LinearLayout noticeLayout = new LinearLayout(this.pageContext);
    noticeLayout.setPadding(padding, padding, padding, padding);
    noticeLayout.setOrientation(LinearLayout.VERTICAL);
    noticeLayout.setId(noticeLayout.hashCode());
    RelativeLayout.LayoutParams noticeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    noticeParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
    this.contentLayout.addView(noticeLayout, noticeParams);
    TextView noticeText = new TextView(this.pageContext);
    noticeText.setTextSize(18.0F);
    noticeText.setText(this.payContext.openNotice);
    noticeText.setTextColor(-10066330);
    noticeText.setGravity(Gravity.LEFT);
    noticeLayout.addView(noticeText, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    this.confirmButton = new TextView(this.pageContext);
    this.confirmButton.setText(LanguageStrings.current.confirmLabel);
    this.confirmButton.setTextSize(22.0F);
    this.confirmButton.setTextColor(Color.WHITE);
    this.confirmButton.setGravity(Gravity.CENTER);
    this.confirmButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
    this.confirmButton.setOnClickListener(this.confirmListener);
    int buttonHeight = Dimens.buttonHeight;
    Drawable buttonBackground = this.resourceLoader.getDrawable(2009);
    this.confirmButton.setBackgroundDrawable(buttonBackground);
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
    // The confirm button is pinned to the bottom of contentLayout with side margins equal to the
    // padding, while the notice sits under the title.
    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    buttonParams.bottomMargin = Dimens.bottomMargin;
    buttonParams.leftMargin = (buttonParams.rightMargin = Dimens.padding);
    this.contentLayout.addView(this.confirmButton, buttonParams);
  }

  @Override
  public final void onResponse(JSONObject response)
  {
    hideProgress();
    // The rules are stored in payContext before gotoPage(10); an absent or empty array shows error
    // 2 instead.
    this.payContext.openRules = JsonUtils.getArray(response, "open_rules");
    if ((this.payContext.openRules != null) && (this.payContext.openRules.length() > 0))
      gotoPage(10);
    else
      showError(2);
  }

  @Override
  protected final void addHintView()
  {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    HintView hintView = new HintView(getContext(), LanguageStrings.current.openRulesHint);
    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    this.rootLayout.addView(hintView, params);
  }

  @Override
  public final void onBackPressed()
  {
    // Back is handled the same as a successful finish, not as a cancel.
    onSuccess();
  }
}
