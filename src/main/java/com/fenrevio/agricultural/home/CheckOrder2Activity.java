/*
 * Shows an order check screen: it fetches the order summary and fills the consignee, goods,
 * shipping, payment and coupon lists, then submits the chosen shipping, payment and coupon ids as
 * an order. Each request helper is given mHandler through init, and mHandler reacts to messages by
 * their what code: it rebuilds the lists, reloads the cart and order, stores a fresh login, or
 * opens an Alipay-style or WeChat-style pay screen. Row taps update the shared selection fields,
 * and GetTotalFee redraws the total after each change. The "type" extra read in onCreate goes with
 * every cart, order and submit request.
 */
package com.fenrevio.agricultural.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.adapter.CheckCouponAdapter;
import com.fenrevio.agricultural.adapter.CheckGoodsAdapter;
import com.fenrevio.agricultural.adapter.CheckPaymentAdapter;
import com.fenrevio.agricultural.adapter.CheckShippingAdapter;
import com.fenrevio.agricultural.entity.CartAll;
import com.fenrevio.agricultural.entity.CartList;
import com.fenrevio.agricultural.entity.CheckCoupon;
import com.fenrevio.agricultural.entity.CheckGoods;
import com.fenrevio.agricultural.entity.CheckOrder;
import com.fenrevio.agricultural.entity.CheckPayment;
import com.fenrevio.agricultural.entity.CheckShipping;
import com.fenrevio.agricultural.entity.FlowDone;
import com.fenrevio.agricultural.entity.User;
import com.fenrevio.agricultural.http.HttpRequestHome;
import com.fenrevio.agricultural.http.HttpRequestMe;
import com.fenrevio.agricultural.http.HttpRequestUser;
import com.fenrevio.agricultural.me.AddressManagerActivity;
import com.weixin.paydemo.PayActivity;

import java.util.ArrayList;

/**
 * 订单确认界面
 */
public class CheckOrder2Activity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView mListViewGoods, mListViewShipping, mListViewPayment,
			mListViewCoupons;
	private CheckGoodsAdapter mAdapterGoods;
	private CheckShippingAdapter mAdapterShipping;
	private CheckPaymentAdapter mAdapterPayment;
	private CheckCouponAdapter mAdapterCoupon;
	private ArrayList<CheckGoods> mListGoods;
	private ArrayList<CheckShipping> mListShipping;
	private ArrayList<CheckPayment> mListPayment;
	private ArrayList<CheckCoupon> mListCoupon;
	private ArrayList<CartList> mListCart = new ArrayList<CartList>();
	private ImageView mBack;
	private TextView mTitle;
	private RelativeLayout mRelativeLayout;
	private LinearLayout mLinearLayout;
	private LinearLayout mSetAddress;
	/**
	 * Position and row view of the last checked payment and shipping rows, so the next tap on
	 * another row can reset that row's icon; the views start null, so the first tap has nothing to
	 * reset.
	 */
	private int pay_i, shipping_i;
	private View pay_v, shipping_v;
	private Button mFlowDone;
	private TextView mAddressName, mAddressAddr, mTotal_price;
	private SharedPreferences mShared;
	/**
	 * shipping_id and payment_id stay null until a row is tapped, and onClick refuses to submit
	 * while either is null.
	 */
	private String shipping_id, payment_id, type;
	private Double shipping_fee = 0.00;
	/**
	 * Parallel lists of the chosen coupons' ids and amounts; an entry is added or removed in both
	 * at once when a coupon row is tapped.
	 */
	private ArrayList<String> coupon_ids = new ArrayList<String>();
	private ArrayList<Double> coupon_fees = new ArrayList<Double>();
	/**
	 * mTotal_fee is the sum of the goods prices from the last order summary; coupon_fee is the sum
	 * of coupon_fees.
	 */
	private Double coupon_fee = 0.00, mTotal_fee = 0.00;
	private boolean add_address = true;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 53:
				// msg.obj is the order summary; its four lists replace the ones made in initDate
				// and back the new adapters.
				CheckOrder mCheckOrder = (CheckOrder) msg.obj;
				mAddressName.setText("收货人：" + mCheckOrder.getConsignee());
				mAddressAddr.setText("收货地址：" + mCheckOrder.getCity_name()
						+ mCheckOrder.getDistrict_name()
						+ mCheckOrder.getAddress());
				mListGoods = mCheckOrder.getGoods_list();
				mListShipping = mCheckOrder.getShipping_list();
				mListPayment = mCheckOrder.getPayment_list();
				mListCoupon = mCheckOrder.getCoupon_list();
				mAdapterGoods = new CheckGoodsAdapter(CheckOrder2Activity.this,
						mListGoods);
				mAdapterShipping = new CheckShippingAdapter(
						CheckOrder2Activity.this, mListShipping);
				mAdapterPayment = new CheckPaymentAdapter(
						CheckOrder2Activity.this, mListPayment);
				mAdapterCoupon = new CheckCouponAdapter(
						CheckOrder2Activity.this, mListCoupon);
				mListViewGoods.setAdapter(mAdapterGoods);
				setListViewHeightBasedOnChildren(mListViewGoods);
				// The new lists show nothing chosen, so no earlier choice is kept or submitted.
				shipping_id = null;
				payment_id = null;
				shipping_fee = 0.00;
				coupon_fee = 0.00;
				coupon_ids.clear();
				coupon_fees.clear();
				mTotal_fee = 0.00;
				// Adds each goods row's price string once, with no quantity factor; for prices
				// "30.00" and "20.50" mTotal_fee becomes 50.50. A price that is not a number makes
				// parseDouble throw here.
				for (int i = 0; i < mListGoods.size(); i++) {
					mTotal_fee = mTotal_fee
							+ Double.parseDouble(mListGoods.get(i)
									.getGoods_price());
				}
				GetTotalFee(mTotal_fee, shipping_fee, coupon_fee);
				mListViewShipping.setAdapter(mAdapterShipping);
				setListViewHeightBasedOnChildren(mListViewShipping);
				mListViewShipping.setOnItemClickListener(CheckOrder2Activity.this);
				mListViewPayment.setAdapter(mAdapterPayment);
				setListViewHeightBasedOnChildren(mListViewPayment);
				mListViewPayment.setOnItemClickListener(CheckOrder2Activity.this);
				mListViewCoupons.setAdapter(mAdapterCoupon);
				setListViewHeightBasedOnChildren(mListViewCoupons);
				mListViewCoupons.setOnItemClickListener(CheckOrder2Activity.this);
				break;
			case 54:
				// "0" means the order needs no payment screen: a toast is shown and the screen
				// closes. Any other object is a FlowDone whose type picks the pay screen; a type
				// other than "1" or "2" leaves this screen open.
				if (msg.obj.toString().equals("0")) {
					Toast.makeText(CheckOrder2Activity.this, "购买成功，快去看看吧！", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					FlowDone mFlowDone = (FlowDone) msg.obj;
					if (mFlowDone.getType().equals("1")) {
						Intent intent = new Intent();
						intent.setClass(CheckOrder2Activity.this,
								PayDemoActivity.class);
						// Only the type "1" screen gets order_id; both pay screens get order_sn,
						// name and amount.
						intent.putExtra("order_id", mFlowDone.getOrder_id());
						intent.putExtra("order_sn", mFlowDone.getOrder_sn());
						intent.putExtra("name", mFlowDone.getSubject());
						intent.putExtra("amount", mFlowDone.getOrder_amount());
						startActivity(intent);
						Toast.makeText(CheckOrder2Activity.this, "支付方式",
								Toast.LENGTH_SHORT).show();
						finish();
					} else if (mFlowDone.getType().equals("2")) {
						Intent intent = new Intent();
						intent.setClass(CheckOrder2Activity.this,
								PayActivity.class);
						intent.putExtra("order_sn", mFlowDone.getOrder_sn());
						intent.putExtra("name", mFlowDone.getSubject());
						intent.putExtra("amount", mFlowDone.getOrder_amount());
						startActivity(intent);
						Toast.makeText(CheckOrder2Activity.this, "支付方式",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				break;
			case 71: // 购物车 (rows of CartListAdapter)
				// The cart rows kept here are what UpdateCart and DeleteCart index by position.
				mListCart = ((CartAll) msg.obj).getmCartLists();
				break;
			case 84:
				HttpRequestMe
						.getInstance(CheckOrder2Activity.this)
						.init(mHandler)
						.CartList(mShared.getString("sid", ""),
								mShared.getString("uid", ""), type);
				break;
			// Clears the fees and asks for both the cart and the order summary again; the 53 reply
			// then resets every selection.
			case 85:
				shipping_fee = 0.00;
				coupon_fee = 0.00;
				HttpRequestMe
						.getInstance(CheckOrder2Activity.this)
						.init(mHandler)
						.CartList(mShared.getString("sid", ""),
								mShared.getString("uid", ""), type);
				HttpRequestHome
						.getInstance(CheckOrder2Activity.this)
						.init(mHandler)
						.CheckOrderRequest(mShared.getString("sid", ""),
								mShared.getString("uid", ""), type);
				break;
			case 100:
				// Logs in again with the username and password kept in the "user" preferences.
				HttpRequestUser
						.getInstance(CheckOrder2Activity.this)
						.init(mHandler)
						.LoginRequest(mShared.getString("username", ""),
								mShared.getString("password", ""));
				break;
			case 1:
				User mUser = (User) msg.obj;
				Log.i("aaaa", "---aaa"+mUser.getUser_name());
				// Same "user" file that mShared reads, so after commit the sid and uid passed to
				// the two requests below are the new ones; the commit must come before those
				// reads.
				SharedPreferences shared = getSharedPreferences("user", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = shared.edit();
				editor.putBoolean("login", true);
				editor.putString("uid", mUser.getUid());
				editor.putString("sid", mUser.getSid());
				editor.putString("user_id", mUser.getUser_id());
				editor.putString("name", mUser.getUser_name());
				editor.putString("face_img", mUser.getFace_img());
				editor.putString("birthday", mUser.getBirthday());
				editor.putString("sex", mUser.getSex());
				editor.putString("nickname", mUser.getNickname());
				editor.putString("address", mUser.getAddress());
				editor.putString("pcode", mUser.getPcode());
				editor.putString("province", mUser.getProvince());
				editor.putString("city", mUser.getCity());
				editor.putString("district", mUser.getDistrict());
				editor.putString("rank_level", mUser.getRank_level());
				editor.commit();
				HttpRequestMe
						.getInstance(CheckOrder2Activity.this)
						.init(mHandler)
						.CartList(mShared.getString("sid", ""),
								mShared.getString("uid", ""), type);
				HttpRequestHome
						.getInstance(CheckOrder2Activity.this)
						.init(mHandler)
						.CheckOrderRequest(mShared.getString("sid", ""),
								mShared.getString("uid", ""), type);
				break;
			case 404: // 错误提示
				Toast.makeText(CheckOrder2Activity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 106:
				// Opens the address manager for request 102 and clears add_address, so onRestart
				// no longer reloads the order when this screen comes back; onActivityResult does
				// it when an address is returned.
				Intent address_ins3 = new Intent();
				address_ins3.setAction("setDefalt");
				address_ins3.setClass(CheckOrder2Activity.this,
						AddressManagerActivity.class);
				startActivityForResult(address_ins3, 102);
				add_address = false;
				Toast.makeText(CheckOrder2Activity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkorder);
		mShared = getSharedPreferences("user", Activity.MODE_PRIVATE);
		type = getIntent().getStringExtra("type");
		Log.i("tttttttttttyyyyyyyyy", "tttttttyyyyyyy=" + type);
		// The request is sent before the views are found; mHandler belongs to the main looper, so
		// any message it queues is handled only after onCreate returns and the views exist.
		HttpRequestHome.getInstance(this).init(mHandler)
				.CheckOrderRequest(mShared.getString("sid", ""),mShared.getString("uid", ""), type);
		initDate();
		initViews();
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		// Empty lists until the first 53 message replaces them with the server's lists.
		mListGoods = new ArrayList<CheckGoods>();
		mListShipping = new ArrayList<CheckShipping>();
		mListPayment = new ArrayList<CheckPayment>();
		mListCoupon = new ArrayList<CheckCoupon>();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("检查订单");
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		mLinearLayout = (LinearLayout) findViewById(R.id.me_shopcart_layout);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.me_shopcart_none);
		mSetAddress = (LinearLayout) findViewById(R.id.confirm_address);
		mSetAddress.setOnClickListener(this);
		mAddressName = (TextView) findViewById(R.id.checkorder_address_name);
		mAddressAddr = (TextView) findViewById(R.id.checkorder_address_addr);
		mListViewGoods = (ListView) findViewById(R.id.shopcart_lv);
		mListViewShipping = (ListView) findViewById(R.id.checkorder_shipping_lv);
		mListViewPayment = (ListView) findViewById(R.id.checkorder_pay_lv);
		mListViewCoupons = (ListView) findViewById(R.id.checkorder_coupon_lv);
		mFlowDone = (Button) findViewById(R.id.flow_down);
		mTotal_price = (TextView) findViewById(R.id.cartlist_totalprice);
		mBack.setOnClickListener(this);
		mFlowDone.setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// add_address starts true and is set false only by message 106; nothing shown sets it
		// back, so after that every restart skips this reload.
		if (add_address) {
			HttpRequestHome
					.getInstance(this)
					.init(mHandler)
					.CheckOrderRequest(mShared.getString("sid", ""),
							mShared.getString("uid", ""), type);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed address pick keeps the shown address and sends no request.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 102:
				// The address text is set from the returned extras at once, and the order summary
				// is then fetched again for that address.
				mAddressName.setText("收货人：" + data.getStringExtra("consignee"));
				mAddressAddr.setText("收货地址：" + data.getStringExtra("city")
						+ data.getStringExtra("district")
						+ data.getStringExtra("address"));
				HttpRequestHome
						.getInstance(this)
						.init(mHandler)
						.CheckOrderRequest(mShared.getString("sid", ""),
								mShared.getString("uid", ""), type);
				break;
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_address:
			Intent address_ins = new Intent();
			address_ins.setAction("setDefalt");
			address_ins.setClass(this, AddressManagerActivity.class);
			startActivityForResult(address_ins, 102);
			break;
		case R.id.flow_down:
			if (shipping_id == null) {
				Toast.makeText(this, "请先选择配送方式", Toast.LENGTH_SHORT).show();
			} else if (payment_id == null) {
				Toast.makeText(this, "请先选择支付方式", Toast.LENGTH_SHORT).show();
			} else {
				// Joins the chosen coupon ids with commas and drops the last comma: ids "3" and
				// "5" give "3,5"; no coupons give an empty string.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < coupon_ids.size(); i++) {
					String temp_coupon_id = coupon_ids.get(i);
					sb.append(temp_coupon_id + ",");
				}
				String coupon = "";
				if (sb.length() >= 1) {

					coupon = sb.substring(0, sb.length() - 1);
					Log.i("aaaa", coupon);
				}

				HttpRequestHome
						.getInstance(this)
						.init(mHandler)
						.FlowDoneRequest(mShared.getString("sid", ""),
								mShared.getString("uid", ""), shipping_id,
								payment_id, coupon, type);
			}
			break;
		case R.id.top_back:
			finish();
			break;
		}

	}

	
	/**
	 * Dispatches on which list was tapped; position indexes the list given to that list's adapter
	 * in message 53.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (parent.getId()) {
		case R.id.checkorder_shipping_lv:
			// The shipping fee string is parsed right away, so a non-numeric fee throws before the
			// total or icons change.
			shipping_id = mListShipping.get(position).getShipping_id();
			shipping_fee = Double.parseDouble(mListShipping.get(position)
					.getShipping_fee());
			Log.i("sssssssssssss", "sssssss=" + shipping_fee);
			GetTotalFee(mTotal_fee, shipping_fee, coupon_fee);
			// Resets the old row's icon only when a different row is tapped; tapping the same row
			// again just keeps it checked.
			if (shipping_i != position && shipping_v != null) {
				ImageView mImageView = (ImageView) shipping_v
						.findViewById(R.id.item_checkshipping_check);
				mImageView.setImageResource(R.drawable.check);
			}
			ImageView mImageView = (ImageView) view
					.findViewById(R.id.item_checkshipping_check);
			mImageView.setImageResource(R.drawable.check_is);
			shipping_i = position;
			shipping_v = view;
			break;
		case R.id.checkorder_pay_lv:
			payment_id = mListPayment.get(position).getPay_id();
			if (pay_i != position && pay_v != null) {
				ImageView mImageView1 = (ImageView) pay_v
						.findViewById(R.id.item_checkpay_check);
				mImageView1.setImageResource(R.drawable.check);
			}
			ImageView mImageView1 = (ImageView) view
					.findViewById(R.id.item_checkpay_check);
			mImageView1.setImageResource(R.drawable.check_is);
			pay_i = position;
			pay_v = view;
			break;
		case R.id.checkorder_coupon_lv:
			boolean iscoupon = true;
			ImageView mImageView2;
			// If the tapped coupon's id is already chosen, its id and amount are removed and the
			// icon cleared; otherwise, after the loop, it is added and checked. Tapping coupon "7"
			// twice adds it and then removes it.
			for (int i = 0; i < coupon_ids.size(); i++) {

				String chosen_id = coupon_ids.get(i);
				if (chosen_id.equals(mListCoupon.get(position).getCoupon_id())) {
					coupon_ids.remove(mListCoupon.get(position).getCoupon_id());
					// remove with a Double removes the first equal amount by value, not by index.
					coupon_fees.remove(Double.parseDouble(mListCoupon.get(
							position).getAmount()));
					mImageView2 = (ImageView) view
							.findViewById(R.id.item_checkcoupon_check);
					mImageView2.setImageResource(R.drawable.check);
					iscoupon = false;
				}
			}
			if (iscoupon) {
				coupon_ids.add(mListCoupon.get(position).getCoupon_id());
				coupon_fees.add(Double.parseDouble(mListCoupon.get(position)
						.getAmount()));
				mImageView2 = (ImageView) view
						.findViewById(R.id.item_checkcoupon_check);
				mImageView2.setImageResource(R.drawable.check_is);
			}
			// Rebuilt from all chosen amounts on every tap rather than adjusted, so it always
			// equals the sum of coupon_fees.
			coupon_fee = 0.00;
			for (int i = 0; i < coupon_fees.size(); i++) {
				coupon_fee = coupon_fee + coupon_fees.get(i);
			}
			GetTotalFee(mTotal_fee, shipping_fee, coupon_fee);
			break;
		}

	}

	/**
	 * Gives the list a fixed height that fits every row, so it shows all rows without scrolling.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			// Each row is built fresh and measured with unconstrained specs (0, 0) to get its
			// natural height.
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds one divider per gap between rows plus 5 pixels: three rows of 100 px with 2 px
			// dividers give 300 + 4 + 5 = 309.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			// 再额外增加5
			params.height = params.height + 5;
			listView.setLayoutParams(params);
		}
	}

	/**
	 * 修改购物车商品数量
	 */
	public void UpdateCart(int position, int number) {
		// position indexes mListCart, which starts empty and is filled only by message 71, so a
		// position out of that list throws.
		HttpRequestMe
				.getInstance(this)
				.init(mHandler)
				.UpdateCart(mShared.getString("sid", ""),
						mShared.getString("uid", ""),
						mListCart.get(position).getGoods_id(), number + "");
	}

	/**
	 * 删除购物车商品
	 */
	public void DeleteCart(int position) {
		// Sends a CartDetail request for the goods id at that cart position; the same index rule
		// as in UpdateCart applies.
		HttpRequestMe
				.getInstance(this)
				.init(mHandler)
				.CartDetail(mShared.getString("sid", ""),
						mShared.getString("uid", ""),
						mListCart.get(position).getGoods_id());
	}

	/**
	 * 计算总金额
	 * 
	 * @param total_fee
	 * @param shipping_fee
	 * @param coupon_fee
	 */
	public void GetTotalFee(Double total_fee, Double shipping_fee,
			Double coupon_fee) {
		// The parameters shadow the fields of the same names; callers pass those fields. With
		// goods 50.50, shipping 8 and coupons 10 this gives 48.50.
		Double getTotal = total_fee + shipping_fee - coupon_fee;
		// Coupons larger than the goods and shipping would give a negative total, so 0.00 is shown
		// instead.
		if (getTotal < 0) {
			getTotal = 0.00;
		}
		mTotal_price.setText("总金额    ￥" + String.format("%.2f", getTotal) + "元");

	}
}
