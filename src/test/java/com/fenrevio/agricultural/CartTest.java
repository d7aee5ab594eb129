/*
 * Exercises the shopping cart and the order screen against the stub backend. Goods go in through
 * their detail screen, the cart opens from the me tab, and the order screen is driven through its
 * shipping, payment and coupon lists. Each helper returns only after the backend's reply has
 * filled what the next step reads, so they chain in that order. Every test here logs in first.
 */
package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.fenrevio.agricultural.home.CheckOrder2Activity;
import com.fenrevio.agricultural.home.GoodsDetailActivity;
import com.fenrevio.agricultural.me.AddressManagerActivity;
import com.fenrevio.agricultural.me.ShopcatrActivity;
import com.weixin.paydemo.PayActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends ShopTest {

	/** Puts goods into the cart from their detail screen (button: shopcatr, or jiesuan to buy now). */
	static GoodsDetailActivity buy(String goodsId, int button) throws Exception {
		// GoodsTest.detail returns only once the goods name is shown, so the button below acts on
		// a loaded screen.
		GoodsDetailActivity detail = GoodsTest.detail(goodsId);
		// waitForToast compares only the latest toast's text, so a toast left over from an earlier
		// buy would match at once and return before the backend answered.
		ShadowToast.reset();
		click(detail, button);
		// The buy-now button shows no toast; callers pick up the started order screen instead, as
		// buyingNowPaysThroughAlipayOrWeixin does with next.
		if (button == R.id.goods_detail_shopcatr) {
			waitForToast("加入购物车成功");
		}
		return detail;
	}

	/** The cart, opened from the me tab. */
	static ShopcatrActivity cart() throws Exception {
		// Each call builds a new MainActivity through meTab, so the cart is reloaded from the
		// backend rather than reused from an earlier screen.
		click(meTab().get(), R.id.me_shopcart);
		ShopcatrActivity cart = next(ShopcatrActivity.class);
		// Type "0" marks an order reached from the cart; the buy-now path in
		// buyingNowPaysThroughAlipayOrWeixin carries "1".
		assertEquals("0", cart.getIntent().getStringExtra("type"));
		return cart;
	}

	/** The checkout of the cart, from its button. */
	static CheckOrder2Activity checkout(ShopcatrActivity cart) throws Exception {
		click(cart, R.id.shopcart_checkorder);
		CheckOrder2Activity order = next(CheckOrder2Activity.class);
		// The total stays empty until the order's reply arrives, so any text there means the
		// screen is loaded.
		waitFor("the order", () -> text(order, R.id.cartlist_totalprice).length() > 0);
		return order;
	}

	static void yes() throws Exception {
		// Confirms the latest alert dialog, the delete prompt in these tests; it does not wait, so
		// callers wait for the list to change.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void theCartChangesQuantitiesDeletesAndChecksOut() throws Exception {
		login("13800000001", "123456");
		buy("201", R.id.goods_detail_shopcatr);
		buy("111", R.id.goods_detail_shopcatr);
		ShopcatrActivity cart = cart();
		ListView lv = (ListView) cart.findViewById(R.id.shopcart_lv);
		waitFor("the cart", () -> rows(lv) == 2);
		assertEquals("复合肥 15-15-15 50kg", text(row(lv, 0), R.id.cartlist_name));
		// 194.00 is goods 201 at 150.00 plus apples 111 at 44.00, the amount the buy-now test sees
		// for one bag of apples.
		assertEquals("总金额    ￥194.00元", text(cart, R.id.cartlist_totalprice));

		// A second bag of goods 201 makes its row 2 × 150.00 = 300.00, and with the apples' 44.00
		// the total is 344.00.
		row(lv, 0).findViewById(R.id.goods_count_max).performClick();
		waitFor("2 bags", () -> text(cart, R.id.cartlist_totalprice).equals("总金额    ￥344.00元"));
		assertEquals("2", text(row(lv, 0), R.id.goods_count_num));
		assertEquals("300.00", text(row(lv, 0), R.id.cartlist_price));
		row(lv, 0).findViewById(R.id.goods_count_min).performClick();
		waitFor("1 bag", () -> text(cart, R.id.cartlist_totalprice).equals("总金额    ￥194.00元"));

		// Row 1 is the apples; once the prompt is confirmed only goods 201 is left, so the total
		// falls to 150.00.
		row(lv, 1).findViewById(R.id.cartlist_delete).performClick();
		yes();
		waitFor("the apples removed", () -> rows(lv) == 1);
		assertEquals("总金额    ￥150.00元", text(cart, R.id.cartlist_totalprice));
		click(cart, R.id.shopcart_checkorder);
		// Only the started intent is checked here; the order screen is not built.
		assertEquals("0", started(CheckOrder2Activity.class).getStringExtra("type"));

		// Deleting the last row swaps the cart layout for the empty-cart view.
		row(lv, 0).findViewById(R.id.cartlist_delete).performClick();
		yes();
		waitFor("the empty cart", () -> cart.findViewById(R.id.me_shopcart_none).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, cart.findViewById(R.id.me_shopcart_layout).getVisibility());
	}

	@Test
	public void theCartKeepsOneAtLeastAndShowsTheStockWhenMoreIsRefused() throws Exception {
		login("13800000001", "123456");
		buy("201", R.id.goods_detail_shopcatr);
		ShopcatrActivity cart = cart();
		ListView lv = (ListView) cart.findViewById(R.id.shopcart_lv);
		waitFor("the cart", () -> rows(lv) == 1);
		View one = row(lv, 0);
		// At one the minus button changes nothing; the check reads the same view right away.
		one.findViewById(R.id.goods_count_min).performClick();
		assertEquals("1", text(one, R.id.goods_count_num));

		GoodsDetailActivity detail = GoodsTest.detail("105");
		// Starting from one, 49 taps bring the detail's count to 50 before goods 105 is added.
		for (int i = 1; i < 50; i++) {
			click(detail, R.id.goods_count_max);
		}
		click(detail, R.id.goods_detail_shopcatr);
		waitForToast("加入购物车成功");
		ListView all = (ListView) cart().findViewById(R.id.shopcart_lv);
		// Counts the list's laid-out children rather than adapter rows, because the next step
		// clicks and reads the row the screen shows.
		waitFor("the whole stock in the cart", () -> all.getChildCount() == 2);
		all.getChildAt(1).findViewById(R.id.goods_count_max).performClick();
		// The backend refuses a 51st; the screen shows the refusal and puts the count back to 50,
		// the stock the test expects.
		waitForToast("库存不足");
		waitFor("the stock shown again", () -> text(all.getChildAt(1), R.id.goods_count_num).equals("50"));
	}

	@Test
	public void checkoutAsksShippingThenPaymentAndTotalsFeesAndCoupons() throws Exception {
		login("13800000001", "123456");
		buy("201", R.id.goods_detail_shopcatr);
		click(cart(), R.id.shopcart_checkorder);
		ActivityController<CheckOrder2Activity> c = nextController(CheckOrder2Activity.class);
		CheckOrder2Activity order = c.get();
		waitFor("the order", () -> text(order, R.id.cartlist_totalprice).length() > 0);
		ListView shipping = (ListView) order.findViewById(R.id.checkorder_shipping_lv);
		ListView pay = (ListView) order.findViewById(R.id.checkorder_pay_lv);
		ListView coupons = (ListView) order.findViewById(R.id.checkorder_coupon_lv);
		// The address is filled in without any choice, from the backend's record for this user.
		assertEquals("收货人：张建国", text(order, R.id.checkorder_address_name));
		assertEquals("收货地址：渭南市临渭区人民街12号", text(order, R.id.checkorder_address_addr));
		assertEquals("总金额    ￥150.00元", text(order, R.id.cartlist_totalprice));
		assertEquals(1, rows(coupons));

		click(order, R.id.flow_down);
		// Submitting before a shipping choice is refused with a toast, checked without waiting
		// since nothing is sent.
		assertEquals("请先选择配送方式", ShadowToast.getTextOfLatestToast());
		tap(shipping, 0);
		// Shipping row 0 adds 10.00 (150.00 → 160.00); row 1 replaces it and adds 5.00 (155.00).
		assertEquals("总金额    ￥160.00元", text(order, R.id.cartlist_totalprice));
		tap(shipping, 1);
		assertEquals("总金额    ￥155.00元", text(order, R.id.cartlist_totalprice));
		tap(coupons, 0);
		// Coupon 0 takes 10.00 off (145.00); tapping it again unchooses it and the total goes back
		// to 155.00.
		assertEquals("总金额    ￥145.00元", text(order, R.id.cartlist_totalprice));
		tap(coupons, 0);
		assertEquals("总金额    ￥155.00元", text(order, R.id.cartlist_totalprice));
		// A third tap chooses the coupon again, so only payment is missing on the next submit.
		tap(coupons, 0);
		click(order, R.id.flow_down);
		assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());
		// coming back to the screen reloads the order: its lists show nothing chosen, and no choice is kept
		c.pause().stop().restart().start().resume();
		// 150.00 is the goods alone, showing both the shipping and the coupon were dropped.
		waitFor("the reloaded order", () -> text(order, R.id.cartlist_totalprice).equals("总金额    ￥150.00元"));
		click(order, R.id.flow_down);
		assertEquals("请先选择配送方式", ShadowToast.getTextOfLatestToast());
		tap(shipping, 1);
		tap(coupons, 0);
		assertEquals("总金额    ￥145.00元", text(order, R.id.cartlist_totalprice));

		// Payment row 0 completes in the app: a success toast, the order screen finishing and,
		// afterwards, an empty cart.
		tap(pay, 0);
		click(order, R.id.flow_down);
		waitForToast("购买成功，快去看看吧！");
		assertTrue(order.isFinishing());
		ShopcatrActivity cart = cart();
		waitFor("the emptied cart", () -> cart.findViewById(R.id.me_shopcart_none).getVisibility() == View.VISIBLE);
	}

	@Test
	public void buyingNowPaysThroughAlipayOrWeixin() throws Exception {
		login("13800000001", "123456");
		// Payment row p (1 or 2) must start pays[p - 1]; row 0 completes in the app, as the
		// checkout test shows.
		String[] pays = { PayDemoActivity.class.getName(), PayActivity.class.getName() };
		for (int p = 1; p <= 2; p++) {
			// Each round buys the apples anew; buy-now never goes through the cart.
			buy("111", R.id.goods_detail_jiesuan);
			CheckOrder2Activity order = next(CheckOrder2Activity.class);
			assertEquals("1", order.getIntent().getStringExtra("type"));
			// The payment list's three rows show the order reply has arrived.
			waitFor("the order", () -> rows((ListView) order.findViewById(R.id.checkorder_pay_lv)) == 3);
			// With shipping row 2 the amount stays at the apples' 44.00, so that option adds
			// nothing.
			tap((ListView) order.findViewById(R.id.checkorder_shipping_lv), 2);
			tap((ListView) order.findViewById(R.id.checkorder_pay_lv), p);
			click(order, R.id.flow_down);
			Intent paying = started();
			assertEquals(pays[p - 1], paying.getComponent().getClassName());
			assertEquals("白水苹果 红富士 10斤", paying.getStringExtra("name"));
			assertEquals("44.00", paying.getStringExtra("amount"));
			// Only that an order number is present is checked, not its value.
			assertTrue(paying.getStringExtra("order_sn").length() > 0);
			assertTrue(order.isFinishing());
		}
	}

	@Test
	public void checkoutOpensTheAddressesWhenThereIsNoAddress() throws Exception {
		// The second user has no address, so the order screen says so and opens the address
		// manager for a result with request code 102.
		login("13800000002", "654321");
		buy("201", R.id.goods_detail_shopcatr);
		click(cart(), R.id.shopcart_checkorder);
		CheckOrder2Activity none = next(CheckOrder2Activity.class);
		waitForToast("你还没有收货地址，请添加一个吧！");
		ShadowActivity.IntentForResult request = shadowOf(none).getNextStartedActivityForResult();
		assertEquals(102, request.requestCode);
		assertEquals(AddressManagerActivity.class.getName(), request.intent.getComponent().getClassName());
	}
}
