/*
 * Tests the share menu on the order detail screen. Before each test, TestSupport.login and
 * TestSupport.buy leave a fresh order showing, and its film title is recorded. Each check opens
 * the share dialog, picks one item, and then reads back what was sent: WX requests through
 * WXAPIFactory.getLastReq, and the other share through the UM social service's share content.
 * WXAPIFactory's installed flag is static and shared by every test, so tearDown puts it back to
 * false.
 */
package com.alnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing an order from the order detail screen reached by buying through the app. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends TestSupport {

	/**
	 * Film title read from the order detail after buying. It is the expected share title and must
	 * also appear inside the description.
	 */
	private String film;

	@Before
	public void buyAnOrder() {
		TestSupport.login(main, "zhangming", "123456");
		TestSupport.buy(main);
		film = text(R.id.txt_film);
	}

	@After
	public void tearDown() {
		// Without this reset, a true flag left by wechatRequest would make wechatNotInstalled pass
		// or fail depending on test order.
		WXAPIFactory.setWXAppInstalled(false);
	}

	/**
	 * Idling the main looper after the item click lets the work the click posts finish before the
	 * caller asserts.
	 */
	private void choose(int which) {
		main.findViewById(R.id.btn_share).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wechatNotInstalled() {
		// Keeping the previous request lets assertSame prove that no new request was sent.
		BaseReq before = WXAPIFactory.getLastReq();
		choose(0);
		assertEquals("对不起，未安装微信客户端", tip());
		assertSame(before, WXAPIFactory.getLastReq());
	}

	@Test
	public void wechatRequest() {
		WXAPIFactory.setWXAppInstalled(true);
		choose(0);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
		// The description is kept so the timeline share and the UM share can be checked to carry
		// the same text.
		String text = req.message.description;
		assertEquals(film, req.message.title);
		assertTrue(text.contains("北京王府井店") && text.contains("《" + film + "》"));
		// Item 0 must not target the timeline scene; item 1 below must target it.
		assertTrue(req.scene != SendMessageToWX.Req.WXSceneTimeline);

		choose(1);
		req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
		assertEquals(text, req.message.description);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);

		// Item 3 goes through the UM social service rather than WXAPIFactory, and shows a toast
		// when sharing starts and another when it completes.
		choose(3);
		assertEquals(text, UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL).getShareContent());
		assertTrue(ShadowToast.showedToast("开始分享"));
		assertTrue(ShadowToast.showedToast("分享完成"));
	}
}
