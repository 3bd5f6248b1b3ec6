// Stand-in for the UnionPay plug-in's element listener (not available here): what a page hears from its elements.
package com.unionpay.mpay.widgets;

public interface ElementListener {

	void onElementChanged(FormElement element);

	void onInputChanged(String text);
}
