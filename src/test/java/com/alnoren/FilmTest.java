/*
 * Tests the film tab: the gallery of the chosen cinema's films, flipping a card to its back side,
 * switching between gallery and list with a 3D flip, changing cinema, the film detail with its
 * picture grid and viewers, and the error and retry states. Each test starts the app itself and
 * keeps the MainUI in main. The main looper's clock is stepped so that animations finish before
 * views are checked.
 */
package com.alnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoren.model.Film;
import com.alnoren.server.AlnorenServer;
import com.alnoren.ui.main.MainUI;
import com.alnoren.ui.main.ShowPicUI;
import com.alnoren.ui.main.ShowPicsUI;
import com.alnoren.util.DefaulImageUtil;
import com.alnoren.util.InfoConfigUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilmTest {

	@Rule
	public final TestSupport.ServerRule rule = new TestSupport.ServerRule();
	private MainUI main;

	/**
	 * Only Film items are collected, so a gallery and a list with extra rows can still compare
	 * equal.
	 */
	private static List<String> names(Adapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Film) {
				names.add(((Film) adapter.getItem(i)).getMovieName());
			}
		}
		return names;
	}

	/** Steps the clock so that layouts and the 3D flips run to their end. */
	private static void animate() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Stepped twice, so work queued during the first second also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private AdapterView<?> gallery() {
		AdapterView<?> gallery = (AdapterView<?>) main.findViewById(R.id.v_gallery);
		// Waits for the films to arrive, then steps the clock so the selected card is laid out.
		TestSupport.waitUntil(() -> gallery.getCount() > 0);
		animate();
		return gallery;
	}

	private ListView showList() {
		main.findViewById(R.id.btn_switch).performClick();
		// The button is disabled when the flip starts, before the clock moves.
		assertFalse("no second flip while one runs", main.findViewById(R.id.btn_switch).isEnabled());
		animate();
		return (ListView) main.findViewById(R.id.lv_pull_refresh);
	}

	@Test
	public void filmTab() {
		main = TestSupport.startApp();
		AdapterView<?> gallery = gallery();
		TextView title = (TextView) main.findViewById(R.id.tv_title);
		assertEquals("阿尔诺伦国际影城（北京王府井店）", title.getText().toString());
		assertEquals(Arrays.asList("星河彼岸", "老街的猫", "深海回声"), names(gallery.getAdapter()));
		// One page dot per film: three films, three dots.
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.v_point)).getChildCount());

		View card = gallery.getSelectedView();
		gallery.performItemClick(card, 0, 0);
		animate();
		// Tapping the selected card flips it to the back side, which carries the director line.
		assertTrue(TestSupport.shown(card.findViewById(R.id.ll_container_2)));
		assertFalse(TestSupport.shown(card.findViewById(R.id.ll_container_1)));
		assertEquals("导演：陈远航", ((TextView) card.findViewById(R.id.tv_director_2)).getText().toString());

		ListView list = showList();
		assertTrue(TestSupport.shown(main.findViewById(R.id.list_container)));
		assertFalse(TestSupport.shown(main.findViewById(R.id.gallery_container)));
		assertEquals(names(gallery.getAdapter()), names(list.getAdapter()));
		// Child 2 holds the second film because child 0 is not a film row.
		assertEquals("老街的猫", ((TextView) list.getChildAt(2).findViewById(R.id.tv_movieName)).getText().toString());

		title.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Four cinemas are offered; item 1 switches to the second one, and its films reload while
		// the list view stays up.
		assertEquals(4, dialog.getListView().getCount());
		shadowOf(dialog).clickOnItem(1);
		TestSupport.waitUntil(() -> names(list.getAdapter()).contains("纸飞机"));
		assertEquals("阿尔诺伦国际影城（北京中关村店）", title.getText().toString());
		// The choice is stored, so ReadSelectCinema returns the new vista id.
		assertEquals("1002", InfoConfigUtil.ReadSelectCinema().getVistaId());
		assertEquals(Arrays.asList("老街的猫", "纸飞机", "午夜列车"), names(gallery.getAdapter()));
		assertTrue(TestSupport.shown(main.findViewById(R.id.list_container)));

		// Flipping again from the list brings the gallery back.
		showList();
		assertTrue(TestSupport.shown(main.findViewById(R.id.gallery_container)));
	}

	@Test
	public void filmDetail() {
		main = TestSupport.startApp();
		gallery();
		ListView list = showList();
		// Child 1 is the first film, the one the gallery had selected.
		list.performItemClick(list.getChildAt(1), 1, 1);
		TestSupport.waitUntil(() -> main.findViewById(R.id.gv_pics) != null && ((GridView) main.findViewById(R.id.gv_pics)).getCount() > 0);
		animate();
		assertEquals("星河彼岸", ((TextView) main.findViewById(R.id.tv_movieName)).getText().toString());
		assertEquals("导演：陈远航", ((TextView) main.findViewById(R.id.tv_director)).getText().toString());
		assertEquals("片长：148分钟", ((TextView) main.findViewById(R.id.tv_movieLength)).getText().toString());
		assertTrue(TestSupport.shown(main.findViewById(R.id.iv_icon_3dimax)));

		GridView grid = (GridView) main.findViewById(R.id.gv_pics);
		assertEquals(3, grid.getCount());
		// a reused cell whose picture has not loaded shows the default, not the last picture
		View cell = grid.getChildAt(0);
		ImageView pic = (ImageView) cell.findViewById(R.id.iv_icon);
		// The cell gets some other bitmap and is then reused for position 1; the adapter must
		// reset it to the default grid image.
		pic.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		grid.getAdapter().getView(1, cell, grid);
		assertSame(DefaulImageUtil.getDefaultGridViewImage(), ((BitmapDrawable) pic.getDrawable()).getBitmap());
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowPicsUI.class.getName(), intent.getComponent().getClassName());
		// The recorded intent is not started on its own, so the viewer is built from it; stepping
		// the clock lets the pager settle.
		ShowPicsUI pics = Robolectric.buildActivity(ShowPicsUI.class, intent).setup().get();
		animate();
		ViewPager pager = (ViewPager) pics.findViewById(R.id.images_viewpager);
		assertEquals(2, pager.getCurrentItem());
		// Pages are found by their position tag; page 2, the tapped picture, has a drawable.
		assertNotNull(((ImageView) pager.findViewWithTag(2)).getDrawable());

		main.findViewById(R.id.iv_icon).performClick();
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowPicUI.class.getName(), intent.getComponent().getClassName());
		// Tapping the poster opens the single-picture viewer, with the image URL in the src extra.
		assertTrue(intent.getStringExtra("src").endsWith("/HO0001.jpg"));
	}

	@Test
	public void errorStateAndRetry() {
		int port = java.net.URI.create(rule.server.getBaseUrl()).getPort();
		// Stopping the server makes the first load see no connection.
		rule.server.stop();
		main = TestSupport.startApp();
		TextView error = (TextView) main.findViewById(R.id.txt_error);
		TestSupport.waitUntil(() -> TestSupport.shown(main.findViewById(R.id.error_container)));
		assertEquals("网络未连接，点击重试", error.getText().toString());
		assertFalse(TestSupport.shown(main.findViewById(R.id.gallery_container)));

		rule.server = AlnorenServer.start(port);
		String url = rule.server.getBaseUrl();
		// The server is back but the URL is broken, so the retry fails with a different error text
		// than no connection.
		System.setProperty("alnoren.api", url + "none/");
		main.findViewById(R.id.error_container).performClick();
		TestSupport.waitUntil(() -> "网络错误，点击重试".equals(error.getText().toString()));

		System.setProperty("alnoren.api", url);
		main.findViewById(R.id.error_container).performClick();
		AdapterView<?> gallery = gallery();
		assertEquals(3, gallery.getCount());
		assertTrue(TestSupport.shown(main.findViewById(R.id.gallery_container)));
		// After a successful retry both the error view and the loading layout are hidden.
		assertFalse(TestSupport.shown(main.findViewById(R.id.loading_layout)));
	}
}
