// Stand-in for the UnionPay plug-in's rule list (not available here): one row per entry [id, text] of
// PayContext.current.payInfo.ruleList, and a last row that switches to typing one in.
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.uppay.PayContext;

import java.util.ArrayList;

import org.json.JSONArray;

public final class SelectionListView extends LinearLayout {
	private final ValidationListener listener;

	public SelectionListView(Context context, boolean hasList, ValidationListener listener) {
		super(context);
		setOrientation(VERTICAL);
		this.listener = listener;
		refresh();
	}

	public void refresh() {
		removeAllViews();
		ArrayList list = PayContext.current.payInfo.ruleList;
		for (int i = 0; list != null && i < list.size(); i++) {
			final JSONArray item = (JSONArray) list.get(i);
			final int index = i;
			addRow(item.optString(1)).setOnClickListener(v -> listener.onItemSelected(item.optString(0), index));
		}
		addRow(LanguageStrings.current.ruleInputTitle).setOnClickListener(v -> listener.onModeChanged(0));
	}

	private TextView addRow(String text) {
		TextView row = new TextView(getContext());
		row.setText(text);
		addView(row);
		return row;
	}
}
