/*
 * Lists coupons, one row per CheckCoupon, showing the coupon type, its serial number after a label
 * and its discount amount with a label and currency suffix.
 */
package com.fenrevio.agricultural.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.CheckCoupon;

import java.util.ArrayList;

public class CheckCouponAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<CheckCoupon> mList;
	private Context mContext;
	private Bitmap bitmap;
	
	public CheckCouponAdapter(Context c,ArrayList<CheckCoupon> list){
		mList=list;
		mInflater=LayoutInflater.from(c);
		mContext=c;
	}
	@Override
	public int getCount() {
		// A null list reports zero rows, and getItem then returns null.
		return mList!=null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList!=null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call returns a freshly inflated row.
		convertView=mInflater.inflate(R.layout.list_item_checkcoupon, null);
		
		TextView tvName=(TextView) convertView.findViewById(R.id.item_checkcoupon_name);
		TextView tvSn=(TextView) convertView.findViewById(R.id.item_checkcoupon_sn);
		TextView tvFee=(TextView) convertView.findViewById(R.id.item_checkcoupon_fee);
		
		CheckCoupon checkCoupon=mList.get(position);
		
		tvName.setText(checkCoupon.getCoupon_type());
		// The serial follows a fixed label and a space, for example "序列号 " then the coupon_sn
		// value.
		tvSn.setText("序列号 "+checkCoupon.getCoupon_sn());
		// The amount is joined as text between a label and a unit. For example, an amount of "10"
		// shows as "优惠 10元".
		tvFee.setText("优惠 "+checkCoupon.getAmount()+"元");
		
		return convertView;
	}

}
