/*
 * Drives the activity tab through TestSupport's main screen against the local server and reads the
 * shown activity ids from each list's adapter. Touch events are synthesized to pull a list down
 * and start a refresh. A broken base URL or a stopped server forces the failure paths.
 */
package com.alnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.alnoren.model.Active;
import com.alnoren.server.AlnorenServer;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tab 1: the chosen cinema's city's activities by type, an activity's page, the empty and error states. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest extends TestSupport {

	private ListView list(int id) {
		// Waits until the list is shown before returning it.
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(id)));
		return (ListView) main.findViewById(id);
	}

	private String ids(ListView list) {
		String ids = "";
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			// Only rows after the header views are read, so "1 2" means two activities whose ids
			// are 1 and 2.
			ids += ((Active) list.getAdapter().getItem(i)).getACId() + " ";
		}
		return ids.trim();
	}

	private void pull(ListView list, int action, float y) {
		// Down time 0 and x 10 are fixed; only the action and y differ between calls.
		list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	private void pullToRefresh(ListView list) {
		pull(list, MotionEvent.ACTION_DOWN, 0);
		// A 1000-pixel drag from y 0, released at the same spot, starts a refresh.
		pull(list, MotionEvent.ACTION_MOVE, 1000);
		pull(list, MotionEvent.ACTION_UP, 1000);
	}

	@Test
	public void listByType() {
		main.setCurrentTab(1);
		ListView list1 = list(R.id.lv_pull_refresh1);
		assertEquals("1 2", ids(list1));
		// The type-2 list is checked by count only: its adapter holds a single entry.
		assertEquals(1, ((ListView) main.findViewById(R.id.lv_pull_refresh2)).getAdapter().getCount());

		main.findViewById(R.id.active_tab_3).performClick();
		assertEquals("4", ids(list(R.id.lv_pull_refresh3)));
		// Choosing type 3 hides the type-1 container.
		assertFalse(TestSupport.shown(main.findViewById(R.id.tab_container1)));

		main.findViewById(R.id.active_tab_1).performClick();
		pullToRefresh(list1);
		// Straight after release the header reads refreshing; the wait then looks for the text to
		// return to its idle label.
		assertEquals("正在刷新...", text(R.id.tv_pull_to_refresh_text));
		TestSupport.waitUntil(() -> TestSupport.shown(list1) && "下拉刷新".equals(text(R.id.tv_pull_to_refresh_text)));
		assertEquals("1 2", ids(list1));

		// a refresh that fails keeps the list and ends
		System.setProperty("alnoren.api", rule.server.getBaseUrl() + "none/");
		pullToRefresh(list1);
		TestSupport.waitUntil(() -> "下拉刷新".equals(text(R.id.tv_pull_to_refresh_text)));
		assertTrue(TestSupport.shown(list1));
		assertEquals("1 2", ids(list1));
	}

	@Test
	public void detail() {
		main.setCurrentTab(1);
		ListView list = list(R.id.lv_pull_refresh1);
		// Position 1 is the first activity row after the header.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.sv_container)));
		assertEquals("周二会员日 全天半价", text(R.id.tv_name));
		assertEquals("2026/12/01-2027/02/28", text(R.id.tv_time));
		assertEquals("王府井店、中关村店", text(R.id.tv_address));
		WebView web = (WebView) main.findViewById(R.id.webview);
		assertEquals("<p>每周二凭会员卡购票享半价优惠。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void emptyAfterCinemaSwitch() {
		main.setCurrentTab(1);
		list(R.id.lv_pull_refresh1);
		main.setCurrentTab(0);
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.tv_title)));
		main.findViewById(R.id.tv_title).performClick();
		// Item 3 picks a cinema whose city has no activities, so tab 1 shows the empty view
		// instead of the list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		main.setCurrentTab(1);
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.empty_container)));
		assertFalse(TestSupport.shown(main.findViewById(R.id.lv_pull_refresh1)));
	}

	@Test
	public void noNetworkThenTapRetries() {
		// The port is kept so the restarted server answers at the base URL the app already uses.
		int port = URI.create(rule.server.getBaseUrl()).getPort();
		rule.server.stop();
		main.setCurrentTab(1);
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.error_container)));
		assertEquals(main.getString(R.string.tips_no_network), text(R.id.txt_error));
		rule.server = AlnorenServer.start(port);
		// The retry is started by tapping the loading layout.
		main.findViewById(R.id.loading_layout1).performClick();
		assertEquals("1 2", ids(list(R.id.lv_pull_refresh1)));
	}
}
