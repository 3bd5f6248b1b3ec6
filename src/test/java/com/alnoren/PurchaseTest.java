/*
 * Tests the ticket purchase flow end to end through the TestSupport helpers: choosing seats,
 * adding snacks, the confirm screen and its totals, the member balance, seats held between
 * members, cancelling on back, seat rules and late session answers. The server keeps order state
 * within a test, so seats one member holds stay taken for the next. serverCancels ends an order on
 * the server side so that refusals can be tested.
 */
package com.alnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnoren.db.UserDBHelper;
import com.alnoren.model.Film;
import com.alnoren.model.MovieSession;
import com.alnoren.view.LoadingDialog;
import com.alnoren.view.TypeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends TestSupport {
	@Test
	public void memberBuysTwoSeatsAndASnack() {
		TestSupport.login(main, "zhangming", "123456");
		TestSupport.buy(main);
		assertEquals("星河彼岸", text(R.id.txt_film));
		// The confirm screen lists seats by row and column, joined by commas.
		assertEquals("第1排1列,第1排2列", text(R.id.txt_select_seat));
		assertEquals("160元", text(R.id.txt_amount));
		assertEquals("25元", text(R.id.txt_goods_amount));
		// 160 for two seats, 25 of snacks and a 4 yuan fee make 189; the balance drops from 5000
		// to 4811.
		assertEquals("189元", text(R.id.txt_total_amount));
		assertEquals("4811元", text(R.id.txt_balance));
	}

	@Test
	public void heldSeatsAreSoldToNobodyElseAndAShortBalanceIsRefused() {
		TestSupport.login(main, "zhangming", "123456");
		// The first member holds seats 0 and 1 of a two-ticket choice by confirming them.
		TestSupport.tapSeats(TestSupport.openSeats(main, 2), 0, 1);
		main.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.btn_next)));

		// Only the local login is cleared; the first member's order stays open while another
		// member logs in.
		UserDBHelper.getInstance().logoutUserInfo();
		TestSupport.login(main, "lihong", "654321");
		View seats = TestSupport.openSeats(main, 2);
		TestSupport.tapSeats(seats, 0);
		// Seat 0 is held, so tapping it selects nothing.
		assertEquals("", text(R.id.txt_select_seat));
		main.findViewById(R.id.btn_ok).performClick();
		// The screen was opened for two tickets, so confirming needs exactly two seats.
		assertEquals("请选择2个座位", tip());
		TestSupport.tapSeats(seats, 2, 3);
		// The seat screen joins seats with spaces, unlike the commas on the confirm screen.
		assertEquals("第1排3列 第1排4列", text(R.id.txt_select_seat));
		main.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.btn_next)));
		main.findViewById(R.id.btn_next).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.btn_read) != null);
		// Two seats at 80 each plus a 4 yuan fee: 164.
		assertEquals("160元 4元 164元", text(R.id.txt_amount) + " " + text(R.id.txt_fee_amount) + " " + text(R.id.txt_total_amount));

		// Confirm stays disabled until the rules box is checked.
		assertFalse(main.findViewById(R.id.btn_ok).isEnabled());
		((CheckBox) main.findViewById(R.id.btn_read)).setChecked(true);
		main.findViewById(R.id.txt_rule2).performClick();
		// Opening the rules replaces the screen. Back must return with the box still checked, as
		// the enabled confirm button then shows.
		TestSupport.waitUntil(() -> main.findViewById(R.id.btn_read) == null);
		main.findViewById(R.id.btn_left).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.btn_read) != null);
		assertTrue(main.findViewById(R.id.btn_ok).isEnabled());
		main.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("会员卡余额不足，请充值后再购票",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void backCancelsTheOrderAndFreesTheSeats() throws IOException {
		TestSupport.login(main, "zhangming", "123456");
		TestSupport.tapSeats(TestSupport.openSeats(main, 2), 0, 1);
		main.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.btn_next)));
		// Back from the snack screen cancels the held order, shows a tip and returns to the
		// session list.
		main.findViewById(R.id.btn_left).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.ll_date_container) != null);
		assertEquals("取消订单成功", tip());

		((ListView) main.findViewById(R.id.lv_pull_refresh)).performItemClick(null, 1, 0);
		// The item index is the ticket count minus one: item 1 asks for two seats here, and item 0
		// for one seat later.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.seat_view)));
		TestSupport.tapSeats(main.findViewById(R.id.seat_view), 0, 1);
		// Seats 0 and 1 can be chosen again, so the cancel released them.
		assertEquals("第1排1列 第1排2列", text(R.id.txt_select_seat));
		int shown = ShadowToast.shownToastCount();
		main.findViewById(R.id.btn_left).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.ll_date_container) != null);
		// Exactly one new toast shows that back gives the cancel tip once.
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("取消订单成功", tip());

		// the server has ended the third order itself: back shows its refusal and the wait closes
		((ListView) main.findViewById(R.id.lv_pull_refresh)).performItemClick(null, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.seat_view)));
		TestSupport.tapSeats(main.findViewById(R.id.seat_view), 0);
		main.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.btn_next)));
		// This test's third order, 10003, is ended by the server before back is tapped.
		serverCancels("10003");
		main.findViewById(R.id.btn_left).performClick();
		assertRefusalShown();
	}

	/**
	 * The server's refusal must appear in a dialog, with no loading dialog left showing behind it.
	 */
	private void assertRefusalShown() {
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("订单不存在或已结束", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing()));
	}

	/** At a cinema with no snacks the seats go straight to the confirm screen, whose cancel the server refuses. */
	@Test
	public void confirmScreensRefusedCancelIsShown() throws IOException {
		TestSupport.login(main, "zhangming", "123456");
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.tv_title)));
		main.findViewById(R.id.tv_title).performClick();
		// Item 3 is the cinema without snacks, whose gallery holds two films.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		TestSupport.waitUntil(() -> ((Gallery) main.findViewById(R.id.v_gallery)).getCount() == 2);
		TestSupport.tapSeats(TestSupport.openSeats(main, 1), 0);
		main.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.btn_read) != null);
		// Ends this test's first order, 10001, on the server before cancel is tapped.
		serverCancels("10001");
		main.findViewById(R.id.btn_cancel).performClick();
		assertRefusalShown();
	}

	/** Two colas at 12.50 come to 25 yuan. */
	@Test
	public void snacksAreCountedInCents() {
		TestSupport.login(main, "zhangming", "123456");
		TestSupport.tapSeats(TestSupport.openSeats(main, 1), 0);
		main.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.btn_jia) != null);
		ListView goods = (ListView) main.findViewById(R.id.lv_pull_refresh);
		// The cola is the second goods row, one position after the header views.
		int cola = goods.getHeaderViewsCount() + 1;
		for (int i = 0; i < 2; i++) {
			goods.getChildAt(cola).findViewById(R.id.btn_jia).performClick();
			// Idling after each tap lets the count update before the next tap.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// In cents, 2 x 1250 = 2500, shown as 25 yuan with no floating-point rounding.
		TestSupport.waitUntil(() -> "25元".equals(((TextView) goods.getChildAt(cola).findViewById(R.id.txt_goods_total)).getText().toString()));
		assertEquals("25元", text(R.id.txt_goods_amount));
		main.findViewById(R.id.btn_next).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.btn_read) != null);
		// The confirm screen must show the same snack amount as the snack screen.
		assertEquals("25元", text(R.id.txt_goods_amount));
	}

	/** With three seats chosen from the row's left end, the end seat can't be given back alone. */
	@Test
	public void theRowsEndSeatIsNotLeftAlone() {
		TestSupport.login(main, "zhangming", "123456");
		View seats = TestSupport.openSeats(main, 3);
		TestSupport.tapSeats(seats, 0, 1, 2);
		// The tip appears and all three seats stay selected.
		TestSupport.tapSeats(seats, 0);
		assertEquals("您不能取消该座位", tip());
		assertEquals("第1排1列 第1排2列 第1排3列", text(R.id.txt_select_seat));
	}

	/** An answer for a day the user has left is not shown under the day now chosen. */
	@Test
	public void aLateAnswerStaysWithItsDay() {
		TestSupport.waitUntil(() -> main.findViewById(R.id.btn_buy_film) != null);
		main.findViewById(R.id.btn_buy_film).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.ll_date_container) != null && TestSupport.shown(main.findViewById(R.id.lv_pull_refresh)));
		ViewGroup days = (ViewGroup) main.findViewById(R.id.ll_date_container);
		// Day 1, then straight back to day 0 before day 1 answers; settle runs all pending work,
		// so a late day-1 answer would surface.
		days.getChildAt(1).performClick();
		days.getChildAt(0).performClick();
		TestSupport.settle();
		ListView sessions = (ListView) main.findViewById(R.id.lv_pull_refresh);
		// Row 1 must be day 0's first session; a day-1 session here would mean the late answer had
		// replaced it.
		assertEquals("S101-0", ((MovieSession) sessions.getItemAtPosition(1)).getSessionId());

		// btn_right opens the list of films with their sessions.
		main.findViewById(R.id.btn_right).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.type_view) != null && TestSupport.shown(main.findViewById(R.id.lv_pull_refresh)));
		TypeView tabs = (TypeView) main.findViewById(R.id.type_view);
		tabs.getChild(1).performClick();
		// this list asks for the day on the next turn of the main loop: go back to day 0 just after that
		new Handler(Looper.getMainLooper()).post(() -> tabs.getChild(0).performClick());
		TestSupport.settle();
		ListView films = (ListView) main.findViewById(R.id.lv_pull_refresh);
		assertEquals("S101-0", ((Film) films.getItemAtPosition(1)).getMovieSessions().get(0).getSessionId());
	}

	@Test
	public void sessionScreensLeaveOutFreeSessionsAndSendGuestsToLogin() {
		TestSupport.waitUntil(() -> main.findViewById(R.id.btn_buy_film) != null);
		Gallery gallery = (Gallery) main.findViewById(R.id.v_gallery);
		// This film's only paid session shows as one row after the header, giving a count of 2.
		gallery.setSelection(2);
		TestSupport.waitUntil(() -> gallery.getSelectedView() != null
				&& "深海回声".equals(((Film) gallery.getSelectedItem()).getMovieName()));
		gallery.getSelectedView().findViewById(R.id.btn_buy_film).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.ll_date_container) != null
				&& TestSupport.shown(main.findViewById(R.id.lv_pull_refresh)));
		ListView list = (ListView) main.findViewById(R.id.lv_pull_refresh);
		assertEquals(2, list.getCount());
		assertEquals("S104-0", ((MovieSession) list.getItemAtPosition(1)).getSessionId());

		main.findViewById(R.id.btn_right).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.type_view) != null
				&& TestSupport.shown(main.findViewById(R.id.lv_pull_refresh)));
		ListView films = (ListView) main.findViewById(R.id.lv_pull_refresh);
		// Four rows; the film in row 1 has two sessions.
		assertEquals(4, films.getCount());
		// a reused row whose cover has not loaded drops the cover it showed
		View row = films.getChildAt(1);
		ImageView cover = (ImageView) row.findViewById(R.id.iv_icon);
		cover.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		films.getAdapter().getView(2, row, films);
		// Reusing the row for position 2 clears its bitmap, leaving a drawable whose bitmap is
		// null.
		assertNull(((BitmapDrawable) cover.getDrawable()).getBitmap());
		assertEquals(2, ((Film) films.getItemAtPosition(1)).getMovieSessions().size());
		main.findViewById(R.id.title_container).performClick();
		// Switching cinema reloads this list, which then starts with a film from the new cinema.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TestSupport.waitUntil(() -> TestSupport.shown(films) && "纸飞机".equals(((Film) films.getItemAtPosition(1)).getMovieName()));
		assertTrue(text(R.id.tv_title).contains("中关村"));

		((ListView) main.findViewById(R.id.lv_child)).performItemClick(null, 0, 0);
		TestSupport.waitUntil(() -> main.findViewById(R.id.et_username) != null);
		assertTrue(((RadioButton) main.findViewById(R.id.tab_personal)).isChecked());
	}

	/** In the all-sessions list an opened film shows every session, and each one can be bought. */
	@Test
	public void allSessionsListSellsAFilmsSecondSession() {
		TestSupport.login(main, "zhangming", "123456");
		TestSupport.waitUntil(() -> main.findViewById(R.id.btn_buy_film) != null);
		main.findViewById(R.id.btn_buy_film).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.btn_right) != null);
		main.findViewById(R.id.btn_right).performClick();
		TestSupport.waitUntil(() -> main.findViewById(R.id.type_view) != null
				&& TestSupport.shown(main.findViewById(R.id.lv_pull_refresh)));
		// Opening the first film's row expands its two sessions into lv_child.
		click(R.id.ll_container);
		ListView sessions = (ListView) main.findViewById(R.id.lv_child);
		TestSupport.waitUntil(() -> sessions.getChildCount() == 2);
		// The second session with one ticket; the seat screen then names the film and the 19:30
		// time.
		sessions.performItemClick(sessions.getChildAt(1), 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.seat_view)));
		assertEquals("星河彼岸", text(R.id.tv_title));
		assertTrue(text(R.id.txt_info).contains("19:30  1张"));
	}
}
