/*
 * Screen where the payer either types a rule value or picks one from a list, then submits it and
 * routes on the server's reply. buildContent chooses the layout from isInputMode(): an input panel
 * with a validated field and a rule link, or a SelectionListView, and both end with a confirm
 * button. The step field records which request is outstanding, 1 after a list item is selected and
 * 2 after confirm, and onResponse branches on it. The fields mode, step and inputField, along with
 * payInfo, are shared with the click listeners in this package.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.widgets.HintView;
import com.unionpay.mpay.widgets.SelectionListView;
import com.unionpay.mpay.widgets.ValidatedInputView;
import com.unionpay.mpay.widgets.ValidationListener;

import org.json.JSONObject;

public final class RuleVerifyView extends BaseView implements
	ValidationListener {

    /**
     * Null in list mode, which is what switches off the confirm-enable logic in onTextChanged and
     * buildContent.
     */
    ValidatedInputView inputField = null;
    /**
     * ConfirmClickListener submits only when this is 0; buildContent sets 0 in input mode and
     * onModeChanged replaces it.
     */
    int mode = 0;
    /**
     * Tells onResponse which reply it is handling: 1 for a selection, 2 for a confirm; any other
     * value runs neither branch.
     */
    int step = 0;
    private SelectionListView selectionView = null;
    private Button confirmButton = null;
    /**
     * Entry to remove from payInfo.ruleList when the step-1 reply arrives; -1 means remove
     * nothing.
     */
    private int selectedIndex = -1;
    private View.OnClickListener ruleLinkListener = new RuleLinkClickListener(
            this);
    private View.OnClickListener confirmListener = new ConfirmClickListener(
            this);

    public RuleVerifyView(Context context) {
        super(context);
        viewId = 2;
        setBackgroundColor(0xFFFEFBFA);

        // onModeChanged stores 1 in viewMode before switching views; resetting it to 0 after
        // initView means only the next construction sees that value.
        initView(payInfo.viewMode);
        payInfo.viewMode = 0;
    }

    @Override
    protected final void buildContent() {

        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        slp.leftMargin = Dimens.sideMargin;
        slp.rightMargin = Dimens.sideMargin;

        // Holds the id of whichever content block was added, so the separator below can be placed
        // under it.
        int lastId = 0;
        if (isInputMode()) {
            mode = 0;
            LinearLayout inputLayout = new LinearLayout(context);
            // The hashCode is used as the view id so that RelativeLayout rules can refer to this
            // view.
            inputLayout.setId(inputLayout.hashCode());
            inputLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams inputLayoutSLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            inputLayoutSLP.setMargins(Dimens.itemMargin, Dimens.itemMargin, Dimens.itemMargin,
                    Dimens.itemMargin);

            inputLayout.setLayoutParams(inputLayoutSLP);

            // Header
            TextView tip = new TextView(context);
            tip.setText(LanguageStrings.UiStrings.ruleInputTitle);
			tip.setTextSize(17f);
            tip.setTextColor(0xFF158A98);
            tip.getPaint().setFakeBoldText(true); 
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = Dimens.titleTopMargin;
            inputLayout.addView(tip, lp);
            // InputBox
            inputField = new ValidatedInputView(context);
            inputField.setHintText(LanguageStrings.UiStrings.ruleInputHint);
            LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ilp.topMargin = Dimens.itemMargin;
            inputField.setEnabled(false);
            inputField.setValidationListener(this);
            inputLayout.addView(inputField, ilp);
            // rule
            TextView ruleLink = new TextView(context);
            ruleLink.setText(Html.fromHtml(LanguageStrings.UiStrings.ruleLinkHtml));
            ruleLink.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            ruleLink.setTextSize(16);
            ruleLink.setTextColor(0xFF004989);
            ruleLink.setOnClickListener(ruleLinkListener);
            ruleLink.setGravity(Gravity.RIGHT);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rlp.topMargin = Dimens.itemMargin;
            rlp.rightMargin = Dimens.linkRightMargin;
            rlp.gravity = Gravity.RIGHT;
            inputLayout.addView(ruleLink, rlp);

            LinearLayout.LayoutParams slp2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            slp2.leftMargin = Dimens.sideMargin;
            slp2.rightMargin = Dimens.sideMargin;
            contentLayout.addView(inputLayout, slp2);
            lastId = inputLayout.getId();

        } else {
            selectionView = new SelectionListView(context, payInfo.hasRuleList,
                    this);
            selectionView.setId(selectionView.hashCode());
            lastId = selectionView.getId();
            contentLayout.addView(selectionView, slp);
        }
        
        LinearLayout ll = new LinearLayout(context);
        ll.setId(ll.hashCode());
        // A full-width spacer one pixel high, aligned to the bottom and placed below the content;
        // the confirm button is anchored below it.
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        llp.bottomMargin = Dimens.itemMargin;
        llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        llp.addRule(RelativeLayout.BELOW, lastId);
        contentLayout.addView(ll, llp);
        
        // confirmButton
        confirmButton = new Button(context);
        confirmButton.setText(LanguageStrings.UiStrings.confirmText);
        confirmButton.setTextSize(22);
        confirmButton.setTextColor(0xFFFFFFFF);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setShadowLayer(1, 0, -2, 0x66000000);
		Drawable drawable = drawableCache.getDrawable(2009);
		confirmButton.setBackgroundDrawable(drawable);
        confirmButton.setOnClickListener(confirmListener);
        RelativeLayout.LayoutParams confirmSLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, Dimens.buttonHeight);
        confirmSLP.bottomMargin = Dimens.itemMargin;
        confirmSLP.addRule(RelativeLayout.BELOW, ll.getId());
        contentLayout.addView(confirmButton, confirmSLP);
        // In input mode the button starts disabled and onTextChanged enables it once text exists.
        if (inputField != null) {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public final void onTextChanged(String text) {
        // Enabling follows hasInput(), not isValid(), so format checking happens only when confirm
        // is clicked.
        if (inputField != null) {
            confirmButton.setEnabled(inputField.hasInput());
        }

    }

    @Override
    public final void onItemSelected(String ruleId, int chosenIndex) {
        // Marks the outstanding request as a selection, so the reply removes chosenIndex from the
        // rule list.
        step = 1;
        responseReceived = false;
        this.selectedIndex = chosenIndex;
        dialogs.showProgress(LanguageStrings.UiStrings.loadingText);
        requester.sendSelection(ruleId);
    }

    @Override
    public final void onResponse(JSONObject json) {
        // Stays 0 unless a confirm reply carries no rules at all, in which case complete(2) ends
        // the flow.
        int ret = 0;
        dismissDialog();
        dismissDialog();

        // Example: if rules is empty and entrust_rules has one entry, the code calls
        // switchView(5); if both are empty or missing, ret becomes 2 and complete(2) is called.
        if (step == 2) {
            payInfo.rules = JsonUtils.getArray(json, "rules");
            payInfo.entrustRules = JsonUtils.getArray(json, "entrust_rules");
            payInfo.verifyFlag = JsonUtils.getString(json, "verify_flag");
            payInfo.entrustFlag = JsonUtils.getString(json, "entrust_flag");
            String fail_continue = JsonUtils.getString(json, "fail_continue");
            // Only an explicit "0" sets stopOnFailure; nothing here sets it back to false.
            if (fail_continue != null
                    && fail_continue.equalsIgnoreCase("0")) {
                payInfo.stopOnFailure = true;
            }
            if ((payInfo.rules != null && payInfo.rules.length() > 0)
                    || (payInfo.entrustRules != null && payInfo.entrustRules.length() > 0)) {
                // When both lists are non-empty, rules takes precedence and view 6 is shown.
                if (payInfo.rules != null && payInfo.rules.length() > 0) {
                    switchView(6);
                } else if (payInfo.entrustRules != null
                        && payInfo.entrustRules.length() > 0) {
                    switchView(5);
                } else {
                    ret = 2;
                }
            } else {
                ret = 2;
            }
        } else if (step == 1) {
            if(this.selectedIndex != -1){
                payInfo.ruleList.remove(selectedIndex);
            }
            // Once the last entry is removed, hasRuleList becomes false and the whole content area
            // is rebuilt.
            if(payInfo.ruleList.size() <= 0){
                payInfo.hasRuleList = false;
                contentLayout.removeAllViews();
                this.buildContent();
                selectionView = null;
            }else{
                // Otherwise the list redraws the remaining entries, and the index is reset so a
                // later reply removes nothing until a new item is chosen.
                if(selectionView != null){
                    selectionView.refresh();
                    selectedIndex = -1;
                }
            }
        }

        if (ret != 0) {
            complete(ret);
        }
    }

    @Override
    protected final void showTip() {
        RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Uses the same isInputMode() test as buildContent, so the tip matches the layout that was
        // built.
        String tipString = isInputMode() ? LanguageStrings.UiStrings.inputModeTip	    
		    : LanguageStrings.UiStrings.selectModeTip;
                             
	    HintView rtTips = new HintView(context, tipString);
	    slp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	    tipLayout.addView(rtTips, slp);
    }

    @Override
    public final void onLeave() {

        // A set flag lets one leave go through without the alert, and the flag is cleared
        // afterwards; onModeChanged sets it before switching views.
        if (payInfo.skipLeavePrompt) {
            super.onLeave();
            payInfo.skipLeavePrompt = false;
            return;
        }

        // The alert's first listener cancels the payment and exits; the second is handled by
        // ContinueClickListener.
        View.OnClickListener cancelListener = new CancelClickListener(
                this);
        View.OnClickListener leaveListener = new ContinueClickListener(
                this);
        dialogs.setButtonListeners(cancelListener, leaveListener);
        dialogs.showAlert(LanguageStrings.UiStrings.leaveTitle,
                LanguageStrings.UiStrings.leaveMessage,
                LanguageStrings.UiStrings.leaveOk,
                LanguageStrings.UiStrings.leaveCancel);
    }

    @Override
    public final void onModeChanged(int newMode) {
        // Only mode 0 acts: it skips the next leave prompt and switches to view 2, this view's own
        // id, with viewMode 1 stored for the constructor.
        mode = newMode;
        if (mode == 0) {
            payInfo.skipLeavePrompt = true;
            payInfo.viewMode = 1;
            switchView(2);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Focus is released before the view leaves the window; this applies only in input mode.
        if (inputField != null) {
            inputField.clearFocus();
        }
        super.onDetachedFromWindow();
    }
}
