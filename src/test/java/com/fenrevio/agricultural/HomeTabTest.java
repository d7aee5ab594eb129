package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTabTest extends AppTest {

	static int pages(MainActivity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
		return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	/** Waits until the home tab shows its cheap goods, recommended sellers, weather and banners. */
	static void waitForHome(MainActivity main) throws Exception {
		ListView cheap = (ListView) main.findViewById(R.id.home_best);
		ViewGroup recommended = (ViewGroup) main.findViewById(R.id.home_tuijianshangjia);
		waitFor("the home tab", () -> cheap.getAdapter() != null && recommended.getChildCount() > 0
				&& text(main, R.id.weather_city).length() > 0 && pages(main) > 0);
	}

	@Test
	public void homeAndConvenienceTabsFillFromTheBackend() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForHome(main);
		assertEquals("渭南", text(main, R.id.weather_city));
		assertTrue(text(main, R.id.weather_wendu).endsWith("℃"));
		assertFalse(text(main, R.id.weather_tianqi).contains("℃"));
		assertEquals(3, pages(main));
		assertEquals(6, ((ListView) main.findViewById(R.id.home_best)).getAdapter().getCount());

		check(main, R.id.rb_main_02);
		waitFor("the convenience banners", () -> pages(main) == 2);
	}
}
