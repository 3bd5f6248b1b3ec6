// Stand-in for the UnionPay plug-in's page hint (not available here).
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.TextView;

public final class HintView extends TextView {

	public HintView(Context context, String hint) {
		super(context);
		setText(hint);
	}
}
