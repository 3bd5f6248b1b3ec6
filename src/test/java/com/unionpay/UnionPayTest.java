/*
 * Tests the pay plug-in under Robolectric. Most tests go through UnionPayExample: startPayment
 * builds the launch intent, open starts PayActivityEx, and page and texts find the shown page and
 * its text views. The other tests replace the static PayContext.current by hand, with input
 * elements or verify rules given as JSON arrays, and build CardVerifyView, CardVerifyPage or
 * SmsVerifyView on a bare Activity. Delayed work is driven by idle, which advances the main
 * looper's clock; the status query's result appears only after three seconds.
 */
package com.unionpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.example.UnionPayExample;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.resource.DrawableCache;
import com.unionpay.mpay.views.CardVerifyPage;
import com.unionpay.mpay.views.CardVerifyView;
import com.unionpay.mpay.views.SmsVerifyView;
import com.unionpay.mpay.views.WebPageView;
import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.PayContext;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {

	@Test
	public void launcherOpensCardPageAnsweredUnpaidAndItsAgreementPage() {
		// The number goes in as the caller's paydata extra and comes out as tn; the mode passes
		// through as ex_mode.
		Intent started = UnionPayExample.startPayment("201506180001", "01");
		assertEquals(PayActivityEx.class.getName(), started.getComponent().getClassName());
		assertEquals("201506180001", started.getStringExtra("tn"));
		assertEquals("01", started.getStringExtra("ex_mode"));
		Activity pay = UnionPayExample.open(started);
		// Opening the activity fills PayContext.current from the intent's extras.
		assertEquals("201506180001", PayContext.current.tn);
		assertEquals("01", PayContext.current.mode);
		assertTrue(UnionPayExample.page(pay) instanceof CardVerifyView);
		// Here no field error is set, so pay returns the latest toast's text.
		assertEquals("交易未支付", UnionPayExample.pay(pay, "6222020000000000", "13800138000"));

		// The link is stored as HTML. Converting it to plain text gives what the text view shows,
		// so the right view can be found and clicked.
		String link = Html.fromHtml(LanguageStrings.current.agreementLinkHtml).toString();
		for (TextView v : UnionPayExample.texts(UnionPayExample.page(pay))) {
			if (link.equals(v.getText().toString())) {
				v.performClick();
			}
		}
		// Reading the page again after the click picks up the page that replaced the card page.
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
		// With an empty mobile, pay returns that field's error. No toast at all in this test shows
		// that nothing was submitted.
		assertEquals("请输入手机号", UnionPayExample.pay(pay, "6222020000000000", ""));
		assertNull(ShadowToast.getLatestToast());
	}

	/**
	 * PAN is a single element object; PAN_MOBILE_SMS lists the pan, mobile and sms elements.
	 */
	private static final String PAN = "{\"type\":\"pan\",\"label\":\"卡号\"}",
			PAN_MOBILE_SMS = "[" + PAN + ",{\"type\":\"mobile\",\"label\":\"手机号\"},{\"type\":\"sms\",\"label\":\"验证码\"}]";

	@Test
	public void elementEntryThatIsNoObjectIsSkipped() throws Exception {
		PayContext.current = new PayContext();
		// The second entry is a bare string, not an object. The same array serves as both
		// inputElements and verifyRules, so each view reads it, and each must build only the pan
		// box.
		PayContext.current.inputElements = PayContext.current.verifyRules = new JSONArray("[" + PAN + ",\"mobile\"]");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A null label never matches, because equals(null) is false, so enter only counts the
		// boxes.
		assertEquals(1, enter(new CardVerifyView(activity), null));
		assertEquals(1, enter(new CardVerifyPage(activity), null));
	}

	@Test
	public void smsRequestLogsNoCardOrMobileNumber() throws Exception {
		PayContext.current = new PayContext();
		PayContext.current.inputElements = new JSONArray(PAN_MOBILE_SMS);
		// Only two values are given, so the sms box stays empty when the get-SMS text is clicked.
		enter(new CardVerifyView(Robolectric.buildActivity(Activity.class).setup().get()), LanguageStrings.current.getSmsText,
				"6222020000000000", "13800138000");
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("uppay")) {
			log += item.msg + "\n";
		}
		assertTrue(log.contains("sms elements"));
		// The log must name the sms elements but contain neither number that was typed in.
		assertFalse(log.contains("6222020000000000") || log.contains("13800138000"));
	}

	@Test
	public void statusQueryWaitsItsThreeSeconds() throws Exception {
		Activity pay = UnionPayExample.open(UnionPayExample.startPayment("201506180001", "01"));
		enter(UnionPayExample.page(pay), LanguageStrings.current.submitButtonText, "6222020000000000", "13800138000");
		// idle(0) runs only tasks already due, so no toast yet; idle(3) reaches the query's
		// three-second wait.
		idle(0);
		assertNull(ShadowToast.getLatestToast());
		idle(3);
		assertEquals("交易未支付", ShadowToast.getTextOfLatestToast());

		// verifyElements is a private static field, set by reflection so that SmsVerifyView builds
		// just one pan box.
		Field elements = Class.forName("com.unionpay.mpay.views.PayConstants").getDeclaredField("verifyElements");
		elements.setAccessible(true);
		elements.set(null, new JSONArray("[" + PAN + "]"));
		SmsVerifyView sms = new SmsVerifyView(pay);
		pay.setContentView(sms);
		enter(sms, LanguageStrings.current.nextText, "6222020000000000");
		idle(0);
		// A progress dialog shows during the wait, and an AlertDialog carrying the result replaces
		// it three seconds later.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		idle(3);
		assertEquals("交易未支付", Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void retriedCardCheckReadsTheNewForm() throws Exception {
		// canRetry lets the result dialog's negative button return to the form instead of ending.
		PayContext.current = new PayContext();
		PayContext.current.verifyRules = new JSONArray(PAN_MOBILE_SMS);
		PayContext.current.canRetry = true;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CardVerifyPage page = new CardVerifyPage(activity);
		activity.setContentView(page);
		enter(page, LanguageStrings.current.nextLabel, "6222020000000000", "13800138000", "123456");
		idle(0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		idle(3);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// After the retry, get-SMS is clicked with no values. Its complaint about an empty card
		// number shows the check reads the boxes now shown, not values typed before the retry.
		idle(0);
		enter(page, LanguageStrings.current.getSmsText);
		assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Native graphics mode makes drawables hold real pixels, so colours can be compared.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cardPageShowsEachStateOfItsButtonAndCheckBoxInItsOwnColour() {
		Activity pay = UnionPayExample.open(UnionPayExample.startPayment("201506180001", "01"));
		TextView submit = null;
		CheckBox box = null;
		// The submit view is the last text view matching the button text; box is the first
		// CheckBox found.
		for (TextView v : UnionPayExample.texts(UnionPayExample.page(pay))) {
			submit = v.getText().toString().equals(LanguageStrings.current.submitButtonText) ? v : submit;
			box = box == null && v instanceof CheckBox ? (CheckBox) v : box;
		}
		// The set holds five colours (submit as first shown, enabled, pressed; box as first shown,
		// unchecked), so a size of five means every state differs.
		Set<Integer> colours = new HashSet<>();
		colours.add(colour(submit.getBackground()));
		submit.setEnabled(true);
		colours.add(colour(submit.getBackground()));
		submit.setPressed(true);
		colours.add(colour(submit.getBackground()));
		colours.add(colour(box.getButtonDrawable()));
		box.setChecked(false);
		colours.add(colour(box.getButtonDrawable()));
		assertEquals(5, colours.size());
	}

	/** The colour at the middle of what the drawable shows now; it is opaque. */
	private static int colour(Drawable drawable) {
		// getCurrent picks the drawable for the view's present state. The cast needs it to be a
		// bitmap, and the opaque check keeps alpha from hiding a difference.
		Bitmap bitmap = ((BitmapDrawable) drawable.getCurrent()).getBitmap();
		int colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		assertEquals(0xff, Color.alpha(colour));
		return colour;
	}

	@Test
	public void drawableAskedInTwoSizesComesInEach() {
		DrawableCache cache = DrawableCache.getInstance(Robolectric.buildActivity(Activity.class).get());
		// The small size is loaded first. It must stay 10 wide after the 20-pixel load, so each
		// size gets its own bitmap.
		Drawable small = cache.loadDrawable(1021, 10, 10);
		assertEquals(20, ((BitmapDrawable) cache.loadDrawable(1021, 20, 20)).getBitmap().getWidth());
		assertEquals(10, ((BitmapDrawable) small).getBitmap().getWidth());
	}

	/** Types the values into the page's input boxes in order, clicks the view that shows the label; returns the boxes' count. */
	private static int enter(View page, String label, String... values) {
		// Views are walked in order: EditTexts take values until they run out, all of them are
		// counted, and any view whose text equals the label is clicked during the same walk. For
		// example, three boxes and two values leave the third box untouched and return 3.
		int n = 0;
		for (TextView v : UnionPayExample.texts(page)) {
			if (v instanceof EditText && n < values.length) {
				v.setText(values[n]);
			}
			n += v instanceof EditText ? 1 : 0;
			if (v.getText().toString().equals(label)) {
				v.performClick();
			}
		}
		return n;
	}

	private static void idle(int seconds) {
		// idleFor moves the main looper's clock forward by the given time and runs every task that
		// falls due.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
