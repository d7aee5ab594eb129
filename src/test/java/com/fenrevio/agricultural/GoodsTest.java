/*
 * Drives the goods screens against the stub backend. The category grid leads to GoodsListActivity,
 * whose pull-to-refresh list sorts, filters by category, searches and pages, while
 * GoodsDetailActivity, opened by goods id, shows prices, specifications, pictures, description,
 * comments and customer service. The helpers return a screen only after the backend's reply has
 * filled it. In the pull-to-refresh lists the first goods sits at position 1, which is why
 * firstName and the taps read row 1.
 */
package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenrevio.agricultural.home.GoodsCommentsActivity;
import com.fenrevio.agricultural.home.GoodsDetailActivity;
import com.fenrevio.agricultural.home.GoodsListActivity;
import com.fenrevio.agricultural.home.GoodsTypeActivity;
import com.fenrevio.agricultural.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class GoodsTest extends ShopTest {

	/** The goods list of a cell of the category screen. */
	static ActivityController<GoodsListActivity> goodsList(int cell) throws Exception {
		// The grid's adapter is set only when the categories arrive, so the wait comes before the
		// tap.
		GoodsTypeActivity types = Robolectric.buildActivity(GoodsTypeActivity.class).setup().get();
		GridView grid = (GridView) types.findViewById(R.id.goods_gridview);
		waitFor("the categories", () -> grid.getAdapter() != null);
		tap(grid, cell);
		return nextController(GoodsListActivity.class);
	}

	static String firstName(ListView list) {
		// Position 1 is the first goods, as the list places one extra row before them.
		return text(row(list, 1), R.id.goods_list_name);
	}

	static GoodsDetailActivity detail(String id) throws Exception {
		// The detail is built directly with a goods_id extra, without going through a list.
		GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent().putExtra("goods_id", id));
		waitFor("the goods", () -> text(detail, R.id.goods_detail_name).length() > 0);
		return detail;
	}

	/** The option grid of a specification of the goods detail. */
	static GridView spec(GoodsDetailActivity detail, int i) {
		// Each child of goods_detail_add holds one specification, whose second child is the grid
		// of its options.
		return (GridView) ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.goods_detail_add)).getChildAt(i)).getChildAt(1);
	}

	@Test
	public void theGoodsListSortsSearchesPagesAndShowsTheBanners() throws Exception {
		// Cell 6 opens all goods, labelled "全部农资".
		ActivityController<GoodsListActivity> c = goodsList(6);
		GoodsListActivity list = c.get();
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.goods_list_lv);
		ListView lv = pull.getRefreshableView();
		ViewPager pager = (ViewPager) list.findViewById(R.id.goods_list_vp);
		// Page 1 has 25 rows, and the banners count as loaded once their pager has an adapter.
		waitFor("page 1 and the banners", () -> rows(lv) == 25 && pager.getAdapter() != null);
		assertEquals("全部农资", text(list, R.id.goods_list_category));
		assertEquals(3, pager.getAdapter().getCount());
		// The banner and the first row both open goods 201.
		ShopHomeTest.tapBanner(pager);
		assertEquals("201", started(GoodsDetailActivity.class).getStringExtra("goods_id"));
		tap(lv, 1);
		assertEquals("201", started(GoodsDetailActivity.class).getStringExtra("goods_id"));

		// The first price tap sorts cheapest first; the second reverses it.
		click(list, R.id.goods_list_price);
		waitFor("cheapest first", () -> firstName(lv).equals("六针遮阳网 每平米"));
		click(list, R.id.goods_list_price);
		waitFor("dearest first", () -> firstName(lv).equals("磷酸二铵 50kg"));
		assertEquals("硫酸钾复合肥 40kg", text(row(lv, 2), R.id.goods_list_name));
		click(list, R.id.goods_list_sale);
		waitFor("best sold first", () -> firstName(lv).equals("大棚PO膜 8丝 每平米"));

		pull(pull, false);
		// Page 2 holds the remaining 3 rows.
		waitFor("page 2", () -> rows(lv) == 3);
		click(list, R.id.goods_list_cate);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView categories = (ListView) popup.getContentView().findViewById(R.id.pop_listView);
		// The category popup lists 5 entries; row 1 filters to 化肥, 10 goods, and changes the
		// category label.
		assertEquals(5, categories.getAdapter().getCount());
		tap(categories, 1);
		waitFor("化肥", () -> rows(lv) == 10);
		assertEquals("化肥", text(list, R.id.goods_list_category));

		type(list, R.id.goods_list_search, "尿素");
		click(list, R.id.goods_list_select);
		waitFor("the search", () -> rows(lv) == 1);
		assertEquals("尿素 46% 40kg", firstName(lv));
		type(list, R.id.goods_list_search, "拖拉机");
		click(list, R.id.goods_list_select);
		// A word with no match is answered by a toast, and the list is emptied.
		waitForToast("此商品暂未上架");
		assertEquals(0, rows(lv));

		// leaving the list ends its banner thread
		Thread banners = ReflectionHelpers.getField(list, "myThread");
		c.pause().stop().destroy();
		waitFor("the banner thread to end", () -> !banners.isAlive());
	}

	@Test
	public void pagingStopsAtTheFirstAndTheLastPage() throws Exception {
		GoodsListActivity list = goodsList(6).get();
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.goods_list_lv);
		ListView lv = pull.getRefreshableView();
		waitFor("page 1", () -> rows(lv) == 25);
		pull(pull, true);
		// Going back from page 1 and forward past the last page are both refused with a toast, and
		// the rows stay.
		waitForToast("已经是第一页");
		pull(pull, false);
		waitFor("page 2", () -> rows(lv) == 3);
		pull(pull, false);
		waitForToast("没有更多商品了");
		assertEquals(3, rows(lv));
		type(list, R.id.goods_list_search, "尿素");
		click(list, R.id.goods_list_select);
		// A search starts again from page 1, although the list was on page 2.
		waitFor("the search from page 1", () -> rows(lv) == 1);

		// a failed request still ends the pull
		backend.stop();
		// pull waits up to 15 seconds for the progress view to be GONE, so this fails on that
		// timeout if a failed request leaves the refresh running.
		pull(pull, true);
	}

	@Test
	public void theGoodsDetailShowsTheGoodsAndPricesTheChosenSpecifications() throws Exception {
		GoodsDetailActivity detail = detail("201");
		assertEquals("复合肥 15-15-15 50kg", text(detail, R.id.goods_detail_name));
		assertEquals("优惠价:￥150.00 袋", text(detail, R.id.goods_detail_shopprice));
		assertEquals("原价:￥170.00 袋", text(detail, R.id.goods_detail_marketprice));
		// Before any option is chosen, prices show two decimals and the unit.
		assertEquals("库存:2000", text(detail, R.id.goods_detail_goodsnum));
		ViewPager pictures = (ViewPager) detail.findViewById(R.id.vp);
		assertEquals(3, pictures.getAdapter().getCount());
		// Passes only once the first page's image holds a decoded 160-pixel-wide bitmap, the
		// downloaded picture rather than a placeholder.
		waitFor("the first picture (the backend's are 160 px)", () -> pictures.getChildCount() > 0
				&& ((ImageView) pictures.getChildAt(0).findViewById(R.id.detail_img)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) pictures.getChildAt(0).findViewById(R.id.detail_img)).getDrawable()).getBitmap().getWidth() == 160);

		tap(spec(detail, 0), 1);
		tap(spec(detail, 1), 1);
		// The second option of both specifications raises the prices from 150 to 175.0 and from
		// 170 to 195.0, now with one decimal and 元.
		assertEquals("优惠价:￥175.0元", text(detail, R.id.goods_detail_shopprice));
		assertEquals("原价:￥195.0元", text(detail, R.id.goods_detail_marketprice));
		tap(spec(detail, 0), 0);
		// The first option of the first specification brings the price to 155.0, 20 below the
		// second option.
		assertEquals("优惠价:￥155.0元", text(detail, R.id.goods_detail_shopprice));

		click(detail, R.id.goods_count_min);
		assertEquals("1", text(detail, R.id.goods_count_num));
		click(detail, R.id.goods_count_max);
		click(detail, R.id.goods_count_max);
		click(detail, R.id.goods_count_min);
		// Minus at 1 keeps 1; then +1, +1, −1 leaves 2.
		assertEquals("2", text(detail, R.id.goods_count_num));
	}

	@Test
	public void theGoodsDetailShowsDescriptionCommentsAndCustomerService() throws Exception {
		GoodsDetailActivity detail = detail("201");
		WebView desc = (WebView) detail.findViewById(R.id.goods_detail_desc);
		waitFor("the description", () -> shadowOf(desc).getLastLoadDataWithBaseURL() != null);
		// The description is loaded as HTML data that contains the goods name.
		assertTrue(shadowOf(desc).getLastLoadDataWithBaseURL().data.contains("复合肥 15-15-15 50kg"));

		ListView comments = (ListView) detail.findViewById(R.id.goods_detail_comment);
		// The tab label shows the comment total once the comments are loaded.
		waitFor("the comments", () -> text(detail, R.id.goods_detail_rb03).equals("累计评论(3)"));
		// the list sits in a scroll view: it shows the rows its height was set for
		assertTrue(comments.getLayoutParams().height > 0);
		// Choosing the comments tab hides the description and shows the comment layout with all 3
		// rows.
		check(detail, R.id.goods_detail_rb03);
		assertEquals(View.GONE, desc.getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.goods_detail_layout).getVisibility());
		assertEquals(3, rows(comments));

		click(detail, R.id.goods_detail_more);
		GoodsCommentsActivity more = next(GoodsCommentsActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) more.findViewById(R.id.goods_comment_lv);
		waitFor("page 1", () -> rows(pull.getRefreshableView()) == 3);
		pull(pull, false);
		// Forward paging of the comments is refused with the same toast text as the goods list,
		// and pulling back reloads the 3.
		waitForToast("没有更多商品了");
		pull(pull, true);
		waitFor("page 1 again", () -> rows(pull.getRefreshableView()) == 3);

		click(detail, R.id.goods_detail_kefu);
		AlertDialog service = ShadowAlertDialog.getLatestAlertDialog();
		service.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialog's positive button dials a tel: number with ACTION_CALL.
		assertEquals("tel:", call.getData().toString().substring(0, 4));
		click(detail, R.id.goods_detail_kefu);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The negative button opens the web page screen titled 在线咨询.
		assertEquals("在线咨询", started(WebLinkActivity.class).getStringExtra("title"));

		// a failed request still ends the pull
		backend.stop();
		// As in the paging test, this passes only if the failed request ends the refresh on the
		// comments list.
		pull(pull, true);
	}

	@Test
	public void addingToTheCartAndBuyingNowAskToLogInFirst() throws Exception {
		GoodsDetailActivity detail = detail("111");
		click(detail, R.id.goods_detail_shopcatr);
		// Without a login, both the cart and the buy-now buttons open the login screen.
		started(LoginActivity.class);
		click(detail, R.id.goods_detail_jiesuan);
		started(LoginActivity.class);

		login("13800000001", "123456");
		click(detail, R.id.goods_detail_shopcatr);
		// After logging in, the same detail screen adds the goods to the cart.
		waitForToast("加入购物车成功");
	}
}
