// Stand-in for the UnionPay plug-in's PIN element (not available here): a hidden number input (see FormElement),
// cleared on release.
package com.unionpay.mpay.widgets;

import android.content.Context;

import org.json.JSONObject;

public final class UPPinWidget extends TextElement {

	public UPPinWidget(Context context, JSONObject json, ElementListener listener) {
		super(context, json, listener);
	}

	public void release() {
		edit.setText("");
	}
}
