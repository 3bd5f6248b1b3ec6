// Stand-in for the UnionPay plug-in's rule input listener (not available here).
package com.unionpay.mpay.widgets;

public interface ValidationListener {

	void onTextChanged(String text);

	void onItemSelected(String ruleId, int index);

	void onModeChanged(int mode);
}
