/*
 * Hides the owning web page's loading tips once the page reports 100 percent progress, by posting
 * message 1 to its handler.
 */
package com.unionpay.mpay.views;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

	final WebPageView owner;

	ProgressChromeClient(WebPageView webpageview) {
		owner = webpageview;
	}

	public final void onProgressChanged(WebView webview, int i) {
		if (i == 100) {
			owner.handler.sendEmptyMessage(1);
		}
		super.onProgressChanged(webview, i);
	}
}
