// Stand-in for the UnionPay plug-in's column layout (not available here).
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.LinearLayout;

public final class ColumnLayout extends LinearLayout {

	public ColumnLayout(Context context, boolean vertical) {
		super(context);
		setOrientation(vertical ? VERTICAL : HORIZONTAL);
	}
}
