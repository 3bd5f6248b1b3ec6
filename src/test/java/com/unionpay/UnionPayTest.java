package com.unionpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.example.UnionPayExample;
import com.unionpay.pluginEx.PluginLauncher;
import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.model.PayRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {

	@Test
	public void routesReqId2ToPayActivityEx() {
		Activity host = Robolectric.buildActivity(Activity.class,
				new Intent().putExtra("paydata", "201506180001").putExtra("ex_mode", "01")).setup().get();
		PayRequest request = new PayRequest();
		request.pluginInfo.reqId = 2;
		PluginLauncher.startPayment(host, request);
		Intent started = Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(PayActivityEx.class.getName(), started.getComponent().getClassName());
		assertEquals("201506180001", started.getStringExtra("tn"));
		assertEquals("01", started.getStringExtra("ex_mode"));
	}

	@Test
	public void emptyRequiredElementShowsItsErrorInsteadOfSubmitting() throws Exception {
		assertEquals("请输入手机号", UnionPayExample.pay("6222020000000000", ""));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void submitIsAnsweredUnpaid() throws Exception {
		assertEquals("交易未支付", UnionPayExample.pay("6222020000000000", "13800138000"));
	}
}
