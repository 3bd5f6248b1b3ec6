package com.alnoren;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cinema SplashUI chooses at the start, as the film tab's title names it. */
@RunWith(RobolectricTestRunner.class)
public class CinemaChoiceTest {

	@Rule
	public final TestSupport.ServerRule rule = new TestSupport.ServerRule();

	@After
	public void tearDown() {
		System.clearProperty("alnoren.location");
	}

	private String titleAt(String location) {
		System.setProperty("alnoren.location", location);
		return ((TextView) TestSupport.startApp().findViewById(R.id.tv_title)).getText().toString();
	}

	/** 中关村 is nearer than 王府井, the city's first cinema and the default. */
	@Test
	public void nearestCinema() {
		assertEquals("阿尔诺伦国际影城（北京中关村店）", titleAt("39.9800,116.3200,北京市"));
	}

	@Test
	public void noCinemaNearGivesCityName() {
		assertEquals("阿尔诺伦国际影城（成都春熙路店）", titleAt("30.9900,103.6200,成都市"));
	}
}
