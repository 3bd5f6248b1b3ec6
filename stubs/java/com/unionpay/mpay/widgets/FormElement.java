// Stand-in for the UnionPay plug-in's input element (not available here): a label and an input box built from one
// entry of PayContext.inputElements: {"type": "pan", "label": "卡号", "required": true (the default)}.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class FormElement extends LinearLayout implements TextWatcher {
	public final String type;
	private final String label;
	private final boolean required;
	protected final ElementListener listener;
	protected final EditText edit;

	public FormElement(Context context, JSONObject json, ElementListener listener) {
		super(context);
		type = json.optString("type");
		label = json.optString("label");
		required = json.optBoolean("required", true);
		this.listener = listener;
		TextView title = new TextView(context);
		title.setText(label);
		addView(title);
		edit = new EditText(context);
		edit.setHint(label);
		if (type.equals("pin")) {
			edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		}
		edit.addTextChangedListener(this);
		addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return edit.getText().toString();
	}

	public boolean isFilled() {
		return getValue().length() > 0;
	}

	public boolean isComplete() {
		return isFilled();
	}

	public boolean hasInput() {
		return isFilled();
	}

	public boolean isValid() {
		return !required || isFilled();
	}

	public void setError(String error) {
		edit.setError(error);
	}

	public void afterTextChanged(Editable s) {
		listener.onInputChanged(getValue());
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
