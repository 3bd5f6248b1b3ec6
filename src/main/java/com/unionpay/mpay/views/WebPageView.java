/*
 * Shows a full-screen web page below a titled header, loading the address held in the pay context.
 * A handler with this view as its callback drives the loading tips: loadUrl posts message 0 to
 * show them, and ProgressChromeClient posts message 1 at full progress to dismiss them. The
 * constructor builds the header before the content, since the web view is placed below the
 * header's id.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.widgets.HintView;

import org.json.JSONObject;

public final class WebPageView extends BaseView implements Handler.Callback {

	private WebView webView = null;

	Handler handler = null;

	public WebPageView(Context context) {
		super(context);
		viewType = 9;
		// The handler must exist before rebuildContent, because loadUrl posts to it.
		handler = new Handler(this);
		headerView = createHeaderView();
		addCenterHint();
		rebuildContent();
	}

	public final void loadUrl(WebView webview1, String url) {
		handler.sendEmptyMessage(0);
		webview1.loadUrl(url);
	}

	@Override
	public final void onResponse(JSONObject json) {
	}

	@Override
	protected final void addCenterHint() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		HintView tView = new HintView(viewContext,
				LanguageStrings.UiStrings.webPageTitle);
		// -1 is RelativeLayout.TRUE, centering the title within the header.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		headerView.addView(tView, params);
	}

	/**
	 * 初始化网页加载
	 */
	@Override
	protected final void rebuildContent() {
		webView = new WebView(viewContext);
		String url = payContext.webUrl;
		loadUrl(webView, url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new WebPageClient(this));
		RelativeLayout.LayoutParams webLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webLP.addRule(RelativeLayout.BELOW, headerView.getId());
		webLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		addView(webView, webLP);
	}

	/**
	 * 页面加载进度条
	 */

	@Override
	public final boolean handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 0:
				tips.show(LanguageStrings.UiStrings.loadingText);
				break;

			case 1:
				tips.dismiss();
				break;

			default:
				break;
			}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
