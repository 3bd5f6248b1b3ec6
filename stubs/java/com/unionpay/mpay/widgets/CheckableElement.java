// Stand-in for the UnionPay plug-in's checked element (not available here): an element checked before submitting.
package com.unionpay.mpay.widgets;

import android.content.Context;

import org.json.JSONObject;

public class CheckableElement extends FormElement {

	public CheckableElement(Context context, JSONObject json, ElementListener listener) {
		super(context, json, listener);
	}

	public boolean isChecked() {
		return isValid();
	}
}
