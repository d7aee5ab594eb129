package com.fenrevio.agricultural;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fenrevio.agricultural.refresh.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

/** Helpers of the shopping tests (home tab, goods, cart, checkout, coupons, orders). */
public abstract class ShopTest extends AppTest {

	/** A user who has touched the screen: lists scroll as fingers move them (setSelection shows their header). */
	@Before
	public void touchMode() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps an entry of the me tab (a logged-in user's) and gives the intent it started. */
	static Intent fromMeTab(int entry, Class<?> type) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		check(main, R.id.rb_main_04);
		waitFor("the me tab", () -> main.findViewById(entry) != null);
		click(main, entry);
		return started(type);
	}

	/** Data rows of a list, without its header rows (the pull-to-refresh header). */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	/** The view the list's adapter makes for a position (headers included, as the list counts). */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a row as the list does when it is touched. */
	static void tap(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	static void check(Activity activity, int radio) {
		((RadioButton) activity.findViewById(radio)).performClick();
	}

	/** Drags a pull-to-refresh list by a finger: down = from the top downwards (previous page), else upwards (next page). */
	static void pull(PullToRefreshListView list, boolean down) throws Exception {
		ListView lv = list.getRefreshableView();
		// a list still refreshing ignores fingers; its header (row 0) shows the progress meanwhile
		waitFor("the last refresh", () -> row(lv, 0).findViewById(R.id.pull_to_refresh_progress).getVisibility() != View.VISIBLE);
		if (!down) {
			lv.setSelection(lv.getCount() - 1);
			waitFor("the end of the list", () -> true);
		}
		float from = 400, to = down ? 800 : 0;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
	}
}
