/*
 * Lists the coupons HttpRequestHome returns for the area and user kept in the "user" preferences,
 * and opens CouponDetailActivity for a tapped row. The request is sent in onCreate and again in
 * onRestart, so coming back from the detail screen reloads the list. Each reply reaches mHandler,
 * which replaces mList and shows either the list or the empty-state layout. mList is shared by the
 * handler and onItemClick, so row positions index into the latest reply.
 */
package com.fenrevio.agricultural.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.adapter.CouponAdapter;
import com.fenrevio.agricultural.entity.Coupon;
import com.fenrevio.agricultural.http.HttpRequestHome;

import java.util.ArrayList;

public class CouponListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView mBack;
	private TextView mTitle;
	private ListView mListView;
	private CouponAdapter mAdapter;
	private SharedPreferences mShared;
	private ArrayList<Coupon> mList;
	private RelativeLayout mRelativeLayout;
	private int state = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon);
		mShared = getSharedPreferences("user", Context.MODE_PRIVATE);
		HttpRequestHome.getInstance(CouponListActivity.this).init(mHandler)
				.CouponsListRequest(mShared.getString("area_id", ""),
						mShared.getString("user_id", ""));
		initData();
		initViews();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 32:
				// Each reply replaces mList as a whole, and a new adapter is built over it rather
				// than the old one being updated.
				mList = (ArrayList<Coupon>) msg.obj;
				// An empty reply hides the ListView and shows the me_coupon_none layout; any
				// earlier adapter stays attached but hidden.
				if (mList.size() == 0) {
					mRelativeLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				} else {
					mRelativeLayout.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mAdapter = new CouponAdapter(CouponListActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				break;
			case 404:
				Toast.makeText(CouponListActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	private void initData() {
		// Starts empty so that onItemClick has a list before the first reply; the handler later
		// swaps in a different object.
		this.mList = new ArrayList<Coupon>();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mTitle.setText("优惠券");
		mBack.setImageResource(R.drawable.back);
		mListView = (ListView) findViewById(R.id.coupon_lv);
		// mAdapter is still null here, so the list shows nothing until the first reply arrives.
		mListView.setAdapter(mAdapter);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.me_coupon_none);

		mBack.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		HttpRequestHome.getInstance(CouponListActivity.this).init(mHandler)
				.CouponsListRequest(mShared.getString("area_id", ""),
						mShared.getString("user_id", ""));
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

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		// Fields are read from mList at the tapped position, which lines up with the rows because
		// the adapter was built on this same list.
		intent.putExtra("id", mList.get(arg2).getId());
		// Alternates the banner by row: even positions pass 0 and odd positions pass 1, so
		// position 3 gives 1.
		intent.putExtra("img", arg2 % 2);
		intent.putExtra("price", mList.get(arg2).getAmount());
		intent.putExtra("start", mList.get(arg2).getStart_time());
		intent.putExtra("end", mList.get(arg2).getEnd_tiem());
		intent.putExtra("seller_id", mList.get(arg2).getSeller_id());
		intent.putExtra("type", mList.get(arg2).getCoupons_type());
		intent.putExtra("goods", mList.get(arg2).getUse_goods());
		// state is always 0 in this class, so the detail screen always opens in the claimable state.
		intent.putExtra("i", state);
		intent.setClass(CouponListActivity.this, CouponDetailActivity.class);
		startActivity(intent);
	}

}
