/*
 * Runs the app against a local AlnorenServer and prints the cinema title and each film in the main
 * list. The finally block stops the server even when waiting times out.
 */
package com.alnoren;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoren.model.Film;
import com.alnoren.server.AlnorenServer;
import com.alnoren.ui.main.MainUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: the app against the server replacement, printing what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// startServer also sets the alnoren.api property to this server's URL, so it has to run
		// before startApp.
		AlnorenServer server = TestSupport.startServer();
		try {
			MainUI main = TestSupport.startApp();
			ListView list = (ListView) main.findViewById(R.id.lv_pull_refresh);
			// Adapter counts include header rows, so the count must exceed the header count before
			// any film row exists.
			TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
			System.out.println("Cinema: " + ((TextView) main.findViewById(R.id.tv_title)).getText());
			ListAdapter adapter = list.getAdapter();
			// The loop starts past the header rows, and the instanceof check skips rows that are
			// not Film.
			for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
				if (adapter.getItem(i) instanceof Film) {
					System.out.println("Film: " + ((Film) adapter.getItem(i)).getMovieName());
				}
			}
		} finally {
			server.stop();
		}
	}
}
