/*
 * Lists coupons, one freshly inflated row per Coupon showing its amount, type, seller, optional
 * serial number, start and end times and status; a null list gives no rows. The background picture
 * is chosen by row position, not by anything in the coupon.
 */
package com.fenrevio.agricultural.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.Coupon;

import java.util.ArrayList;

/**
 * Coupon rows: amount, type, seller, serial number (user's own coupons only), validity and
 * status. The picture alternates bei1/bei3 by row, as the detail screen shows it ("img" extra).
 */
public class CouponAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Coupon> mList;

	public CouponAdapter(Context c, ArrayList<Coupon> list) {
		mList = list;
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating a new row each time matters here: the serial number text is set only when the
		// coupon has one, so a reused row could otherwise keep the previous coupon's serial.
		convertView = mInflater.inflate(R.layout.list_item_coupon, null);

		ImageView iv_img = (ImageView) convertView.findViewById(R.id.item_coupon_img);
		TextView tvPrice = (TextView) convertView.findViewById(R.id.item_coupon_price);
		TextView tvType = (TextView) convertView.findViewById(R.id.item_coupon_type);
		TextView tvSellerName = (TextView) convertView.findViewById(R.id.item_coupon_sellername);
		TextView tvSn = (TextView) convertView.findViewById(R.id.item_coupon_sn);
		TextView tvStartTime = (TextView) convertView.findViewById(R.id.item_coupon_starttime);
		TextView tvEndTime = (TextView) convertView.findViewById(R.id.item_coupon_endtime);
		TextView tvStatus = (TextView) convertView.findViewById(R.id.item_coupon_status);

		Coupon coupon = mList.get(position);

		// Even positions use bei1 and odd positions use bei3, so rows 0, 1 and 2 get bei1, bei3
		// and bei1.
		if (position % 2 == 0) {
			iv_img.setImageResource(R.drawable.bei1);
		} else {
			iv_img.setImageResource(R.drawable.bei3);
		}
		// An amount of 20 is shown as "￥20"; the amount is concatenated as returned, without any
		// number formatting.
		tvPrice.setText("￥" + coupon.getAmount());
		tvType.setText(coupon.getCoupons_type());
		tvSellerName.setText(coupon.getSeller_name());
		// 商家优惠券列表没有序列号
		if (coupon.getCoupon_sn() != null) {
			tvSn.setText("序列号 " + coupon.getCoupon_sn());
		}
		tvStartTime.setText("开始时间 " + coupon.getStart_time());
		tvEndTime.setText("过期时间 " + coupon.getEnd_tiem());
		tvStatus.setText(coupon.getStatus());
		return convertView;
	}

}
