/*
 * Shows one coupon from values passed in the launching Intent and lets a logged-in user claim it.
 * onCreate must run initData before initViews and setImg, since both read the fields initData
 * fills. The button label and click behaviour both follow the state extra, but only state 0 sends
 * a receive request through HttpRequestHome. Replies to that request come back to mHandler and are
 * shown as toasts. Users whose "login" flag in the "user" preferences is not set are sent to
 * LoginActivity instead.
 */
package com.fenrevio.agricultural.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.LoginActivity;
import com.fenrevio.agricultural.MainActivity;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.http.HttpRequestHome;
import com.fenrevio.agricultural.util.Fixpic;

public class CouponDetailActivity extends Activity implements View.OnClickListener {

	private ImageView mCoupon_img;
	private TextView mTitle, mPrice, mStartTime, mEndTime, mType, mUse_goods;
	private ImageView mBack;
	private Button mReceive;

	private Bitmap bitmap;

	private SharedPreferences mshard;

	/**
	 * Raw string extras from the launching Intent; a missing extra stays null and shows up as the
	 * text "null" where it is concatenated into a label.
	 */
	private String price, start, end, type, goods, id, seller_id;
	/**
	 * Chooses the banner drawable; CouponListActivity sends position % 2, so only 0 or 1 arrive
	 * from that screen.
	 */
	private int img_num;
	/**
	 * Coupon status read from extra "i", defaulting to 100 when absent. That value matches no
	 * case, so the button keeps its layout text and clicking it does nothing.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_detail);
		mshard = getSharedPreferences("user", Context.MODE_PRIVATE);
		initData();
		initViews();
		setImg();
	}

	/**
	 * Handles replies to the receive request; both handled codes show the message object's text,
	 * with code 36 shown longer than 404.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 36:
				Toast.makeText(CouponDetailActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 404:
				Toast.makeText(CouponDetailActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The bitmap is decoded only so Fixpic can size the ImageView from it and from
	 * MainActivity.wm; the same drawable is then set as the image. Any img_num other than 0 or 1
	 * skips both steps.
	 */
	private void setImg() {

		switch (img_num) {
		case 0:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bei1);
			Fixpic.setView_W_H(MainActivity.wm, mCoupon_img, bitmap);
			mCoupon_img.setImageResource(R.drawable.bei1);
			break;
		case 1:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bei3);
			Fixpic.setView_W_H(MainActivity.wm, mCoupon_img, bitmap);
			mCoupon_img.setImageResource(R.drawable.bei3);
			break;
		default:
			break;
		}
	}

	private void initData() {
		Intent intent = getIntent();
		img_num = intent.getIntExtra("img", 0);
		id = intent.getStringExtra("id");
		price = intent.getStringExtra("price");
		start = intent.getStringExtra("start");
		end = intent.getStringExtra("end");
		type = intent.getStringExtra("type");
		seller_id = intent.getStringExtra("seller_id");
		goods = intent.getStringExtra("goods");
		state = intent.getIntExtra("i", 100);
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mTitle.setText("优惠券详情");
		mBack.setImageResource(R.drawable.back);

		mCoupon_img = (ImageView) findViewById(R.id.coupon_detail_img);
		mPrice = (TextView) findViewById(R.id.coupon_detail_price);
		mStartTime = (TextView) findViewById(R.id.coupon_detail_starttime);
		mEndTime = (TextView) findViewById(R.id.coupon_detail_endtime);
		mType = (TextView) findViewById(R.id.coupon_detail_type);
		mUse_goods = (TextView) findViewById(R.id.coupon_detail_usegoods);
		mReceive = (Button) findViewById(R.id.coupon_detail_receive);

		mPrice.setText("优惠价格:" + price + "元");
		mStartTime.setText("开始时间" + start);
		mEndTime.setText("过期时间" + end);
		mType.setText(type);
		mUse_goods.setText("可使用商品:" + goods);
		// Only the label is set here; onClick alone decides whether the button acts.
		switch (state) {
		case 0:
			mReceive.setText("领取优惠券");
			break;
		case 1:
			mReceive.setText("未使用优惠券");
			break;
		case 2:
			mReceive.setText("已使用优惠券");
			break;
		case 3:
			mReceive.setText("已过期优惠券");
			break;
		default:
			break;
		}

		mBack.setOnClickListener(this);
		mReceive.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.coupon_detail_receive:
			switch (state) {
			case 0:
				// The login flag and user_id both come from the "user" preferences; a missing
				// user_id is sent as an empty string.
				if (mshard.getBoolean("login", false) == true) {
					HttpRequestHome
							.getInstance(CouponDetailActivity.this)
							.init(mHandler)
							.CouponReceiveRequest(
									mshard.getString("user_id", ""), id,
									seller_id);
				} else {
					intent = new Intent();
					intent.setClass(CouponDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
			break;
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}

}
