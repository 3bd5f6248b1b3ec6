// Stand-in for the UnionPay plug-in's text element (not available here).
package com.unionpay.mpay.widgets;

import android.content.Context;

import org.json.JSONObject;

public class TextElement extends CheckableElement {

	public TextElement(Context context, JSONObject json, ElementListener listener) {
		super(context, json, listener);
	}

	public String getText() {
		return getValue();
	}
}
