package com.alnoren;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alnoren.server.AlnorenServer;
import com.alnoren.ui.SplashUI;
import com.alnoren.ui.main.MainUI;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Starts the server replacement and the app as a person would, and waits on the app's main thread. */
public class TestSupport {

	public static AlnorenServer startServer() {
		AlnorenServer server = AlnorenServer.start(0);
		System.setProperty("alnoren.api", server.getBaseUrl());
		return server;
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitUntil(BooleanSupplier condition) {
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
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(MainUI.class, next[0]).setup().get();
	}

	public static boolean shown(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}
}
