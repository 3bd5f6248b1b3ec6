package com.alnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.alnoren.ui.SplashUI;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The cinema SplashUI chooses at the start, as the film tab's title names it. */
@RunWith(RobolectricTestRunner.class)
public class CinemaChoiceTest {

	@Rule
	public final TestSupport.ServerRule rule = new TestSupport.ServerRule();

	/**
	 * Cleared so later tests do not inherit a forced location.
	 */
	@After
	public void tearDown() {
		System.clearProperty("alnoren.location");
	}

	private String titleAt(String location) {
		// The value is "latitude,longitude,city", as used here.
		System.setProperty("alnoren.location", location);
		return ((TextView) TestSupport.startApp().findViewById(R.id.tv_title)).getText().toString();
	}

	/** 中关村 is nearer than 王府井, the city's first cinema and the default. */
	@Test
	public void nearestCinema() {
		assertEquals("阿尔诺伦国际影城（北京中关村店）", titleAt("39.9800,116.3200,北京市"));
	}

	/** Back on the splash while the nearest cinema is asked for: its answer, here a dropped line, opens no main screen. */
	@Test
	public void backWhileLocatingOpensNothing() throws IOException {
		System.setProperty("alnoren.location", "39.9800,116.3200,北京市");
		SplashUI splash;
		// A loopback socket with backlog 1 accepts the nearest-cinema request but never answers
		// it, so back is pressed while the request is pending.
		try (ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("alnoren.api", "http://" + held.getInetAddress().getHostAddress() + ":" + held.getLocalPort() + "/");
			// A 10-second accept timeout makes a request that never arrives fail instead of
			// hanging.
			held.setSoTimeout(10000);
			splash = Robolectric.buildActivity(SplashUI.class).setup().get();
			Socket request = held.accept();
			splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Closing the accepted socket drops the line, which is the answer the splash receives.
			request.close();
		}
		// Lets the failed request's callbacks run before checking that no activity was started.
		TestSupport.settle();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void noCinemaNearGivesCityName() {
		// No cinema lies near these coordinates, so the choice follows the city named in the
		// location string.
		assertEquals("阿尔诺伦国际影城（成都春熙路店）", titleAt("30.9900,103.6200,成都市"));
	}
}
