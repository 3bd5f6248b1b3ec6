/*
 * Tests the account screens through the app's UI: login checks and the profile that follows,
 * paging of the order and recharge logs, logout, cinema detail with its call button, and error
 * views that retry. It extends TestSupport and uses its main, click, text and tip helpers against
 * the local server. Failures are forced by appending none/ to the alnoren.api base URL, which
 * later requests read, and then restoring it.
 */
package com.alnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnoren.db.UserDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestSupport {
	private void login(String user, String pwd) {
		((EditText) main.findViewById(R.id.et_username)).setText(user);
		((EditText) main.findViewById(R.id.et_pwd)).setText(pwd);
		// Empty fields produce their tip at once with no wait, so these checks happen before any
		// request is sent.
		click(R.id.btn_login);
	}

	@Test
	public void login() {
		click(R.id.tab_personal);
		login("", "123456");
		assertEquals("请输入帐号", tip());
		login("zhangming", "");
		assertEquals("请输入密码", tip());
		login("zhangming", "654321");
		// A wrong password is refused by the server, so the test waits for the tip and then checks
		// that no user was stored.
		TestSupport.waitUntil(() -> "登录失败".equals(tip()));
		assertNull(UserDBHelper.getInstance().getUserInfo());

		login("zhangming", "123456");
		// The profile appears only after the login answer arrives, so the wait comes before the
		// field checks.
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.tv_loginName)));
		assertEquals("张明", text(R.id.tv_loginName));
		assertEquals("8800000001", text(R.id.tv_cardNumber));
		assertEquals("5000元", text(R.id.txt_balance));
		assertEquals("1260分", text(R.id.txt_integral));
		assertEquals("M0001", UserDBHelper.getInstance().getUserInfo().getMemberId());
	}

	/**
	 * Opens a log screen, expects a first page of exactly 30 rows, then a failed next page and a
	 * retry that brings the list to total. rows removes the header and footer views, which the
	 * adapter's count includes.
	 */
	private void pageThrough(int button, int total) {
		click(button);
		ListView list = (ListView) main.findViewById(R.id.lv_pull_refresh);
		TextView foot = (TextView) list.findViewById(R.id.loading_textview);
		int rows = list.getHeaderViewsCount() + list.getFooterViewsCount();
		TestSupport.waitUntil(() -> list.getAdapter().getCount() - rows == 30);
		assertEquals("点击加载更多", foot.getText().toString());
		// the next page fails first; the retry loads that same page
		String url = System.getProperty("alnoren.api");
		// Only the property changes; the base URL is read whenever a request is built, so the
		// next-page request goes to the broken address.
		System.setProperty("alnoren.api", url + "none/");
		((View) foot.getParent()).performClick();
		TestSupport.waitUntil(() -> "加载失败，点击重试".equals(foot.getText().toString()));
		// Restored before the retry, so the same page is asked for again and loads.
		System.setProperty("alnoren.api", url);
		((View) foot.getParent()).performClick();
		TestSupport.waitUntil(() -> list.getAdapter().getCount() - rows == total);
		assertEquals("已全部显示", foot.getText().toString());
	}

	@Test
	public void logsPageByThirty() {
		TestSupport.login(main, "zhangming", "123456");
		click(R.id.tab_personal);
		// 35 orders give a first page of 30 and a second of 5.
		pageThrough(R.id.btn_orderlog, 35);
		ListView list = (ListView) main.findViewById(R.id.lv_pull_refresh);
		// Position 32 is beyond the first 30 data rows, so this share button belongs to a row from
		// the second page.
		list.getAdapter().getView(32, null, list).findViewById(R.id.btn_share).performClick();
		assertEquals("请选择分享平台", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		click(R.id.btn_left);
		// 34 recharges: a page of 30, then 4.
		pageThrough(R.id.btn_paylog, 34);
	}

	@Test
	public void logoutShowsLoginFormAgain() {
		TestSupport.login(main, "zhangming", "123456");
		click(R.id.tab_settings);
		assertEquals("退出", text(R.id.txt_personal));
		click(R.id.item_login);
		// Confirming runs the dialog handler; idling the main looper finishes the work it posts
		// before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(UserDBHelper.getInstance().getUserInfo());
		assertTrue(((RadioButton) main.findViewById(R.id.tab_film_info)).isChecked());
		// Logout is also announced by a broadcast with this action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.alnoren.action.ACCOUNT_LOGOUT".equals(i.getAction())));

		click(R.id.tab_settings);
		assertEquals("登录", text(R.id.txt_personal));
		click(R.id.item_login);
		// When logged out, the settings login item switches to the personal tab and shows its
		// login form.
		assertTrue(((RadioButton) main.findViewById(R.id.tab_personal)).isChecked());
		assertTrue(TestSupport.shown(main.findViewById(R.id.et_username)));
	}

	private void openCinema(int position) {
		ListView list = (ListView) main.findViewById(R.id.lv_pull_refresh);
		// The position is passed as both position and id. idle runs the click, and the wait then
		// covers the detail request.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.waitUntil(() -> text(R.id.tv_seatNumber).length() > 0);
	}

	@Test
	public void cinemaDetail() {
		click(R.id.tab_settings);
		click(R.id.item_film);
		openCinema(1);
		assertEquals("阿尔诺伦国际影城（北京王府井店）", text(R.id.tv_title));
		assertEquals("1280个", text(R.id.tv_seatNumber));
		assertEquals("北京市东城区王府井大街88号乐天银泰百货8层", text(R.id.tv_address));
		assertEquals("010-65120001", text(R.id.tv_tel));
		click(R.id.btn_about_call);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialed URI keeps only the digits of the shown number, without the hyphen.
		assertEquals("tel:01065120001", call.getDataString());

		click(R.id.btn_left);
		// Cinema 4 has a number the app rejects: it shows a tip and starts no call.
		openCinema(4);
		assertEquals("720个", text(R.id.tv_seatNumber));
		click(R.id.btn_about_call);
		assertEquals("电话号码无效", tip());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Opens a screen while the API answers with errors, then taps its error view with the API back. */
	private void failThenRetry(Runnable open) {
		String url = System.getProperty("alnoren.api");
		System.setProperty("alnoren.api", url + "none/");
		open.run();
		// The error view appears once the failed request ends; the URL is restored before the tap
		// so the retry succeeds.
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.error_container)));
		System.setProperty("alnoren.api", url);
		click(R.id.error_container);
	}

	/** Each screen's error view reloads it when tapped. */
	@Test
	public void errorViewRetries() {
		TestSupport.login(main, "zhangming", "123456");
		click(R.id.tab_personal);
		for (int button : new int[] {R.id.btn_orderlog, R.id.btn_paylog}) {
			// Each log screen is opened broken, retried, and left with the back button before the
			// next one.
			failThenRetry(() -> click(button));
			TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.lv_pull_refresh)));
			click(R.id.btn_left);
		}

		click(R.id.tab_settings);
		click(R.id.item_film);
		ListView list = (ListView) main.findViewById(R.id.lv_pull_refresh);
		failThenRetry(() -> list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1));
		TestSupport.waitUntil(() -> "1280个".equals(text(R.id.tv_seatNumber)));
	}
}
