package com.unionpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.unionpay.example.UnionPayExample;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.views.CardVerifyView;
import com.unionpay.mpay.views.WebPageView;
import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.PayContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {

	@Test
	public void launcherOpensCardPageAnsweredUnpaidAndItsAgreementPage() {
		Intent started = UnionPayExample.startPayment("201506180001", "01");
		assertEquals(PayActivityEx.class.getName(), started.getComponent().getClassName());
		assertEquals("201506180001", started.getStringExtra("tn"));
		assertEquals("01", started.getStringExtra("ex_mode"));
		Activity pay = UnionPayExample.open(started);
		assertEquals("201506180001", PayContext.current.tn);
		assertEquals("01", PayContext.current.mode);
		assertTrue(UnionPayExample.page(pay) instanceof CardVerifyView);
		assertEquals("交易未支付", UnionPayExample.pay(pay, "6222020000000000", "13800138000"));

		String link = Html.fromHtml(LanguageStrings.current.agreementLinkHtml).toString();
		for (TextView v : UnionPayExample.texts(UnionPayExample.page(pay))) {
			if (link.equals(v.getText().toString())) {
				v.performClick();
			}
		}
		ViewGroup page = (ViewGroup) UnionPayExample.page(pay);
		assertTrue(page instanceof WebPageView);
		WebView webView = null;
		for (int i = 0; i < page.getChildCount(); i++) {
			View child = page.getChildAt(i);
			if (child instanceof WebView) {
				webView = (WebView) child;
			}
		}
		assertEquals(PayContext.current.webUrl, Shadows.shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void emptyRequiredElementShowsItsErrorInsteadOfSubmitting() {
		Activity pay = UnionPayExample.open(UnionPayExample.startPayment("201506180001", "01"));
		assertEquals("请输入手机号", UnionPayExample.pay(pay, "6222020000000000", ""));
		assertNull(ShadowToast.getLatestToast());
	}
}
