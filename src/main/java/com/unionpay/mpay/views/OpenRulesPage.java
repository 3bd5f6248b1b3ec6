package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
    this.pageType = 11;
    this.rootLayout = createRootLayout();
    addHintView();
    super.resetLayout();
    buildContent();
  }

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
    titleLayout.setOrientation(1);
    titleLayout.setPadding(0, padding, 0, padding);
    titleLayout.setId(titleLayout.hashCode());
    TextView titleText = new TextView(this.pageContext);
    titleText.setText(LanguageStrings.current.openRulesTitle);
    titleText.setTextSize(22.0F);
    titleText.setTextColor(-15365480);
    titleText.setGravity(1);
    titleText.getPaint().setFakeBoldText(true);
    titleLayout.addView(titleText);
    LinearLayout divider = new LinearLayout(this.pageContext);
    divider.setOrientation(0);
    divider.setBackgroundColor(-6958338);
    RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, 2);
    dividerParams.addRule(14, -1);
    dividerParams.topMargin = (dividerParams.bottomMargin = Dimens.padding);
    titleLayout.addView(divider, new LinearLayout.LayoutParams(dividerParams));
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
    titleParams.addRule(10, -1);
    this.contentLayout.addView(titleLayout, titleParams);
    LinearLayout noticeLayout = new LinearLayout(this.pageContext);
    noticeLayout.setPadding(padding, padding, padding, padding);
    noticeLayout.setOrientation(1);
    noticeLayout.setId(noticeLayout.hashCode());
    RelativeLayout.LayoutParams noticeParams = new RelativeLayout.LayoutParams(-1, -2);
    noticeParams.addRule(3, titleLayout.getId());
    this.contentLayout.addView(noticeLayout, noticeParams);
    TextView noticeText = new TextView(this.pageContext);
    noticeText.setTextSize(18.0F);
    noticeText.setText(this.payContext.openNotice);
    noticeText.setTextColor(-10066330);
    noticeText.setGravity(3);
    noticeLayout.addView(noticeText, new RelativeLayout.LayoutParams(-1, -2));
    this.confirmButton = new TextView(this.pageContext);
    this.confirmButton.setText(LanguageStrings.current.confirmLabel);
    this.confirmButton.setTextSize(22.0F);
    this.confirmButton.setTextColor(-1);
    this.confirmButton.setGravity(17);
    this.confirmButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
    this.confirmButton.setOnClickListener(this.confirmListener);
    int buttonHeight = Dimens.buttonHeight;
    Drawable buttonBackground = this.resourceLoader.getDrawable(2009);
    this.confirmButton.setBackgroundDrawable(buttonBackground);
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-1, buttonHeight);
    buttonParams.addRule(12, -1);
    buttonParams.bottomMargin = Dimens.bottomMargin;
    buttonParams.leftMargin = (buttonParams.rightMargin = Dimens.padding);
    this.contentLayout.addView(this.confirmButton, buttonParams);
  }

  @Override
  public final void onResponse(JSONObject response)
  {
    hideProgress();
    this.payContext.openRules = JsonUtils.getArray(response, "open_rules");
    if ((this.payContext.openRules != null) && (this.payContext.openRules.length() > 0))
      gotoPage(10);
    else
      showError(2);
  }

  @Override
  protected final void addHintView()
  {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
    HintView hintView = new HintView(getContext(), LanguageStrings.current.openRulesHint);
    params.addRule(13, -1);
    this.rootLayout.addView(hintView, params);
  }

  @Override
  public final void onBackPressed()
  {
    onSuccess();
  }
}
