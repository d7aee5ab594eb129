package com.fenrevio.agricultural;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start: runs the app under Robolectric against the stub backend, from the launcher
 * through the first-run guide into MainActivity, and prints what each screen shows.
 * Its name keeps it out of the test run; start it with -Dtest=StartApp.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomNewActivity.class).setup().get();
		show(welcome);
		waitFor("the guide", () -> welcome.isFinishing());
		WZActivity guide = next(WZActivity.class);
		show(guide);
		StartTest.enterFromGuide(guide);
		MainActivity main = next(MainActivity.class);
		HomeTabTest.waitForHome(main);
		show(main);
	}

	private static void show(Activity activity) {
		System.out.println("==== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			System.out.println(indent + "[picture]");
		} else if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				print(row(list, i), indent + "  ");
			}
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + (view instanceof ViewPager ? "| " : ""));
			}
		}
	}
}
