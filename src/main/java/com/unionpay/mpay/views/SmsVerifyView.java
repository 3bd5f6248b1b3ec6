/*
 * Builds a verification form from the JSON element descriptions in PayConstants.verifyElements,
 * adds an agreement checkbox row and a "next" button below the form, and runs an SMS-code request
 * followed by a status polling loop. A change to an SMS element validates the pan and mobile
 * fields, joins their values with commas and sends them through engine.requestSms. The field state
 * records which request is pending, so onResponse knows how to read each reply: 101 starts the SMS
 * countdown, 102 reads a query number and starts polling, and 103 handles a poll result. While the
 * status stays "01", polling repeats every 3 seconds until countdown reaches zero.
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

public final class SmsVerifyView extends BaseView implements
        ElementListener {
    /**
     * Form elements built by buildElementViews, in the order of the JSON array; findElement and
     * validateItems search them, and refreshView clears and refills the list.
     */
    ArrayList items = null;
    // pending request: 100 none, 101 sms code, 102 card check, 103 status query
    int state = 100;
    /**
     * Polls left; a 102 response resets it to 20 and each pollQuery call subtracts one, so at 3
     * seconds per poll the loop lasts about 60 seconds.
     */
    private int countdown = 20;
    /**
     * The "qn" value from a 102 response, passed to every later status query.
     */
    private String queryNo = "";
    CheckBox agreeBox = null;
    private TextView nextButton = null;
    /**
     * Each JSON object in this array becomes one FormElement when the views are built.
     */
    private JSONArray elements = null;

    /**
     * The order matters: hintContainer must exist before addHintView fills it. super.refreshView
     * is called directly, so this class's override, which builds the element views, does not run
     * here; otherwise addElementsToLayout would build them a second time and items would hold each
     * element twice.
     */
    public SmsVerifyView(final Context baseContext) {
        super(baseContext);
        spacing = 10;

        items = new ArrayList(1);
        elements = PayConstants.verifyElements;

        setBackgroundColor(0xFFFEFBFA);
        hintContainer = createContainer();
        addHintView();
        super.refreshView();

        addElementsToLayout();

    }

    /**
     * Returns null for a null or empty array, and then no checkbox row or next button is created
     * either; otherwise it returns one vertical layout holding the elements, the agreement row and
     * the next button, and adds every element it creates to items.
     */
    private ViewGroup buildElementViews(final Context context, final JSONArray elements) {

        LinearLayout linearLayout = null;
        if (elements != null && elements.length() > 0) {
            linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            int padding = Dimens.padding;
            linearLayout.setPadding(padding, padding, padding, padding);

            int margin = Dimens.margin;
            FormElement formElement = null;
            LinearLayout.LayoutParams layoutParams = null;
            for (int i = 0; i < elements.length(); i++) {
                try {
                    // A JSONException at index i drops only that element, because formElement is
                    // reset to null and the null check below skips it.
                    formElement = createElement(elements.getJSONObject(i), this, false);

                    layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = margin;
                    // Only the last element gets a bottom margin; with the agreement row's own top
                    // margin, the gap before that row is twice the margin.
                    if (i == elements.length() - 1) {
                        layoutParams.bottomMargin = margin;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.debug("uppay", "");
                    formElement = null;
                }
                if (formElement != null) {
                    linearLayout.addView(formElement, layoutParams);
                    items.add(formElement);
                }

            }

            LinearLayout checkboxLayout = new LinearLayout(baseContext);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.topMargin = margin;
            checkboxLayout.setOrientation(LinearLayout.HORIZONTAL);

            agreeBox = new CheckBox(baseContext);
            // The agreement box starts checked.
            agreeBox.setChecked(true);
            agreeBox.setText(LanguageStrings.UiStrings.agreeText);
            agreeBox.setButtonDrawable(ViewFactory.getSizedDrawable(2004,
                    -1, Dimens.checkBoxSize));
            agreeBox.setTextSize(15.0f);

            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            checkboxLayout.addView(agreeBox, layoutParams);

            TextView agreeRule = new TextView(baseContext);
            // Html.fromHtml renders any markup in the link text, and a tap on it goes to
            // agreeClickListener.
            agreeRule.setText(Html.fromHtml(LanguageStrings.UiStrings.agreementLink));

            agreeRule.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            agreeRule.setTextSize(16.0f);
            agreeRule.setTextColor(0xFF004989);
            agreeRule.setOnClickListener(agreeClickListener);

            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            checkboxLayout.addView(agreeRule, layoutParams);

            linearLayout.addView(checkboxLayout, rowParams);

            // add next round button
            nextButton = new TextView(baseContext);
            nextButton.setText(LanguageStrings.UiStrings.nextText);
            nextButton.setTextSize(22.0f);
            nextButton.setTextColor(Color.WHITE);
            nextButton.setGravity(Gravity.CENTER);
            nextButton.setShadowLayer(1, 0, -2, 0x66000000);

            int buttonHeight = Dimens.buttonHeight;

            Drawable nextDrawable = ViewFactory.getDrawable(2009);
            nextButton.setBackgroundDrawable(nextDrawable);

            nextButton.setOnClickListener(nextClickListener);
            // The button starts disabled; only onValidityChanged enables it.
            nextButton.setEnabled(false);

            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    buttonHeight);
            layoutParams.topMargin = Dimens.margin;
            linearLayout.addView(nextButton, layoutParams);

        }

        return linearLayout;
    }

    /**
     * Sets state to 103 so the next response is read as a poll result, then schedules
     * engine.queryStatus. The countdown is decremented when the query is scheduled, not when it
     * runs: starting from 20, the first call leaves 19, and after 20 calls countdown is 0, which
     * ends the loop in onResponse.
     */
    private void pollQuery(final String mobile, final String checkReason) {
        state = 103;
        int waitTime = 3;

        Logger.debug("uppay", "" + countdown);
        waitTime = 3;
        Logger.debug("uppay", "wait time=" + waitTime);

        // postDelayed runs the query on the view's UI thread after 3 * 1000 = 3000 ms.
        postDelayed(() -> engine.queryStatus(mobile, checkReason), waitTime * 1000);

        countdown--;
    }

    /**
     * Field initializers run before the constructor body, so both listeners already exist when
     * buildElementViews attaches them.
     */
    private View.OnClickListener nextClickListener = new NextClickListener(this);

    private View.OnClickListener agreeClickListener = new AgreeClickListener(this);

    @Override
    protected final void addElementsToLayout() {
        LinearLayout formLayout = new LinearLayout(baseContext);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = Dimens.padding;
        layoutParams.leftMargin = layoutParams.rightMargin = padding;
        contentLayout.addView(formLayout, layoutParams);

        ViewGroup container = buildElementViews(baseContext, elements);
        formLayout.addView(container);
    }

    @Override
    public final void onElementChanged(final FormElement formElement) {
        validateItems(items);

        if (formElement instanceof SmsElement) {
            if (isBusy()) {
                return;
            }

            FormElement pan = findElement(items, "pan");
            FormElement mobile = findElement(items,
                    "mobile");
            FormElement exPan = findElement(items, "card");

            // This local string shadows the elements field; it holds the comma-joined values, not
            // JSON.
            String elements = "";
            if (pan != null) {
                if (!pan.hasInput()) {
                    showMessage(String.format(LanguageStrings.UiStrings.emptyFieldFormat,
                            pan.getLabel()));
                    return;
                } else if (!pan.isValid()) {
                    showMessage(String.format(LanguageStrings.UiStrings.invalidFieldFormat,
                            pan.getLabel()));
                    return;
                } else if (pan != null) {
                    elements += pan.getValue();
                }
            }

            if (mobile != null) {
                if (!mobile.hasInput()) {
                    showMessage(String.format(LanguageStrings.UiStrings.emptyFieldFormat,
                            mobile.getLabel()));
                    return;
                } else if (!mobile.isValid()) {
                    showMessage(String.format(LanguageStrings.UiStrings.invalidFieldFormat,
                            mobile.getLabel()));
                    return;
                } else if (mobile != null) {
                    elements += ((elements.length() != 0) ? "," : "")
                            + mobile.getValue();
                }
            }

            // The card value is optional and is never validated; it is added only when it is not
            // empty.
            if (exPan != null && exPan.getValue().length() > 0) {
                elements += ((elements.length() == 0) ? "" : ",") +
                 exPan.getValue();
            }

            sending = false;
            // Setting state to 101 makes onResponse start the SMS countdown when the reply
            // arrives. Only the length of the joined values is logged.
            state = 101;
            dialog.showLoading(LanguageStrings.UiStrings.waitingText);
            Logger.info("uppay", "sms elements length:" + elements.length());
            engine.requestSms(PayConstants.smsRequestKey, elements);
        }
    }

    @Override
    public final void onValidityChanged(final String str) {
        if (str == null || str.length() == 0) {
            nextButton.setEnabled(false);
        } else {


            Iterator<FormElement> itor = items.iterator();
            while (itor.hasNext()) {
                FormElement fe = itor.next();

                if (fe instanceof CheckableElement) {
                    CheckableElement element = (CheckableElement) fe;
                    if (element.isChecked()) {
                        continue;
                    } else {
                        nextButton.setEnabled(false);
                        return;
                    }
                }
            }
            nextButton.setEnabled(true);
        }
    }

    @Override
    public final void onResponse(final JSONObject response) {

        switch (state) {

            case 101: {
                // The element named "sms" is cast to SmsElement to start its countdown; the
                // loading dialog is then closed and the state returns to idle.
                FormElement smsElement = findElement(items,
                        "sms");
                if (null != smsElement) {
                    ((SmsElement) smsElement).startCountdown();
                }
                dialog.dismiss();
                state = 100;

                break;
            }

            case 103: {
                String status = JsonUtils.getString(response, "status");
                String failReason = JsonUtils.getString(response, "fail_msg");
                PayConstants.openInfo = JsonUtils.getString(response, "open_info");
                // Polling continues only when status is "01" and polls remain. For example, status
                // "01" with countdown 0 falls to the else branch, where it is neither "00" nor
                // "03", so error 20 is shown. The open_info value is stored whatever the status
                // is.
                if (countdown > 0
                        && status.equalsIgnoreCase("01")) {
                    pollQuery(queryNo, "04");
                } else {
                    state = 100;
                    clearStatus();
                    // Once polling stops, "00" shows result 11 and "03" shows an alert with
                    // fail_msg. Any other status while polls remain shows nothing beyond
                    // clearStatus.
                    if (status.equalsIgnoreCase("00")) {
                        showResult(11);
                    } else if (status
                            .equalsIgnoreCase("03")) {

                        ButtonCallback ok = new ButtonCallback(
                                   SmsVerifyView.this);
                        dialog.setListeners(ok, null);
                        dialog.showAlert(LanguageStrings.UiStrings.failTitle,
                                failReason, LanguageStrings.UiStrings.confirmText);
                    } else if (countdown <= 0) {
                        showErrorCode(20);
                    }
                }

                break;
            }

            case 102: {
                // A missing or empty "qn" shows error 2. Otherwise the counter is reset to 20 and
                // the first poll is scheduled.
                queryNo = JsonUtils.getString(response, "qn");
                if (queryNo == null || queryNo.length() <= 0) {
                    showErrorCode(2);
                } else {
                    countdown = 20;
                    pollQuery(queryNo, "04");
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    protected final void addHintView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        HintView hintView = new HintView(getContext(), LanguageStrings.UiStrings.smsHint);

        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        hintContainer.addView(hintView, params);
    }

    @Override
    public final void checkElements() {
        boolean valid = validateItems(items);
        if (!valid) {
            onCheckFailed();
        }
    }

    @Override
    protected final void refreshView() {
        super.refreshView();
        // Items is cleared before the rebuild so that findElement never returns an element whose
        // view has been removed.
        items.clear();

        contentLayout.removeAllViews();

        // Rebuilding creates a new agreeBox and nextButton, so the button starts disabled again.
        // Unlike addElementsToLayout, the container goes straight into contentLayout, with no
        // wrapping layout.
        ViewGroup container = buildElementViews(baseContext, elements);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = Dimens.padding;
        if (container != null) {
            contentLayout.addView(container, params);
        }
    }
}
