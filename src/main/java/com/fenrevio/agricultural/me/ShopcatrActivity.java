/*
 * Shows the cart for the type passed in the launching intent and keeps it in step with the server.
 * Each load sends sid, uid and type through HttpRequestMe. The what 71 reply replaces mList,
 * rebuilds CartList2Adapter and shows the total, or shows the empty placeholder. The adapter calls
 * UpdateCart and DeleteCart with row positions, and their replies (84, 85) trigger a full reload
 * rather than a local edit. An expired session (100) logs in again with the stored credentials,
 * and a returned User (1) is saved before the cart is reloaded.
 */
package com.fenrevio.agricultural.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.LoginActivity;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.adapter.CartList2Adapter;
import com.fenrevio.agricultural.entity.CartAll;
import com.fenrevio.agricultural.entity.CartList;
import com.fenrevio.agricultural.entity.User;
import com.fenrevio.agricultural.home.CheckOrder2Activity;
import com.fenrevio.agricultural.http.HttpRequestMe;
import com.fenrevio.agricultural.http.HttpRequestUser;

import java.util.ArrayList;

/**
 * 购物车 界面
 */
public class ShopcatrActivity extends Activity implements View.OnClickListener {

	private TextView mTitle, mTotal_price;
	private ImageView mBack;
	private ListView mListView;
	private Button mCheckOrder;
	private LinearLayout mLinearLayout;
	private RelativeLayout mRelativeLayout;

	private CartList2Adapter mAdapter;
	private ArrayList<CartList> mList;

	private SharedPreferences mShared;
	/**
	 * Taken from the "type" intent extra and passed unchanged to every cart request and to
	 * CheckOrder2Activity. It is null when the extra is absent.
	 */
	private String type;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 71://购物车列表
				CartAll cartAll = (CartAll) msg.obj;
				mList = cartAll.getmCartLists();
				// When the list is empty the total is not rewritten, so mTotal_price keeps its
				// previous text while hidden.
				if (mList.size() == 0) {
					mRelativeLayout.setVisibility(View.VISIBLE);
					mLinearLayout.setVisibility(View.GONE);
				} else {
					mRelativeLayout.setVisibility(View.GONE);
					mLinearLayout.setVisibility(View.VISIBLE);
					mAdapter = new CartList2Adapter(ShopcatrActivity.this, mList);
					mListView.setAdapter(mAdapter);
					// A total of 12.5 is shown as "总金额    ￥12.5元", concatenated as returned.
					mTotal_price.setText("总金额    ￥" + cartAll.getmTotal_Price() + "元");
				}
				break;
			case 84://修改数量
			case 85://删除商品
				// Both codes fall through to the same reload, so quantities and the total come
				// from a fresh reply.
				HttpRequestMe.getInstance(ShopcatrActivity.this).init(mHandler)
					.CartList(mShared.getString("sid", ""), mShared.getString("uid", ""), type);
				break;
			case 404:
				Toast.makeText(ShopcatrActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				LoginActivity.saveUser(ShopcatrActivity.this, (User) msg.obj);

				HttpRequestMe.getInstance(ShopcatrActivity.this).init(mHandler)
					.CartList(mShared.getString("sid", ""), mShared.getString("uid", ""), type);
				break;
			case 100://登录过期，重新登录
				HttpRequestUser.getInstance(ShopcatrActivity.this).init(mHandler)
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
		setContentView(R.layout.me_shopcart);
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		type = getIntent().getStringExtra("type");
		HttpRequestMe.getInstance(ShopcatrActivity.this).init(mHandler)
			.CartList(mShared.getString("sid", ""), mShared.getString("uid", ""), type);
		initData();
		initViews();
	}

	private void initData() {
		mList = new ArrayList<CartList>();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("购物车");
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);

		mLinearLayout = (LinearLayout) findViewById(R.id.me_shopcart_layout);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.me_shopcart_none);
		mListView = (ListView) findViewById(R.id.shopcart_lv);
		mTotal_price = (TextView) findViewById(R.id.cartlist_totalprice);
		mCheckOrder = (Button) findViewById(R.id.shopcart_checkorder);
		mCheckOrder.setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		// 从结算界面返回时刷新购物车
		super.onRestart();
		HttpRequestMe.getInstance(ShopcatrActivity.this).init(mHandler)
			.CartList(mShared.getString("sid", ""), mShared.getString("uid", ""), type);
	}

	/**
	 * 修改商品数量（CartList2Adapter 调用），CartList 的 goods_id 存的是 rec_id
	 */
	public void UpdateCart(int position, int number) {
		// position indexes mList, which is the same list given to the adapter on the last load, so
		// row positions match. number is sent as a decimal string, so 3 becomes "3".
		HttpRequestMe.getInstance(ShopcatrActivity.this).init(mHandler)
			.UpdateCart(mShared.getString("sid", ""), mShared.getString("uid", ""),
					mList.get(position).getGoods_id(), String.valueOf(number));
	}

	/**
	 * 删除购物车商品（CartList2Adapter 调用）
	 */
	public void DeleteCart(int position) {
		// Uses the same id lookup as UpdateCart but calls CartDetail. The list is refreshed only
		// when the what 85 reply arrives.
		HttpRequestMe.getInstance(ShopcatrActivity.this).init(mHandler)
			.CartDetail(mShared.getString("sid", ""), mShared.getString("uid", ""),
					mList.get(position).getGoods_id());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.shopcart_checkorder:
			Intent intent = new Intent();
			// type is passed on so the checkout screen works on the same cart. onRestart reloads
			// the cart when the user comes back.
			intent.putExtra("type", type);
			intent.setClass(ShopcatrActivity.this, CheckOrder2Activity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
