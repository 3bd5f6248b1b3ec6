package com.alnoren;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnoren.server.AlnorenServer;
import com.alnoren.ui.SplashUI;
import com.alnoren.ui.main.MainUI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * Starts the server replacement and the app as a person would, and waits on the app's main thread.
 * Tests that start on the app's main screen extend it.
 */
public abstract class TestSupport {
	@Rule
	public final ServerRule rule = new ServerRule();
	protected MainUI main;

	@Before
	public void setUp() {
		main = startApp();
	}

	protected void click(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The text of the latest TipsToast. */
	protected static String tip() {
		// TipsToast has its own view, so the text is read from its tips_msg.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
	}

	/** The server ends an order itself, as when its hold runs out. */
	protected void serverCancels(String orderId) throws IOException {
		// Opening the stream sends the request. Its answer isn't read.
		new URL(rule.server.getBaseUrl() + "order/cancel?orderId=" + orderId).openStream().close();
	}

	/** Runs the main looper for a second, so that answers already on their way arrive. */
	public static void settle() {
		long end = System.currentTimeMillis() + 1000;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	public static AlnorenServer startServer() {
		AlnorenServer server = AlnorenServer.start(0);
		System.setProperty("alnoren.api", server.getBaseUrl());
		return server;
	}

	/** Starts the server replacement before each test and stops it after. */
	public static class ServerRule extends ExternalResource {
		public AlnorenServer server;

		@Override
		protected void before() {
			server = startServer();
		}

		@Override
		protected void after() {
			server.stop();
		}
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitUntil(BooleanSupplier condition) {
		// Checks once after each idle, then sleeps 10 ms so answers from other threads can reach
		// the looper. After ten seconds the test fails rather than hangs.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Launches SplashUI and returns the MainUI it opens. */
	public static MainUI startApp() {
		SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
		// A one-element array, since the lambda can't assign a local.
		final Intent[] next = new Intent[1];
		// Robolectric records the next activity but doesn't start it, so MainUI is built from that
		// intent.
		waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(MainUI.class, next[0]).setup().get();
	}

	public static boolean shown(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/** Logs in on tab 2 (LoginFragment), then goes back to the film tab. */
	public static void login(MainUI main, String user, String pwd) {
		((RadioButton) main.findViewById(R.id.tab_personal)).setChecked(true);
		waitUntil(() -> main.findViewById(R.id.et_username) != null);
		((EditText) main.findViewById(R.id.et_username)).setText(user);
		((EditText) main.findViewById(R.id.et_pwd)).setText(pwd);
		main.findViewById(R.id.btn_login).performClick();
		// The personal tab shows tv_loginName once logged in.
		waitUntil(() -> main.findViewById(R.id.tv_loginName) != null);
		((RadioButton) main.findViewById(R.id.tab_film_info)).setChecked(true);
	}

	/** From the film tab: the first film's buy button, its first session today, qty tickets; returns the seat map. */
	public static View openSeats(MainUI main, int qty) {
		waitUntil(() -> main.findViewById(R.id.btn_buy_film) != null);
		main.findViewById(R.id.btn_buy_film).performClick();
		waitUntil(() -> main.findViewById(R.id.ll_date_container) != null && shown(main.findViewById(R.id.lv_pull_refresh)));
		((ListView) main.findViewById(R.id.lv_pull_refresh)).performItemClick(null, 1, 0);
		// The quantity dialog lists counts from one, so qty 2 is item 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(qty - 1);
		waitUntil(() -> shown(main.findViewById(R.id.seat_view)));
		return main.findViewById(R.id.seat_view);
	}

	/** Taps seats of the seat map's first row (the host doesn't draw, so SeatView is drawn first). */
	public static void tapSeats(View seats, int... columns) {
		seats.draw(new Canvas(Bitmap.createBitmap(seats.getWidth(), seats.getHeight(), Bitmap.Config.ARGB_8888)));
		// Seats are taken as square boxes a tenth of the view's height, and each tap lands on a
		// box centre in the first row. For example, height 500 gives box 50, so column 2 is tapped
		// at (125, 25).
		float box = seats.getHeight() / 10f;
		for (int column : columns) {
			seats.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (column + 0.5f) * box, box / 2, 0));
			seats.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (column + 0.5f) * box, box / 2, 0));
		}
	}

	/** As a logged-in member: two tickets, the first two seats, one snack, agree, OK; returns when the order detail shows. */
	public static void buy(MainUI main) {
		tapSeats(openSeats(main, 2), 0, 1);
		main.findViewById(R.id.btn_ok).performClick();
		// The snacks screen is ready when its plus button exists. One tap adds one of the first
		// snack.
		waitUntil(() -> main.findViewById(R.id.btn_jia) != null);
		main.findViewById(R.id.btn_jia).performClick();
		main.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> main.findViewById(R.id.btn_read) != null);
		((CheckBox) main.findViewById(R.id.btn_read)).setChecked(true);
		main.findViewById(R.id.btn_ok).performClick();
		// The order detail is up once the balance has text.
		waitUntil(() -> main.findViewById(R.id.txt_balance) != null && ((TextView) main.findViewById(R.id.txt_balance)).length() > 0);
	}
}
