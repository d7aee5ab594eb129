/*
 * Starts the main activity on the home tab and follows each entry point to the screen it starts:
 * banners, weather, category grid, recommended sellers, cheap goods, coupons and VIP. The second
 * test checks the category screen's cells and the list each one opens. ids flattens a Category
 * list extra into space-separated ids so whole lists can be compared as one string. tapBanner
 * clicks the first pager child that has a click listener.
 */
package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.fenrevio.agricultural.entity.Category;
import com.fenrevio.agricultural.fragment.Fragment_home;
import com.fenrevio.agricultural.home.CouponListActivity;
import com.fenrevio.agricultural.home.GoodsDetailActivity;
import com.fenrevio.agricultural.home.GoodsListActivity;
import com.fenrevio.agricultural.home.GoodsTypeActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShopHomeTest extends ShopTest {

	static String ids(Intent intent) {
		String s = "";
		// The extra is cast without a check, so an extra of another type throws ClassCastException
		// here. trim removes the trailing space, giving for example "7 8 9".
		for (Category c : (ArrayList<Category>) intent.getSerializableExtra("list")) {
			s += c.getId() + " ";
		}
		return s.trim();
	}

	/** Taps whichever banner page is shown: every page asks the same link index. */
	static void tapBanner(ViewPager pager) {
		// Returns after the first click, so at most one activity starts. If no child has a
		// listener, nothing is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
				return;
			}
		}
	}

	@Test
	public void theHomeTabOpensTheShop() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
		ViewGroup best = (ViewGroup) main.findViewById(R.id.home_tuijianshangjia);
		ListView cheap = (ListView) main.findViewById(R.id.home_best);
		// the banner dots come with the banners' links
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.indicator);
		// The static mListT is also waited on before the grid below is tapped.
		waitFor("the home tab", () -> dots.getChildCount() == 3 && best.getChildCount() > 0 && cheap.getAdapter() != null
				&& Fragment_home.mListT != null);

		tapBanner(pager);
		// The first banner opens goods 201.
		assertEquals("201", started(GoodsDetailActivity.class).getStringExtra("goods_id"));
		// The third banner links to a web page instead of to goods.
		pager.setCurrentItem(2);
		tapBanner(pager);
		assertEquals("http://agri-shop.example/about.html", started(WebLinkActivity.class).getStringExtra("web"));

		click(main, R.id.home_weather);
		Intent weather = started(WebLinkActivity.class);
		assertEquals("天气查询", weather.getStringExtra("title"));
		assertEquals("http://m.weather.com.cn/mweather/101110101.shtml", weather.getStringExtra("web"));

		GridView grid = (GridView) main.findViewById(R.id.home_gridview);
		// Cell 6 opens type 20 with subcategories 20 to 24, and cell 2 opens a list with 7, 8 and
		// 9.
		tap(grid, 6);
		Intent list = started(GoodsListActivity.class);
		assertEquals("20", list.getStringExtra("type_id"));
		assertEquals("20 21 22 23 24", ids(list));
		tap(grid, 2);
		assertEquals("7 8 9", ids(started(GoodsListActivity.class)));

		// The first recommended seller's banner opens goods 231.
		best.getChildAt(0).findViewById(R.id.home_banner).performClick();
		assertEquals("231", started(GoodsDetailActivity.class).getStringExtra("goods_id"));
		// The second cheap-goods row opens goods 105.
		tap(cheap, 1);
		assertEquals("105", started(GoodsDetailActivity.class).getStringExtra("goods_id"));

		click(main, R.id.home_coupon);
		started(CouponListActivity.class);
		click(main, R.id.home_vip);
		started(VipActivity.class);
	}

	@Test
	public void theCategoryScreenListsTheCategoriesAndOpensTheirGoods() throws Exception {
		GoodsTypeActivity types = Robolectric.buildActivity(GoodsTypeActivity.class).setup().get();
		GridView grid = (GridView) types.findViewById(R.id.goods_gridview);
		// The adapter is set only once the categories arrive, so its presence marks the end of
		// loading.
		waitFor("the categories", () -> grid.getAdapter() != null);
		assertEquals(8, grid.getAdapter().getCount());
		View cell = row(grid, 7);
		assertEquals("养殖", text(cell, R.id.goodstype_title));
		// The last of the eight cells shows its subcategory names joined by spaces.
		assertEquals("饲料 兽药 畜禽苗", text(cell, R.id.goodstype_content));
		tap(grid, 7);
		Intent list = started(GoodsListActivity.class);
		assertEquals("29", list.getStringExtra("type_id"));
		// That cell opens type 29 with subcategories 25, 26 and 27.
		assertEquals("25 26 27", ids(list));
	}
}
