package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrevio.agricultural.fragment.Fragment_me;
import com.fenrevio.agricultural.refresh.PullToRefreshListView;

import backend.Backend;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Base of the screen tests: a fresh stub backend per test, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Backend backend;

	@Before
	public void startBackend() {
		backend = Backend.startAsProxy();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds: replies come from background threads. */
	public static void waitFor(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	public static void waitForToast(String text) throws Exception {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/** Builds an activity as if started with the intent. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next intent that the app started an activity with. */
	public static Intent started() throws Exception {
		waitFor("an activity to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next intent that the app started an activity with, checking its class. */
	public static Intent started(Class<?> type) throws Exception {
		Intent intent = started();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Builds the next activity that the app started, checking its class. */
	public static <T extends Activity> ActivityController<T> nextController(Class<T> type) throws Exception {
		return Robolectric.buildActivity(type, started(type)).setup();
	}

	public static <T extends Activity> T next(Class<T> type) throws Exception {
		return nextController(type).get();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
	}

	/** Logs in on a LoginActivity, without waiting. */
	public static void submit(LoginActivity login, String name, String password) {
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, password);
		click(login, R.id.login_submit);
	}

	/** Logs in through LoginActivity as a user the backend knows. */
	public static void login(String name, String password) throws Exception {
		submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), name, password);
		waitFor("login", () -> prefs().getBoolean("login", false));
	}

	/** Picks a date (year, month, day; none keeps today) on the GetDate screen that a field opens, and hands it back. */
	public static void pickDate(Activity screen, int field, int... date) throws Exception {
		click(screen, field);
		Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
		GetDate picker = next(GetDate.class);
		int[] pickers = { R.id.year, R.id.month, R.id.day };
		for (int i = 0; i < date.length; i++) {
			((NumberPicker) picker.findViewById(pickers[i])).setValue(date[i]);
		}
		click(picker, R.id.top_rigth);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	/** MainActivity showing the me tab (the area picked already). */
	public static ActivityController<MainActivity> meTab() throws Exception {
		prefs().edit().putString("area_id", "1").commit();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		click(c.get(), R.id.rb_main_04);
		waitFor("me tab", () -> StartTest.shown(c.get()) instanceof Fragment_me);
		return c;
	}

	/** Taps a radio button (a tab) and lets the screen switch to it. */
	public static void check(Activity activity, int radio) throws Exception {
		((RadioButton) activity.findViewById(radio)).performClick();
		waitFor("the tab", () -> true);
	}

	/** The view the list's adapter makes for a position (headers included, as the list counts). */
	public static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a row as the list does when it is touched. */
	public static void tap(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	/** Pulls the list down at its top (back a page) or up at its bottom (forward a page), by touch, until the refresh (if any) ends. */
	public static void pull(PullToRefreshListView view, boolean down) throws Exception {
		ListView list = view.getRefreshableView();
		for (int i = 0; i < 100 && list.canScrollList(down ? -1 : 1); i++) {
			list.scrollListBy(down ? -200 : 200);
		}
		waitFor("layout", () -> true);
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2, to = down ? y + 300 : y - 300;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
		View progress = view.findViewById(R.id.pull_to_refresh_progress);
		waitFor("the refresh to end", () -> progress.getVisibility() == View.GONE);
	}
}
