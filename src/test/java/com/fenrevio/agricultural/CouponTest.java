/*
 * Covers the shop coupons of the picked area, the VIP rank upgrade, and the user's own coupons
 * with code exchange, all against the stub backend. main picks the area from the first-run dialog
 * only when none is stored, so later screens in a test reuse that area. shopCoupons, exchange and
 * meTab open the coupon screens that the tests then read row by row.
 */
package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevio.agricultural.home.CouponDetailActivity;
import com.fenrevio.agricultural.home.CouponListActivity;
import com.fenrevio.agricultural.me.CouponUseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CouponTest extends ShopTest {

	/** The main screen, with the area picked from its first-run list. */
	static MainActivity main(int area) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The area list appears only while no area is stored; item 0 stores area_id "1", as the
		// first test checks.
		if (prefs().getString("area_id", null) == null) {
			waitFor("the areas", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(area);
		}
		return main;
	}

	static CouponListActivity shopCoupons() throws Exception {
		click(main(0), R.id.home_coupon);
		CouponListActivity list = next(CouponListActivity.class);
		// The list stays empty until the reply arrives.
		waitFor("the coupons", () -> rows((ListView) list.findViewById(R.id.coupon_lv)) > 0);
		return list;
	}

	static void exchange(CouponUseActivity coupons, String sn) {
		// The top-right button opens the exchange dialog; this types the code and submits without
		// waiting, leaving the toast to the caller.
		click(coupons, R.id.top_rigth);
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.duihuan_sn)).setText(sn);
		form.findViewById(R.id.duihuan_submit).performClick();
	}

	@Test
	public void shopCouponsOfTheAreaAreReceivedOnceWhenLoggedIn() throws Exception {
		CouponListActivity list = shopCoupons();
		assertEquals("1", prefs().getString("area_id", null));
		ListView lv = (ListView) list.findViewById(R.id.coupon_lv);
		assertEquals(3, rows(lv));
		// Row 1 is the 30.00 off on 200 coupon, still receivable.
		assertEquals("￥30.00", text(row(lv, 1), R.id.item_coupon_price));
		assertEquals("满200减30", text(row(lv, 1), R.id.item_coupon_type));
		assertEquals("可领取", text(row(lv, 1), R.id.item_coupon_status));

		tap(lv, 1);
		CouponDetailActivity detail = next(CouponDetailActivity.class);
		// Row 1 carries coupon id "2" to the detail screen.
		assertEquals("2", detail.getIntent().getStringExtra("id"));
		assertEquals("优惠价格:30.00元", text(detail, R.id.coupon_detail_price));
		assertEquals("可使用商品:掌集自营商品", text(detail, R.id.coupon_detail_usegoods));
		assertEquals("领取优惠券", text(detail, R.id.coupon_detail_receive));
		click(detail, R.id.coupon_detail_receive);
		// Without a login, receiving opens the login screen instead of asking the backend.
		started(LoginActivity.class);

		login("13800000002", "654321");
		click(detail, R.id.coupon_detail_receive);
		waitForToast("优惠券领取成功");
		ShadowToast.reset();
		click(detail, R.id.coupon_detail_receive);
		// A second receive of the same coupon is refused.
		waitForToast("此类优惠券已领取");
		// A reopened list shows row 1 as received.
		assertEquals("已领取", text(row((ListView) shopCoupons().findViewById(R.id.coupon_lv), 1), R.id.item_coupon_status));
	}

	@Test
	public void vipUpgradesStoreTheRankUpToTheTop() throws Exception {
		login("13800000001", "123456");
		click(main(0), R.id.home_vip);
		VipActivity vip = next(VipActivity.class);
		assertEquals("会员等级：2", text(vip, R.id.textview1));
		click(vip, R.id.upVip);
		// Each tap raises the rank by one from 2 and stores it under rank_level; the waits for 4
		// and 5 read that preference.
		waitFor("rank 3", () -> text(vip, R.id.textview1).equals("会员等级：3"));
		assertEquals("3", prefs().getString("rank_level", ""));
		click(vip, R.id.upVip);
		waitFor("rank 4", () -> "4".equals(prefs().getString("rank_level", "")));
		click(vip, R.id.upVip);
		waitFor("rank 5", () -> "5".equals(prefs().getString("rank_level", "")));
		click(vip, R.id.upVip);
		// At rank 5 a tap is refused with a toast and the label stays at 5.
		waitForToast("您已经升到顶级");
		assertEquals("会员等级：5", text(vip, R.id.textview1));
	}

	@Test
	public void myCouponsListUnusedUsedAndExpiredAndExchangeACode() throws Exception {
		login("13800000001", "123456");
		click(meTab().get(), R.id.me_coupon);
		CouponUseActivity coupons = next(CouponUseActivity.class);
		ListView lv = (ListView) coupons.findViewById(R.id.coupon_lv);
		int[] tabs = { R.id.coupon_weishiyong, R.id.coupon_yishiyong, R.id.coupon_yiguoqi };
		String[] states = { "未使用", "已使用", "已过期" }, buttons = { "未使用优惠券", "已使用优惠券", "已过期优惠券" };
		for (int i = 0; i < 3; i++) {
			// The three tabs hold one coupon each, serials 50010001 to 50010003 in tab order.
			String sn = "序列号 5001000" + (i + 1);
			check(coupons, tabs[i]);
			waitFor(states[i], () -> rows(lv) == 1 && text(row(lv, 0), R.id.item_coupon_sn).equals(sn));
			assertEquals(states[i], text(row(lv, 0), R.id.item_coupon_status));
			tap(lv, 0);
			CouponDetailActivity detail = next(CouponDetailActivity.class);
			// The detail receives the tab's position plus one as int extra "i", and its button
			// names the coupon's state.
			assertEquals(i + 1, detail.getIntent().getIntExtra("i", 0));
			assertEquals(buttons[i], text(detail, R.id.coupon_detail_receive));
		}

		exchange(coupons, "88880001");
		waitForToast("兑换成功，获得20.00元兑换专享券");
		// The exchanged 20.00 coupon is expected in a two-row unused list, after the existing one.
		waitFor("two unused coupons", () -> rows(lv) == 2);
		assertEquals("序列号 88880001", text(row(lv, 1), R.id.item_coupon_sn));
		exchange(coupons, "88880009");
		// An unknown code and a reused one are both refused, and the list keeps its two rows.
		waitForToast("兑换码不存在");
		exchange(coupons, "88880001");
		waitForToast("该兑换码已被使用");
		assertEquals(2, rows(lv));
	}
}
