package com.unionpay.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.pluginEx.PluginLauncher;
import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.model.PayRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Pays the caller's way under Robolectric: PluginLauncher starts PayActivityEx, the card page is filled in and
 * submitted, and the page it shows and the result are printed. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayExample {

	@Test
	public void run() throws Exception {
		// The first argument goes to the caller as the paydata extra and the second as ex_mode.
		Activity pay = open(startPayment("201506180001", "01"));
		System.out.println("页面：" + page(pay).getClass().getSimpleName());
		System.out.println("支付结果：" + pay(pay, "6222020000000000", "13800138000"));
	}

	/** A caller activity with extras paydata and ex_mode asks PluginLauncher to pay (reqId 2); returns the intent started. */
	public static Intent startPayment(String tn, String mode) {
		Activity host = Robolectric.buildActivity(Activity.class,
				new Intent().putExtra("paydata", tn).putExtra("ex_mode", mode)).setup().get();
		PayRequest request = new PayRequest();
		request.pluginInfo.reqId = 2;
		PluginLauncher.startPayment(host, request);
		// Robolectric records the started intent instead of launching it, so it is read back here
		// and open() starts the activity from it.
		return Shadows.shadowOf(host).getNextStartedActivity();
	}

	/** Starts the plug-in's activity with the started intent. */
	public static Activity open(Intent intent) {
		// setup() takes the activity through create, start and resume, so its content view exists
		// when this returns.
		return Robolectric.buildActivity(PayActivityEx.class, intent).setup().get();
	}

	/** The page the activity shows. */
	public static View page(Activity activity) {
		// setContentView replaces the child of the content frame, so this always gives the page
		// set last, including one swapped in after a click.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Fills the card page's card number and mobile, submits, and returns what the page shows after the status query's wait. */
	public static String pay(Activity activity, String pan, String mobile) {
		// These views are collected before the click, so errors are read from this page even if
		// the click shows another one.
		List<TextView> views = texts(page(activity));
		String[] values = {pan, mobile};
		int n = 0;
		// Views come in tree order. The first EditText gets pan and the second gets mobile; a
		// third would overrun values. The button is clicked as soon as the walk reaches it, so
		// only fields that come before it are filled at submit.
		for (TextView v : views) {
			// Testing EditText first keeps an input whose text equals the button text from being
			// clicked.
			if (v instanceof EditText) {
				v.setText(values[n++]);
			} else if (LanguageStrings.current.submitButtonText.equals(v.getText().toString())) {
				v.performClick();
			}
		}
		// Answers posted to the main looper, and steps delayed up to 3 seconds, run only here;
		// anything delayed longer has not run when the result is read.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		for (TextView v : views) {
			// A field error takes precedence over a toast, and the first field in tree order wins.
			if (v.getError() != null) {
				return v.getError().toString();
			}
		}
		// This is null when no toast was shown.
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text views under a view, in order. */
	public static List<TextView> texts(View view) {
		List<TextView> found = new ArrayList<>();
		if (view instanceof TextView) {
			found.add((TextView) view);
		}
		// This is a pre-order walk: a view comes before its children. A view that is not a
		// ViewGroup runs no iterations.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return found;
	}
}
