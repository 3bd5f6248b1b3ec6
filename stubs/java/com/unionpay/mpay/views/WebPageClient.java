// Stand-in for the UnionPay plug-in's web page client (not available here): tells the page when loading ends.
package com.unionpay.mpay.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
	private final WebPageView owner;

	WebPageClient(WebPageView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		owner.handler.sendEmptyMessage(1);
	}
}
