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

  public OpenRulesPage(Context paramContext)
  {
    super(paramContext);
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
    LinearLayout localLinearLayout1 = new LinearLayout(this.pageContext);
    localLinearLayout1.setBackgroundColor(-1114114);
    localLinearLayout1.setOrientation(1);
    localLinearLayout1.setPadding(0, padding, 0, padding);
    localLinearLayout1.setId(localLinearLayout1.hashCode());
    TextView localTextView = new TextView(this.pageContext);
    localTextView.setText(LanguageStrings.current.openRulesTitle);
    localTextView.setTextSize(22.0F);
    localTextView.setTextColor(-15365480);
    localTextView.setGravity(1);
    localTextView.getPaint().setFakeBoldText(true);
    localLinearLayout1.addView(localTextView);
    LinearLayout localLinearLayout2 = new LinearLayout(this.pageContext);
    localLinearLayout2.setOrientation(0);
    localLinearLayout2.setBackgroundColor(-6958338);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, 2);
    localLayoutParams.addRule(14, -1);
    localLayoutParams.topMargin = (localLayoutParams.bottomMargin = Dimens.padding);
    localLinearLayout1.addView(localLinearLayout2, new LinearLayout.LayoutParams(localLayoutParams));
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams2.addRule(10, -1);
    this.contentLayout.addView(localLinearLayout1, localLayoutParams2);
    LinearLayout localLinearLayout3 = new LinearLayout(this.pageContext);
    localLinearLayout3.setPadding(padding, padding, padding, padding);
    localLinearLayout3.setOrientation(1);
    localLinearLayout3.setId(localLinearLayout3.hashCode());
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams3.addRule(3, localLinearLayout1.getId());
    this.contentLayout.addView(localLinearLayout3, localLayoutParams3);
    TextView localTextView2 = new TextView(this.pageContext);
    localTextView2.setTextSize(18.0F);
    localTextView2.setText(this.payContext.openNotice);
    localTextView2.setTextColor(-10066330);
    localTextView2.setGravity(3);
    localLinearLayout3.addView(localTextView2, new RelativeLayout.LayoutParams(-1, -2));
    this.confirmButton = new TextView(this.pageContext);
    this.confirmButton.setText(LanguageStrings.current.confirmLabel);
    this.confirmButton.setTextSize(22.0F);
    this.confirmButton.setTextColor(-1);
    this.confirmButton.setGravity(17);
    this.confirmButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
    this.confirmButton.setOnClickListener(this.confirmListener);
    int buttonHeight = Dimens.buttonHeight;
    Drawable localDrawable = this.resourceLoader.getDrawable(2009);
    this.confirmButton.setBackgroundDrawable(localDrawable);
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-1, buttonHeight);
    localLayoutParams4.addRule(12, -1);
    localLayoutParams4.bottomMargin = Dimens.bottomMargin;
    localLayoutParams4.leftMargin = (localLayoutParams4.rightMargin = Dimens.padding);
    this.contentLayout.addView(this.confirmButton, localLayoutParams4);
  }

  @Override
  public final void onResponse(JSONObject paramJSONObject)
  {
    hideProgress();
    this.payContext.openRules = JsonUtils.getArray(paramJSONObject, "open_rules");
    if ((this.payContext.openRules != null) && (this.payContext.openRules.length() > 0))
      gotoPage(10);
    else
      showError(2);
  }

  @Override
  protected final void addHintView()
  {
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    HintView localHintView = new HintView(getContext(), LanguageStrings.current.openRulesHint);
    localLayoutParams.addRule(13, -1);
    this.rootLayout.addView(localHintView, localLayoutParams);
  }

  @Override
  public final void onBackPressed()
  {
    onSuccess();
  }
}
