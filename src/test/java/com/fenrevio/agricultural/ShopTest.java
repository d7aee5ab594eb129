package com.fenrevio.agricultural;

import android.widget.ListView;

import org.junit.Before;
import org.robolectric.shadows.ShadowInstrumentation;

/** Helpers of the shopping tests (home tab, goods, cart, checkout, coupons, orders). */
public abstract class ShopTest extends AppTest {

	/** A user who has touched the screen: lists scroll as fingers move them. */
	@Before
	public void touchMode() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	/** Data rows of a list, without its header rows (the pull-to-refresh header). */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}
}
