/*
 * Opens the convenience tab with an area stored and taps each of its twelve cells. The phone-list
 * cell must open a list whose rows each start a call to the number they show, and every other cell
 * must open the web screen with its title and a non-empty URL loaded. The second test starts with
 * no area, lets the area choice store area 2, and opens two merchant categories: one with
 * merchants shows the list, and one without shows the empty view and a toast.
 */
package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.webkit.WebView;

import com.fenrevio.agricultural.busines.BusinseListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The convenience tab's web cells and phone list, and the merchants by category. */
public class ServicesTest extends AppTest {

	@Test
	public void convenienceCellsOpenTheirPagesAndThePhoneListDials() throws Exception {
		// A stored area lets the convenience tab load without the area prompt.
		prefs().edit().putString("area_id", "1").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		check(main, R.id.rb_main_02);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.convenience_gridview);
		assertEquals(12, grid.getCount());
		for (int i = 0; i < grid.getCount(); i++) {
			String name = text(row(grid, i), R.id.convenience_title);
			tap(grid, i);
			// The cell is identified by its displayed name, not by its position.
			if (name.equals("常用电话")) {
				PhoneActivity phones = next(PhoneActivity.class);
				AdapterView<?> rows = (AdapterView<?>) phones.findViewById(R.id.phone_list);
				for (int r = 0; r < rows.getCount(); r++) {
					String tel = text(row(rows, r), R.id.phone_item_tel);
					tap(rows, r);
					Intent call = started();
					assertEquals(Intent.ACTION_CALL, call.getAction());
					// The data must be "tel:" followed by the number shown in the row, for example
					// tel:12345 for a row showing 12345.
					assertEquals("tel:" + tel, call.getDataString());
				}
				// Skips the web-screen checks, which do not apply to the phone cell.
				continue;
			}
			WebLinkActivity web = next(WebLinkActivity.class);
			Intent opened = web.getIntent();
			assertEquals(opened.getStringExtra("title"), text(web, R.id.top_title));
			// The web view must have loaded exactly the URL the intent carried.
			assertEquals(opened.getStringExtra("web"), shadowOf((WebView) web.findViewById(R.id.info_wv)).getLastLoadedUrl());
			assertFalse(opened.getStringExtra("web").isEmpty());
			// Only the first two characters must match, so a page title that extends the cell name
			// still passes.
			assertEquals(name.substring(0, 2), opened.getStringExtra("title").substring(0, 2));
		}
	}

	@Test
	public void merchantTilesListTheAreasMerchantsOrSayThereAreNone() throws Exception {
		// no area stored yet: the app asks for one; pick 华州区 (area 2: 美食 and 百货 only)
		MainActivity main = CouponTest.main(1);
		// main(1) leaves area id 2 stored.
		assertEquals("2", prefs().getString("area_id", null));
		check(main, R.id.rb_main_03);
		View busines = main.findViewById(R.id.fragment);
		// Shows the merchants panel, which the assert that follows requires to be visible.
		click(main, R.id.busines_busines);
		assertEquals(View.VISIBLE, busines.findViewById(R.id.busines_shangjia).getVisibility());

		click(main, R.id.busines_meishi);
		BusinseListActivity list = next(BusinseListActivity.class);
		// The first tile opens category id "1", with the tile's name as the screen title.
		assertEquals("1", list.getIntent().getStringExtra("id"));
		assertEquals("美食", text(list, R.id.top_title));
		waitFor("merchants", () -> list.findViewById(R.id.lv_shangjia_list).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.shangjia_none).getVisibility());

		busines.findViewById(R.id.busines_ktv).performClick();
		BusinseListActivity none = next(BusinseListActivity.class);
		assertEquals("KTV", text(none, R.id.top_title));
		// Area 2 has no merchants in this category, so the screen shows a toast and the empty
		// view.
		waitForToast("这个分类没有商家");
		assertEquals(View.VISIBLE, none.findViewById(R.id.shangjia_none).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.lv_shangjia_list).getVisibility());
	}
}
