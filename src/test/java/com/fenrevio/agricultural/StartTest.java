package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.fenrevio.agricultural.fragment.Fragment_busines;
import com.fenrevio.agricultural.fragment.Fragment_convenience;
import com.fenrevio.agricultural.fragment.Fragment_home;
import com.fenrevio.agricultural.fragment.Fragment_me;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

	/** Taps the picture of the guide's last page, the one that enters the app. */
	static void enterFromGuide(WZActivity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View picture = pager.getChildAt(i).findViewById(R.id.wz_img);
			if (picture.hasOnClickListeners()) {
				picture.performClick();
			}
		}
	}

	static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	@Test
	public void firstRunShowsTheGuideThenTheTabs() throws Exception {
		ActivityController<WelcomNewActivity> welcome = Robolectric.buildActivity(WelcomNewActivity.class).create();
		Thread.sleep(1500);
		// the timer has fired: it leaves the page turn to the main thread, which has not run since
		assertEquals(0, ((ViewPager) welcome.get().findViewById(R.id.vp)).getCurrentItem());
		welcome.start().postCreate(null).resume().visible();
		WZActivity guide = next(WZActivity.class);
		assertEquals(4, ((ViewPager) guide.findViewById(R.id.vp)).getAdapter().getCount());
		enterFromGuide(guide);
		MainActivity main = next(MainActivity.class);
		assertTrue(guide.isFinishing());
		assertTrue(shown(main) instanceof Fragment_home);
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.radiogroup02);
		int tabs = 0;
		for (int i = 0; i < bar.getChildCount(); i++) {
			tabs += bar.getChildAt(i) instanceof RadioButton ? 1 : 0;
		}
		assertEquals(4, tabs);
		assertTrue(prefs().getBoolean("welcome", false));
	}

	@Test
	public void laterRunsGoStraightToTheTabs() throws Exception {
		prefs().edit().putBoolean("welcome", true).commit();
		Robolectric.buildActivity(WelcomNewActivity.class).setup();
		next(MainActivity.class);
	}

	@Test
	public void theTabBarSwitchesFragmentsAndTheCentreOpensRelease() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = { R.id.rb_main_02, R.id.rb_main_03, R.id.rb_main_04, R.id.rb_main_01 };
		Class<?>[] fragments = { Fragment_convenience.class, Fragment_busines.class, Fragment_me.class, Fragment_home.class };
		for (int i = 0; i < tabs.length; i++) {
			check(main, tabs[i]);
			assertEquals(fragments[i], shown(main).getClass());
		}
		click(main, R.id.home_release);
		next(ReleaseActivity.class);
	}
}
