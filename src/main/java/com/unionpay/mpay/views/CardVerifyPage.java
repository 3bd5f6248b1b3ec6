/*
 * Shows a card verification form built from payContext.verifyRules and runs a chain of requests
 * through the step field, which onResponse switches on. createFormLayout turns each rule into a
 * FormElement kept in inputItems. It then adds an agreement checkbox, a link and a submit button
 * that stays disabled until onInputChanged finds the input complete. Changing an SmsElement sends
 * the card and mobile values for an SMS (step 101). A response carrying a query number starts
 * polling every three seconds (steps 102 and 103), and a final status of 00 fetches the next rules
 * (step 104) and opens page 6.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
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

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardVerifyPage extends BaseView
  implements ElementListener
{
  /**
   * Polls left for the current query. It is reset to 20 for each new query number, so with the
   * 3000 ms delay in requestQuery polling spans at most 20 requests, about 60 seconds, before
   * showError(20).
   */
  private int retryCount = 20;
  /**
   * Form elements in the order their rules appear; findElement looks them up by names such as pan,
   * mobile or sms.
   */
  ArrayList inputItems = null;
  /**
   * Which request is outstanding: 100 idle, 101 SMS send, 102 awaiting a query number, 103 status
   * poll, 104 rule fetch. onResponse reads each response by this value, so it must match the
   * request in flight.
   */
  int step = 100;
  /**
   * Query number from the step 102 response, reused for every poll.
   */
  private String queryNumber = "";
  CheckBox agreeBox = null;
  private TextView submitButton = null;
  /**
   * Read once from payContext.verifyRules at construction; resetLayout rebuilds from this field
   * rather than rereading payContext.
   */
  private JSONArray ruleArray = null;
  private View.OnClickListener submitListener = new SubmitListener(this);
  private View.OnClickListener linkListener = new LinkListener(this);

  public CardVerifyPage(Context context)
  {
    super(context);
    this.pageType = 2;
    this.inputItems = new ArrayList(1);
    this.ruleArray = this.payContext.verifyRules;
    setBackgroundColor(-66566);
    setStep(1);
  }

  /**
   * Returns null when rules is null or empty, and then no checkbox or button is created. Each rule
   * becomes an element with a top margin, and the last one also gets a bottom margin. A rule that
   * fails to parse is logged and skipped, and the rest stay in order.
   */
  private ViewGroup createFormLayout(Context context, JSONArray rules)
  {
    LinearLayout formLayout = null;
    if ((rules != null) && (rules.length() > 0))
    {
      formLayout = new LinearLayout(context);
      formLayout.setOrientation(LinearLayout.VERTICAL);
      int spacing = Dimens.itemSpacing;
      LinearLayout.LayoutParams elementParams = null;
      FormElement element = null;
      for (int i = 0; i < rules.length(); i++)
      {
        try
        {
          element = createElement(rules.getJSONObject(i), this, false);
          elementParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
          elementParams.topMargin = spacing;
          if (i == -1 + rules.length())
            elementParams.bottomMargin = spacing;
        }
        catch (JSONException e)
        {
          e.printStackTrace();
          Logger.info("uppay", "");
          element = null;
        }
        if (element != null)
        {
          formLayout.addView(element, elementParams);
          this.inputItems.add(element);
        }
      }
      LinearLayout.LayoutParams agreeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      agreeParams.topMargin = spacing;
      LinearLayout agreeRow = new LinearLayout(this.pageContext);
      agreeRow.setOrientation(LinearLayout.HORIZONTAL);
      this.agreeBox = new CheckBox(this.pageContext);
      // The agreement starts checked.
      this.agreeBox.setChecked(true);
      this.agreeBox.setText(LanguageStrings.current.agreeText);
      this.agreeBox.setButtonDrawable(this.resourceLoader.getDrawable(2004, -1, Dimens.checkBoxSize));
      this.agreeBox.setTextSize(15.0F);
      LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      agreeRow.addView(this.agreeBox, boxParams);
      TextView agreementLink = new TextView(this.pageContext);
      agreementLink.setText(Html.fromHtml(LanguageStrings.current.agreementLink));
      agreementLink.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
      agreementLink.setTextSize(16.0F);
      agreementLink.setTextColor(-16758391);
      agreementLink.setOnClickListener(this.linkListener);
      agreeRow.addView(agreementLink, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
      formLayout.addView(agreeRow, agreeParams);
      this.submitButton = new TextView(this.pageContext);
      this.submitButton.setText(LanguageStrings.current.nextLabel);
      this.submitButton.setTextSize(22.0F);
      this.submitButton.setTextColor(Color.WHITE);
      this.submitButton.setGravity(Gravity.CENTER);
      this.submitButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
      int buttonHeight = Dimens.buttonHeight;
      Drawable buttonBackground = this.resourceLoader.getDrawable(2009);
      this.submitButton.setBackgroundDrawable(buttonBackground);
      this.submitButton.setOnClickListener(this.submitListener);
      // Stays disabled until onInputChanged sees non-empty input and every checkable element
      // complete.
      this.submitButton.setEnabled(false);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
      buttonParams.topMargin = Dimens.itemSpacing;
      formLayout.addView(this.submitButton, buttonParams);
    }
    return formLayout;
  }

  /**
   * Schedules the status query 3000 ms later rather than at once, and counts the attempt down
   * while scheduling, so the step 103 handler sees the remaining count. Example: starting at 20,
   * the first call leaves 19 and the twentieth leaves 0, which stops further polling.
   */
  private void requestQuery(String serialNumber, String type)
  {
    this.step = 103;
    Logger.info("uppay", "" + this.retryCount);
    Logger.info("uppay", "wait time=3");
    postDelayed(() -> this.controller.queryStatus(serialNumber, type), 3000);
    this.retryCount = (-1 + this.retryCount);
  }

  final void requestRules()
  {
    this.controller.fetchRules(this.payContext.rulesParam);
    // Step 104 routes the rule list in the response to onResponse case 104.
    this.step = 104;
  }

  @Override
  protected final void buildContent()
  {
    LinearLayout formContainer = new LinearLayout(this.pageContext);
    formContainer.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    int padding = Dimens.padding;
    containerParams.setMargins(padding, 0, padding, padding);
    formContainer.setLayoutParams(containerParams);
    this.contentLayout.addView(formContainer);
    formContainer.addView(createFormLayout(this.pageContext, this.ruleArray));
  }

  @Override
  public final void onElementChanged(FormElement changedElement)
  {
    // Validation runs on every change; an SMS is sent only for an SmsElement while isSmsLocked is
    // false.
    validateInputs(this.inputItems);
    if ((changedElement instanceof SmsElement) && (!isSmsLocked()))
    {
      FormElement mobileElement = findElement(this.inputItems, "mobile");
      FormElement panElement = findElement(this.inputItems, "pan");
      String data = "";
      // The card number is checked before the mobile number, and the first empty or invalid field
      // shows a message and returns without sending.
      if (panElement != null)
      {
        if (!panElement.isComplete())
        {
          showMessage(String.format(LanguageStrings.current.emptyFieldFormat, new Object[] { panElement.getLabel() }));
          return;
        }
        if (!panElement.isValid())
        {
          showMessage(String.format(LanguageStrings.current.invalidFieldFormat, new Object[] { panElement.getLabel() }));
          return;
        }
        data = "" + panElement.getValue();
      }
      // With no pan element, data is still empty here, so the mobile value goes without a leading
      // comma; with both, values 123 and 456 give 123,456.
      if (mobileElement != null)
      {
        if (!mobileElement.isComplete())
        {
          showMessage(String.format(LanguageStrings.current.emptyFieldFormat, new Object[] { mobileElement.getLabel() }));
          return;
        }
        if (!mobileElement.isValid())
        {
          showMessage(String.format(LanguageStrings.current.invalidFieldFormat, new Object[] { mobileElement.getLabel() }));
          return;
        }
        // card number and mobile number are sent comma-separated
        data = data + (data.length() != 0 ? "," : "") + mobileElement.getValue();
      }
      this.busy = false;
      // Setting step 101 before sendSms lets the response start the SMS countdown and dismiss the
      // progress dialog.
      this.step = 101;
      this.dialog.showProgress(LanguageStrings.current.sendingSmsText);
      Logger.debug("uppay", "sms elements ready");
      this.controller.sendSms(this.payContext.smsParam, data);
    }
  }

  @Override
  public final void onInputChanged(String inputText)
  {
    // Null or empty text disables submit without looking at the elements.
    if ((inputText == null) || (inputText.length() == 0))
    {
      this.submitButton.setEnabled(false);
      return;
    }
    Iterator iterator = this.inputItems.iterator();
    while (iterator.hasNext())
    {
      FormElement element = (FormElement)iterator.next();
      // Only CheckableElement items are checked here; any incomplete one keeps submit disabled.
      if ((element instanceof CheckableElement) && (!((CheckableElement)element).isComplete()))
      {
        this.submitButton.setEnabled(false);
        return;
      }
    }
    this.submitButton.setEnabled(true);
  }

  @Override
  public final void onResponse(JSONObject response)
  {
    switch (this.step)
    {
    case 101:
    {
      // The countdown starts only after the server answers, and step returns to 100 so later
      // responses fall to the default case.
      FormElement smsElement = findElement(this.inputItems, "sms");
      if (smsElement != null)
        ((SmsElement)smsElement).startCountdown();
      this.dialog.dismiss();
      this.step = 100;
      break;
    }
    case 102:
      this.queryNumber = JsonUtils.getString(response, "qn");
      // A missing or empty query number shows error 2 instead of polling.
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
      String status = JsonUtils.getString(response, "status");
      String failMessage = JsonUtils.getString(response, "fail_msg");
      // Status 01 repeats the poll while attempts remain; once retryCount reaches 0, an 01 falls
      // through to the checks below.
      if ((this.retryCount > 0) && (status.equalsIgnoreCase("01")))
      {
        requestQuery(this.queryNumber, "03");
        break;
      }
      // Polling ends here, so step returns to 100 before the outcome is handled.
      this.step = 100;
      // Status 00 keeps the progress visible and moves on to fetching rules; hideProgress runs in
      // case 104.
      if (status.equalsIgnoreCase("00"))
      {
        requestRules();
        break;
      }
      hideProgress();
      if (status.equalsIgnoreCase("03"))
      {
        CancelListener cancelListener = new CancelListener(this);
        RetryListener retryListener = new RetryListener(this);
        // The retry button is offered only when payContext.canRetry is set; otherwise the alert
        // has cancel only.
        if (this.payContext.canRetry)
        {
          this.dialog.setListeners(cancelListener, retryListener);
          this.dialog.showAlert(LanguageStrings.current.verifyFailTitle, failMessage, LanguageStrings.current.cancelLabel, LanguageStrings.current.retryLabel);
          break;
        }
        this.dialog.setListeners(cancelListener, null);
        this.dialog.showAlert(LanguageStrings.current.verifyFailTitle, failMessage, LanguageStrings.current.cancelLabel);
        break;
      }
      // Exhausted attempts show error 20; other statuses with attempts left only hide the
      // progress.
      if (this.retryCount <= 0)
        showError(20);
      break;
    }
    case 104:
      hideProgress();
      // The fetched rules are stored in payContext before gotoPage(6); an absent or empty array
      // shows error 2 instead.
      this.payContext.rules = JsonUtils.getArray(response, "rules");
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
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    HintView hintView = new HintView(getContext(), LanguageStrings.current.cardVerifyHint);
    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    this.rootLayout.addView(hintView, params);
  }

  @Override
  public final void onBackPressed()
  {
    // Navigates back only when validateInputs returns false for the current elements.
    if (!validateInputs(this.inputItems))
    {
      goBack();
    }
  }

  @Override
  protected final void resetLayout()
  {
    // inputItems is cleared before rebuilding because createFormLayout appends to it, which would
    // otherwise duplicate every element. A null form (no rules) adds nothing.
    super.resetLayout();
    this.inputItems.clear();
    this.contentLayout.removeAllViews();
    ViewGroup formLayout = createFormLayout(this.pageContext, this.ruleArray);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    if (formLayout != null)
      this.contentLayout.addView(formLayout, params);
  }
}
