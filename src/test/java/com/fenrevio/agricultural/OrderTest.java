/*
 * Places an order through the cart and checkout, then walks the order screen's tabs through the
 * awaiting-payment, awaiting-delivery and finished lists. It reviews a goods row of a finished
 * order and finds that review in the goods' comments. The second test pages a user's notices,
 * shows the empty view for a user with none, and pulls again after the backend stops. goods
 * returns the nested goods list inside an order row, and the same outer list is reused across
 * tabs, so waits key on the row text rather than on a new view.
 */
package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevio.agricultural.home.CheckOrder2Activity;
import com.fenrevio.agricultural.home.GoodsCommentsActivity;
import com.fenrevio.agricultural.home.NoticeActivity;
import com.fenrevio.agricultural.me.OrderAwaitActivity;
import com.fenrevio.agricultural.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OrderTest extends ShopTest {

	/** The goods rows of an order row. */
	static ListView goods(View order) {
		return (ListView) order.findViewById(R.id.order_lv);
	}

	@Test
	public void theOrderTabsListTheOrdersAndAFinishedOnesGoodsCanBeReviewed() throws Exception {
		login("13800000001", "123456");
		// Adds goods 201 through the detail screen's cart button before checking out.
		CartTest.buy("201", R.id.goods_detail_shopcatr);
		CheckOrder2Activity checkout = CartTest.checkout(CartTest.cart());
		// Selects the first shipping option and the first payment option, then places the order.
		tap((ListView) checkout.findViewById(R.id.checkorder_shipping_lv), 0);
		tap((ListView) checkout.findViewById(R.id.checkorder_pay_lv), 0);
		click(checkout, R.id.flow_down);
		waitForToast("购买成功，快去看看吧！");

		click(meTab().get(), R.id.me_awaitpay);
		OrderAwaitActivity orders = next(OrderAwaitActivity.class);
		ListView lv = (ListView) orders.findViewById(R.id.me_order_lv);
		// The order just placed is the only one waiting for payment.
		waitFor("the order awaiting payment", () -> rows(lv) == 1);
		View order = row(lv, 0);
		assertEquals("待付款", text(order, R.id.order_status));
		assertEquals("合计：￥160.00", text(order, R.id.order_totalfee));
		assertEquals("复合肥 15-15-15 50kg", text(row(goods(order), 0), R.id.order2_name));
		// Unpaid orders hide the review button on their goods rows.
		assertEquals(View.GONE, row(goods(order), 0).findViewById(R.id.order2_btn01).getVisibility());

		check(orders, R.id.awaitorder_rb03);
		// Switching tabs refills the same list, so the wait watches the first row's status instead
		// of the row count.
		waitFor("the order awaiting delivery", () -> text(row(lv, 0), R.id.order_status).equals("待发货"));
		assertEquals("尿素 46% 40kg", text(row(goods(row(lv, 0)), 0), R.id.order2_name));

		check(orders, R.id.awaitorder_rb04);
		waitFor("the finished order", () -> text(row(lv, 0), R.id.order_status).equals("已完成"));
		// The finished order holds two goods rows, and the first of them is reviewed.
		assertEquals(2, rows(goods(row(lv, 0))));
		View apples = row(goods(row(lv, 0)), 0);
		assertEquals("白水苹果 红富士 10斤", text(apples, R.id.order2_name));
		apples.findViewById(R.id.order2_btn01).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		form.findViewById(R.id.custom_submit).performClick();
		// Submitting with empty content is refused with a toast.
		waitForToast("请输入评价内容");
		((EditText) form.findViewById(R.id.pinglun_message)).setText("个大味甜，下次还买");
		form.findViewById(R.id.custom_submit).performClick();
		waitForToast("评论成功");
		// The row is rebuilt with its button marked as reviewed and disabled, so the same goods
		// cannot be reviewed twice.
		waitFor("the reviewed goods", () -> text(row(goods(row(lv, 0)), 0), R.id.order2_btn01).equals("已评价"));
		assertFalse(row(goods(row(lv, 0)), 0).findViewById(R.id.order2_btn01).isEnabled());

		// Opens the comments of goods 111, where the new review is expected second of the two,
		// under the reviewer's nickname.
		GoodsCommentsActivity comments = open(GoodsCommentsActivity.class, new Intent().putExtra("goods_id", "111"));
		ListView clv = ((PullToRefreshListView) comments.findViewById(R.id.goods_comment_lv)).getRefreshableView();
		waitFor("the goods' comments", () -> rows(clv) == 2);
		assertEquals("个大味甜，下次还买", text(row(clv, 1), R.id.comment_content));
		assertEquals("老张", text(row(clv, 1), R.id.comment_nickname));
	}

	@Test
	public void noticesShowTheUsersOwnOrTheEmptyView() throws Exception {
		login("13800000001", "123456");
		// Twenty extra notices for user 1 make the first page full.
		for (int i = 0; i < 20; i++) {
			backend.notify("1", "新品上架" + i, "");
		}
		click(meTab().get(), R.id.me_xiaoxi);
		NoticeActivity notices = next(NoticeActivity.class);
		PullToRefreshListView view = (PullToRefreshListView) notices.findViewById(R.id.notice_list_lv);
		ListView lv = view.getRefreshableView();
		waitFor("the first page", () -> rows(lv) == 20);
		// After the pull, the wait expects the two rows of the next page, the second of which is
		// the maintenance notice.
		pull(view, false);
		waitFor("the next page", () -> rows(lv) == 2);
		assertEquals("系统维护通知", text(row(lv, 1), R.id.notice_title));
		assertEquals(View.GONE, notices.findViewById(R.id.notice_none).getVisibility());

		// Clears the stored login so the second user starts fresh.
		prefs().edit().clear().commit();
		login("13800000002", "654321");
		click(meTab().get(), R.id.me_xiaoxi);
		NoticeActivity none = next(NoticeActivity.class);
		waitFor("the empty view", () -> none.findViewById(R.id.notice_none).getVisibility() == View.VISIBLE);
		// With no notices, the list is hidden in favour of the empty view.
		assertEquals(View.GONE, none.findViewById(R.id.notice_list_lv).getVisibility());

		// a failed refresh still ends the pull
		backend.stop();
		// This uses the first notice screen's view, which is still held from earlier.
		pull(view, true);
	}
}
