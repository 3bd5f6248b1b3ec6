/*
 * Checks a first launch from the splash screen: a home-screen shortcut broadcast goes out, more
 * than one cinema is stored, a cinema in the expected city is chosen, and the film tab opens with
 * that cinema as its title.
 */
package com.alnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.TextView;

import com.alnoren.ui.main.MainUI;
import com.alnoren.util.InfoConfigUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Rule
	public final TestSupport.ServerRule rule = new TestSupport.ServerRule();

	@Test
	public void firstStartGoesFromSplashToTheFilmTabWithACinemaChosen() {
		MainUI main = TestSupport.startApp();

		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
		assertTrue(InfoConfigUtil.ReadCinemaList().getData().length > 1);
		assertEquals("北京", InfoConfigUtil.ReadSelectCinema().getCityName());
		assertTrue(((RadioButton) main.findViewById(R.id.tab_film_info)).isChecked());
		// The title is compared with the stored choice, so the check holds for whichever cinema
		// was picked.
		assertEquals(InfoConfigUtil.ReadSelectCinema().getCinemaName(),
				((TextView) main.findViewById(R.id.tv_title)).getText().toString());
	}
}
