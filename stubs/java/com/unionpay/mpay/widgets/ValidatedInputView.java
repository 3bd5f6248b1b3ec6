// Stand-in for the UnionPay plug-in's rule input box (not available here): reports its text to its listener.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.EditText;

public final class ValidatedInputView extends EditText {
	private ValidationListener listener;

	public ValidatedInputView(Context context) {
		super(context);
	}

	public void setHintText(String hint) {
		setHint(hint);
	}

	public void setValidationListener(ValidationListener listener) {
		this.listener = listener;
	}

	public String getInputValue() {
		return getText().toString();
	}

	public String getFieldName() {
		return getHint().toString();
	}

	public boolean hasInput() {
		return getInputValue().length() > 0;
	}

	public boolean isValid() {
		return hasInput();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		if (listener != null) {
			listener.onTextChanged(text.toString());
		}
	}
}
