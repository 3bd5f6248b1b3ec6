package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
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
import com.unionpay.uppay.PayContext;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardVerifyPage extends BaseView
  implements ElementListener
{
  private int retryCount = 20;
  ArrayList inputItems = null;
  int step = 100;
  private String queryNumber = "";
  CheckBox agreeBox = null;
  private TextView submitButton = null;
  private JSONArray ruleArray = null;
  private View.OnClickListener submitListener = new SubmitListener(this);
  private View.OnClickListener linkListener = new LinkListener(this);

  public CardVerifyPage(Context paramContext)
  {
    super(paramContext);
    this.pageType = 2;
    this.inputItems = new ArrayList(1);
    this.ruleArray = this.payContext.verifyRules;
    setBackgroundColor(-66566);
    setStep(1);
  }

  private ViewGroup createFormLayout(Context paramContext, JSONArray paramJSONArray)
  {
    LinearLayout localLinearLayout = null;
    if ((paramJSONArray != null) && (paramJSONArray.length() > 0))
    {
      localLinearLayout = new LinearLayout(paramContext);
      localLinearLayout.setOrientation(1);
      int spacing = Dimens.itemSpacing;
      LinearLayout.LayoutParams localLayoutParams = null;
      FormElement localFormElement = null;
      for (int i = 0; i < paramJSONArray.length(); i++)
      {
        try
        {
          localFormElement = createElement(paramJSONArray.getJSONObject(i), this, false);
          localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
          localLayoutParams.topMargin = spacing;
          if (i == -1 + paramJSONArray.length())
            localLayoutParams.bottomMargin = spacing;
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
          Logger.info("uppay", "");
          localFormElement = null;
        }
        if (localFormElement != null)
        {
          localLinearLayout.addView(localFormElement, localLayoutParams);
          this.inputItems.add(localFormElement);
        }
      }
      LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
      localLayoutParams2.topMargin = spacing;
      LinearLayout localLinearLayout2 = new LinearLayout(this.pageContext);
      localLinearLayout2.setOrientation(0);
      this.agreeBox = new CheckBox(this.pageContext);
      this.agreeBox.setChecked(true);
      this.agreeBox.setText(LanguageStrings.current.agreeText);
      this.agreeBox.setButtonDrawable(this.resourceLoader.getDrawable(2004, -1, Dimens.checkBoxSize));
      this.agreeBox.setTextSize(15.0F);
      LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
      localLinearLayout2.addView(this.agreeBox, localLayoutParams3);
      TextView localTextView = new TextView(this.pageContext);
      localTextView.setText(Html.fromHtml(LanguageStrings.current.agreementLink));
      localTextView.setTypeface(Typeface.MONOSPACE, 2);
      localTextView.setTextSize(16.0F);
      localTextView.setTextColor(-16758391);
      localTextView.setOnClickListener(this.linkListener);
      localLinearLayout2.addView(localTextView, new LinearLayout.LayoutParams(-2, -2));
      localLinearLayout.addView(localLinearLayout2, localLayoutParams2);
      this.submitButton = new TextView(this.pageContext);
      this.submitButton.setText(LanguageStrings.current.nextLabel);
      this.submitButton.setTextSize(22.0F);
      this.submitButton.setTextColor(-1);
      this.submitButton.setGravity(17);
      this.submitButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
      int buttonHeight = Dimens.buttonHeight;
      Drawable localDrawable = this.resourceLoader.getDrawable(2009);
      this.submitButton.setBackgroundDrawable(localDrawable);
      this.submitButton.setOnClickListener(this.submitListener);
      this.submitButton.setEnabled(false);
      LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-1, buttonHeight);
      localLayoutParams4.topMargin = Dimens.itemSpacing;
      localLinearLayout.addView(this.submitButton, localLayoutParams4);
    }
    return localLinearLayout;
  }

  private void requestQuery(String paramString1, String paramString2)
  {
    this.step = 103;
    Logger.info("uppay", "" + this.retryCount);
    Logger.info("uppay", "wait time=3");
    postDelayed(() -> this.controller.queryStatus(paramString1, paramString2), 3000);
    this.retryCount = (-1 + this.retryCount);
  }

  final void requestRules()
  {
    this.controller.fetchRules(this.payContext.rulesParam);
    this.step = 104;
  }

  @Override
  protected final void buildContent()
  {
    LinearLayout localLinearLayout1 = new LinearLayout(this.pageContext);
    localLinearLayout1.setOrientation(1);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    int padding = Dimens.padding;
    localLayoutParams.setMargins(padding, 0, padding, padding);
    localLinearLayout1.setLayoutParams(localLayoutParams);
    this.contentLayout.addView(localLinearLayout1);
    localLinearLayout1.addView(createFormLayout(this.pageContext, this.ruleArray));
  }

  @Override
  public final void onElementChanged(FormElement paramFormElement)
  {
    validateInputs(this.inputItems);
    if ((paramFormElement instanceof SmsElement) && (!isSmsLocked()))
    {
      FormElement localFormElement1 = findElement(this.inputItems, "mobile");
      FormElement localFormElement2 = findElement(this.inputItems, "pan");
      String str1 = "";
      if (localFormElement2 != null)
      {
        if (!localFormElement2.isComplete())
        {
          showMessage(String.format(LanguageStrings.current.emptyFieldFormat, new Object[] { localFormElement2.getLabel() }));
          return;
        }
        if (!localFormElement2.isValid())
        {
          showMessage(String.format(LanguageStrings.current.invalidFieldFormat, new Object[] { localFormElement2.getLabel() }));
          return;
        }
        str1 = "" + localFormElement2.getValue();
      }
      if (localFormElement1 != null)
      {
        if (!localFormElement1.isComplete())
        {
          showMessage(String.format(LanguageStrings.current.emptyFieldFormat, new Object[] { localFormElement1.getLabel() }));
          return;
        }
        if (!localFormElement1.isValid())
        {
          showMessage(String.format(LanguageStrings.current.invalidFieldFormat, new Object[] { localFormElement1.getLabel() }));
          return;
        }
        // card number and mobile number are sent comma-separated
        str1 = str1 + (str1.length() != 0 ? "," : "") + localFormElement1.getValue();
      }
      this.busy = false;
      this.step = 101;
      this.dialog.showProgress(LanguageStrings.current.sendingSmsText);
      Logger.debug("uppay", "sms elements ready");
      this.controller.sendSms(this.payContext.smsParam, str1);
    }
  }

  @Override
  public final void onInputChanged(String paramString)
  {
    if ((paramString == null) || (paramString.length() == 0))
    {
      this.submitButton.setEnabled(false);
      return;
    }
    Iterator localIterator = this.inputItems.iterator();
    while (localIterator.hasNext())
    {
      FormElement localFormElement = (FormElement)localIterator.next();
      if ((localFormElement instanceof CheckableElement) && (!((CheckableElement)localFormElement).isComplete()))
      {
        this.submitButton.setEnabled(false);
        return;
      }
    }
    this.submitButton.setEnabled(true);
  }

  @Override
  public final void onResponse(JSONObject paramJSONObject)
  {
    switch (this.step)
    {
    case 101:
    {
      FormElement localFormElement = findElement(this.inputItems, "sms");
      if (localFormElement != null)
        ((SmsElement)localFormElement).startCountdown();
      this.dialog.dismiss();
      this.step = 100;
      break;
    }
    case 102:
      this.queryNumber = JsonUtils.getString(paramJSONObject, "qn");
      if ((this.queryNumber != null) && (this.queryNumber.length() > 0))
      {
        this.retryCount = 20;
        requestQuery(this.queryNumber, "03");
        break;
      }
      showError(2);
      break;
    case 103:
    {
      String str5 = JsonUtils.getString(paramJSONObject, "status");
      String str6 = JsonUtils.getString(paramJSONObject, "fail_msg");
      if ((this.retryCount > 0) && (str5.equalsIgnoreCase("01")))
      {
        requestQuery(this.queryNumber, "03");
        break;
      }
      this.step = 100;
      if (str5.equalsIgnoreCase("00"))
      {
        requestRules();
        break;
      }
      hideProgress();
      if (str5.equalsIgnoreCase("03"))
      {
        CancelListener localCancelListener = new CancelListener(this);
        RetryListener localRetryListener = new RetryListener(this);
        if (this.payContext.canRetry)
        {
          this.dialog.setListeners(localCancelListener, localRetryListener);
          this.dialog.showAlert(LanguageStrings.current.verifyFailTitle, str6, LanguageStrings.current.cancelLabel, LanguageStrings.current.retryLabel);
          break;
        }
        this.dialog.setListeners(localCancelListener, null);
        this.dialog.showAlert(LanguageStrings.current.verifyFailTitle, str6, LanguageStrings.current.cancelLabel);
        break;
      }
      if (this.retryCount <= 0)
        showError(20);
      break;
    }
    case 104:
      hideProgress();
      this.payContext.rules = JsonUtils.getArray(paramJSONObject, "rules");
      if ((this.payContext.rules != null) && (this.payContext.rules.length() > 0))
      {
        gotoPage(6);
        break;
      }
      showError(2);
      break;
    default:
      break;
    }
  }

  @Override
  protected final void addHintView()
  {
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    HintView localHintView = new HintView(getContext(), LanguageStrings.current.cardVerifyHint);
    localLayoutParams.addRule(13, -1);
    this.rootLayout.addView(localHintView, localLayoutParams);
  }

  @Override
  public final void onBackPressed()
  {
    if (!validateInputs(this.inputItems))
    {
      PayContext localPayContext = this.payContext;
      goBack();
    }
  }

  @Override
  protected final void resetLayout()
  {
    super.resetLayout();
    this.inputItems.clear();
    this.contentLayout.removeAllViews();
    ViewGroup localViewGroup = createFormLayout(this.pageContext, this.ruleArray);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    if (localViewGroup != null)
      this.contentLayout.addView(localViewGroup, localLayoutParams);
  }
}
