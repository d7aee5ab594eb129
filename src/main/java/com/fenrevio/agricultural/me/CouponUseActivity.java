/*
 * Lists the user's coupons under three tabs and lets the user redeem a code in a dialog. tab is
 * sent as the request type and passed to CouponUseActivity's detail screen as "i". Code 37
 * replaces the list or shows the empty view, 82 reports a redemption, closes the dialog and
 * reloads tab 1, and 404 only toasts. The first request is sent in onCreate before initViews. Its
 * reply runs on the main thread only after onCreate returns, when the views exist.
 */
package com.fenrevio.agricultural.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.adapter.CouponAdapter;
import com.fenrevio.agricultural.entity.Coupon;
import com.fenrevio.agricultural.home.CouponDetailActivity;
import com.fenrevio.agricultural.http.HttpRequestMe;

import java.util.ArrayList;

/**
 * 我的优惠券：未使用(type 1)、已使用(type 2)、已过期(type 3)，右上角兑换优惠券
 */
public class CouponUseActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private ImageView mBack;
	private TextView mTitle, mRigth;
	private RadioGroup mRadioGroup;
	private ListView mListView;
	private CouponAdapter mAdapter;
	private RelativeLayout mRelativeLayout;
	private Dialog dialog;

	private SharedPreferences mShared;
	private ArrayList<Coupon> mList;
	private int tab = 1;// 当前选项卡，也是请求的 type 和详情界面的 "i"

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 37://优惠券列表
				// onItemClick indexes this list, which is the same list the new adapter shows.
				mList = (ArrayList<Coupon>) msg.obj;
				// An empty list shows mRelativeLayout in place of the ListView and leaves the old
				// adapter in place.
				if (mList.size() == 0) {
					mRelativeLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				} else {
					mRelativeLayout.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mAdapter = new CouponAdapter(CouponUseActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				break;
			case 82://兑换优惠券
				Toast.makeText(CouponUseActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				// dialog is set only by the redeem tap, and code 82 answers a submit from that
				// dialog.
				dialog.dismiss();
				// On tab 1 the list is reloaded directly, because checking the already-checked
				// button would not fire onCheckedChanged.
				if (tab == 1) {
					HttpRequestMe.getInstance(CouponUseActivity.this).init(mHandler)
							.PerCouponRequest(mShared.getString("user_id", ""), "1");
				} else {
					// 切换到未使用，由 onCheckedChanged 重新请求（RadioGroup.check 会先以原选项卡回调一次，所以选中按钮本身）
					((RadioButton) findViewById(R.id.coupon_weishiyong)).setChecked(true);
				}
				break;
			// Only a toast is shown, so whatever list or empty view is on screen stays.
			case 404:
				Toast.makeText(CouponUseActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_coupon);
		mShared = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Type "1" matches the initial value of tab, so the first list belongs to the first tab.
		HttpRequestMe.getInstance(CouponUseActivity.this).init(mHandler)
				.PerCouponRequest(mShared.getString("user_id", ""), "1");
		initData();
		initViews();
	}

	private void initData() {
		// Gives mList a non-null empty value until the first code 37 reply replaces it.
		this.mList = new ArrayList<Coupon>();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mRigth = (TextView) findViewById(R.id.top_rigth);
		mTitle.setText("我的优惠券");
		mBack.setImageResource(R.drawable.back);
		mRigth.setText("兑换");
		mRadioGroup = (RadioGroup) findViewById(R.id.coupon_rg);
		mListView = (ListView) findViewById(R.id.coupon_lv);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.me_coupon_none);

		mBack.setOnClickListener(this);
		mRigth.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown id leaves tab unchanged, and the current tab is still requested again.
		switch (checkedId) { // 选项卡
		case R.id.coupon_weishiyong:
			tab = 1;
			break;
		case R.id.coupon_yishiyong:
			tab = 2;
			break;
		case R.id.coupon_yiguoqi:
			tab = 3;
			break;
		}
		// 没有优惠券时只回 404，先显示空的界面，免得留着上一个选项卡的列表
		mRelativeLayout.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		// tab + "" turns 1, 2 or 3 into the String "1", "2" or "3".
		HttpRequestMe.getInstance(CouponUseActivity.this).init(mHandler)
				.PerCouponRequest(mShared.getString("user_id", ""), tab + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_rigth:
			// 兑换优惠券 表单
			dialog = new Dialog(CouponUseActivity.this, R.style.MyDialog);
			dialog.setContentView(R.layout.duihuan);
			final EditText mSn = (EditText) dialog.findViewById(R.id.duihuan_sn);
			Button mSubmit = (Button) dialog.findViewById(R.id.duihuan_submit);
			mSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The code is trimmed. Blank input shows a toast and sends no request.
					if (!mSn.getText().toString().trim().equals("")) {
						HttpRequestMe.getInstance(CouponUseActivity.this).init(mHandler)
								.SelectCouponRequest(mShared.getString("user_id", ""),
										mSn.getText().toString().trim());
					} else {
						Toast.makeText(CouponUseActivity.this, "请输入兑换码",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.putExtra("id", mList.get(arg2).getId());
		// The image flag alternates by row position: rows 0, 2 and 4 give 0, and rows 1 and 3 give
		// 1.
		intent.putExtra("img", arg2 % 2);
		intent.putExtra("price", mList.get(arg2).getAmount());
		intent.putExtra("start", mList.get(arg2).getStart_time());
		intent.putExtra("end", mList.get(arg2).getEnd_tiem());
		intent.putExtra("seller_id", mList.get(arg2).getSeller_id());
		intent.putExtra("type", mList.get(arg2).getCoupons_type());
		intent.putExtra("goods", mList.get(arg2).getUse_goods());
		intent.putExtra("i", tab);
		intent.setClass(CouponUseActivity.this, CouponDetailActivity.class);
		startActivity(intent);
	}

}
