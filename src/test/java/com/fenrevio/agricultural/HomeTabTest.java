/*
 * Drives the main activity's home and convenience tabs under Robolectric against the test backend.
 * pages counts the banner pages, waitForHome polls until the weather, banners, cheap goods and
 * recommended sellers have all arrived, and slide reads a banner slide thread from the shown
 * fragment by reflection. With that thread, the tests watch each tab's slide start while it is
 * shown and stop once another tab is chosen. The second test points the HTTP proxy at a socket
 * that never answers, then waits a second after closing it so the failed replies arrive after the
 * home tab is gone.
 */
package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class HomeTabTest extends AppTest {

	/**
	 * Gives 0 while the pager has no adapter, so callers can poll it before any banners load. The
	 * first test expects three pages on the home tab and two on the convenience tab.
	 */
	static int pages(MainActivity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
		return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	/** Waits until the home tab shows its cheap goods, recommended sellers, weather and banners. */
	static void waitForHome(MainActivity main) throws Exception {
		ListView cheap = (ListView) main.findViewById(R.id.home_best);
		ViewGroup recommended = (ViewGroup) main.findViewById(R.id.home_tuijianshangjia);
		// All four parts are checked together, because waiting on any one alone could let the
		// asserts that follow see another part still empty.
		waitFor("the home tab", () -> cheap.getAdapter() != null && recommended.getChildCount() > 0
				&& text(main, R.id.weather_city).length() > 0 && pages(main) > 0);
	}

	/** The banner slide thread of the tab shown. */
	static Thread slide(MainActivity main, String field) {
		// The caller passes the field name because the two tabs keep their threads under different
		// names: "thread" on home and "myThread" on convenience.
		return ReflectionHelpers.getField(StartTest.shown(main), field);
	}

	@Test
	public void homeAndConvenienceTabsFillFromTheBackend() throws Exception {
		// Leaves the first convenience banner with an empty link, which the tap further down
		// relies on.
		backend.setBannerLinks("bianmin", "", "id=223");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForHome(main);
		assertEquals("渭南", text(main, R.id.weather_city));
		assertTrue(text(main, R.id.weather_wendu).endsWith("℃"));
		assertFalse(text(main, R.id.weather_tianqi).contains("℃"));
		assertEquals(3, pages(main));
		assertEquals(6, ((ListView) main.findViewById(R.id.home_best)).getAdapter().getCount());

		Thread homeSlide = slide(main, "thread");
		// The home thread is captured before the tab changes, because slide reads from whichever
		// fragment is shown at the time.
		waitFor("the home banners to slide", () -> homeSlide.isAlive());

		check(main, R.id.rb_main_02);
		waitFor("the convenience banners", () -> pages(main) == 2);
		// the first banner links nowhere: a tap on it does nothing
		ShopHomeTest.tapBanner((ViewPager) main.findViewById(R.id.vp));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// a tab left stops its banners' slide thread
		waitFor("the home slide to stop", () -> !homeSlide.isAlive());
		// Captured while the convenience tab is shown, so that switching back to home can be
		// checked to end it.
		Thread slide = slide(main, "myThread");
		check(main, R.id.rb_main_01);
		waitFor("the convenience slide to stop", () -> !slide.isAlive());
	}

	@Test
	public void repliesFailingAfterTheHomeTabIsLeftAreDropped() throws Exception {
		// With an area id already stored, the app opens the convenience tab without first asking
		// the user to choose an area.
		prefs().edit().putString("area_id", "1").commit();
		// a proxy that takes the requests and answers none: its close fails them all
		try (ServerSocket silent = new ServerSocket(0)) {
			// Both plain and secure requests are sent to the silent socket's port.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
			check(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.rb_main_02);
		}
		// By this point the try block has closed the socket, and the one-second wait keeps the
		// test running while the failures reach the app.
		long closed = System.currentTimeMillis();
		waitFor("the failed replies", () -> System.currentTimeMillis() - closed > 1000);
	}
}
