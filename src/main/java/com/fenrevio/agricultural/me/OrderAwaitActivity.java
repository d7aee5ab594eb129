/*
 * Shows the user's orders for one of three tabs, with type holding the tab code that every order
 * request sends. Each request goes through HttpRequestMe with mHandler. A what 22 reply replaces
 * the list, or shows the empty placeholder when it has no orders. Each order row nests its own
 * goods ListView. In the completed tab a goods row can open a comment dialog, and the what 86
 * reply closes that dialog and reloads the same tab. On what 100 the stored credentials are sent
 * to log in again, and a returned User (what 1) is saved before the orders are requested again.
 */
package com.fenrevio.agricultural.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.LoginActivity;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.Order;
import com.fenrevio.agricultural.entity.Order2;
import com.fenrevio.agricultural.entity.User;
import com.fenrevio.agricultural.http.HttpRequestMe;
import com.fenrevio.agricultural.http.HttpRequestUser;
import com.fenrevio.agricultural.loader.ImageLoader;
import com.fenrevio.agricultural.util.ListUtil;

import java.util.ArrayList;

/**
 * 我的订单 界面：待付款(type 1)、待收货(type 2)、已完成(type 3)
 */
public class OrderAwaitActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView mTitle;
	private ImageView mBack;
	private RadioGroup mRadioGroup;
	private ListView mListView;
	private RelativeLayout mRelativeLayout;

	private OrderAdapter mAdapter;
	private ArrayList<Order> mList;
	private ImageLoader mImageLoader;
	/**
	 * Holds the most recently opened comment dialog so the what 86 reply can dismiss it.
	 */
	private Dialog dialog;

	private SharedPreferences mShared;
	/**
	 * Order2Adapter reads this when it builds each row, so a tab switch changes which rows show
	 * the comment button once the new list is bound.
	 */
	private String type = "1";// 订单类型：1=待付款，2=待收货，3=已完成

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 22://订单列表
				// The reply list replaces mList outright, and a new adapter is built on every load
				// instead of updating the old one.
				mList = (ArrayList<Order>) msg.obj;
				if (mList.size() == 0) {
					mRelativeLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				} else {
					mRelativeLayout.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mAdapter = new OrderAdapter(OrderAwaitActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				break;
			case 86://评论
				Toast.makeText(OrderAwaitActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				// Reloads the tab that is currently selected, so the rows are rebuilt from a fresh
				// reply after the comment is sent.
				HttpRequestMe.getInstance(OrderAwaitActivity.this).init(mHandler)
					.OrderRequest(mShared.getString("uid", ""), mShared.getString("sid", ""), "1", type);
				break;
			case 404:
				Toast.makeText(OrderAwaitActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// A User reaching this switch is handled as the login result. It is saved before
				// the order request is repeated with uid and sid read from mShared.
				LoginActivity.saveUser(OrderAwaitActivity.this, (User) msg.obj);

				HttpRequestMe.getInstance(OrderAwaitActivity.this).init(mHandler)
					.OrderRequest(mShared.getString("uid", ""), mShared.getString("sid", ""), "1", type);
				break;
			case 100://登录过期，重新登录
				// Passing mHandler again means the login reply is handled in this same switch.
				HttpRequestUser.getInstance(OrderAwaitActivity.this).init(mHandler)
					.LoginRequest(mShared.getString("username", ""),
							mShared.getString("password", ""));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_awaitorder);
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		mImageLoader = new ImageLoader(this);
		// The first load starts before the views are looked up, with type still "1", so the screen
		// opens on the awaiting-payment tab.
		HttpRequestMe.getInstance(OrderAwaitActivity.this).init(mHandler)
			.OrderRequest(mShared.getString("uid", ""), mShared.getString("sid", ""), "1", type);
		initData();
		initViews();
	}

	private void initData() {
		mList = new ArrayList<Order>();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("我的订单");
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);

		mRadioGroup = (RadioGroup) findViewById(R.id.awaitorder_rg);
		mRadioGroup.setOnCheckedChangeListener(this);
		mListView = (ListView) findViewById(R.id.me_order_lv);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.me_order_none);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checkedId other than the three tab ids leaves type unchanged, but the request below
		// still runs and reloads that tab.
		switch (checkedId) { // 选项卡
		case R.id.awaitorder_rb02:
			type = "1";
			break;
		case R.id.awaitorder_rb03:
			type = "2";
			break;
		case R.id.awaitorder_rb04:
			type = "3";
			break;
		}
		HttpRequestMe.getInstance(OrderAwaitActivity.this).init(mHandler)
			.OrderRequest(mShared.getString("uid", ""), mShared.getString("sid", ""), "1", type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 评价表单
	 */
	private void showPinglun(final Order2 order2) {
		// A new dialog is built on each tap and stored in the field, which replaces the reference
		// to any earlier one.
		dialog = new Dialog(OrderAwaitActivity.this, R.style.MyDialog);
		dialog.setContentView(R.layout.pinglun);
		final EditText mMessage = (EditText) dialog.findViewById(R.id.pinglun_message);
		Button mSubmit = (Button) dialog.findViewById(R.id.custom_submit);
		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only non-empty trimmed text is sent. It goes with the order id and goods id of
				// the tapped row and the fixed value "5".
				if (!mMessage.getText().toString().trim().equals("")) {
					HttpRequestMe.getInstance(OrderAwaitActivity.this).init(mHandler)
						.GoodsComment(mShared.getString("user_id", ""), order2.getOrder_id(),
								order2.getGoods_id(), mMessage.getText().toString().trim(), "5");
				} else {
					Toast.makeText(OrderAwaitActivity.this, "请输入评价内容", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 订单列表（list_item_order），每个订单的商品在 order_lv 里
	 */
	class OrderAdapter extends BaseAdapter {
		private ArrayList<Order> list;
		private LayoutInflater inflater;

		OrderAdapter(Context c, ArrayList<Order> list) {
			this.list = list;
			inflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for every position instead of reusing convertView, so each
			// call also rebuilds its nested goods list.
			convertView = inflater.inflate(R.layout.list_item_order, null);
			TextView tv_total = (TextView) convertView.findViewById(R.id.order_totalfee);
			TextView tv_status = (TextView) convertView.findViewById(R.id.order_status);
			ListView lv_goods = (ListView) convertView.findViewById(R.id.order_lv);
			Order order = list.get(position);
			// A total fee of 30 is shown as "合计：￥30". The value is concatenated as returned, with
			// no number formatting.
			tv_total.setText("合计：￥" + order.getTotal_fee());
			tv_status.setText(order.getOrder_status());
			// The inner adapter is set before the ListUtil call, so that call sees the goods of
			// this order.
			lv_goods.setAdapter(new Order2Adapter(order.getGoods_list()));
			ListUtil.setListViewHeightBasedOnChildren(lv_goods);
			return convertView;
		}
	}

	/**
	 * 订单商品（list_item_order2），已完成的订单可以评价
	 */
	class Order2Adapter extends BaseAdapter {
		/**
		 * The goods of one order, taken directly from Order.getGoods_list().
		 */
		private ArrayList<Order2> list;

		Order2Adapter(ArrayList<Order2> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(OrderAwaitActivity.this).inflate(R.layout.list_item_order2, null);
			ImageView iv_img = (ImageView) convertView.findViewById(R.id.order2_img);
			TextView tv_name = (TextView) convertView.findViewById(R.id.order2_name);
			TextView tv_num = (TextView) convertView.findViewById(R.id.order2_num);
			TextView tv_price = (TextView) convertView.findViewById(R.id.order2_price);
			Button btn_pinglun = (Button) convertView.findViewById(R.id.order2_btn01);
			final Order2 order2 = list.get(position);
			mImageLoader.DisplayImage(order2.getGoods_thumb(), iv_img);
			tv_name.setText(order2.getGoods_name());
			// For 2 units with a subtotal of 19.8, the row reads "x2" and "￥19.8".
			tv_num.setText("x" + order2.getGoods_number());
			tv_price.setText("￥" + order2.getSubtotal());
			// comment_status：0=未评价，1=已评价
			if (type.equals("3")) {
				btn_pinglun.setVisibility(View.VISIBLE);
				if (order2.getComment_status().equals("1")) {
					btn_pinglun.setText("已评价");
					btn_pinglun.setEnabled(false);
				} else {
					btn_pinglun.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showPinglun(order2);
						}
					});
				}
			} else {
				btn_pinglun.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

}
