/*
 * Lists shipping methods, one row per CheckShipping showing its name and fee; a null list gives no
 * rows.
 */
package com.fenrevio.agricultural.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.CheckShipping;

import java.util.ArrayList;

/**
 * Shipping methods to choose from: name and fee. The check image starts as check (layout);
 * CheckOrder2Activity swaps it on a tap.
 */
public class CheckShippingAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<CheckShipping> mList;

	public CheckShippingAdapter(Context c, ArrayList<CheckShipping> list) {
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
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no row carries view
		// state over from another position, at the cost of one inflation for each row shown.
		convertView = mInflater.inflate(R.layout.list_item_checkshipping, null);

		TextView tvName = (TextView) convertView.findViewById(R.id.item_checkshipping_name);
		TextView tvFee = (TextView) convertView.findViewById(R.id.item_checkshipping_fee);

		CheckShipping checkShipping = mList.get(position);

		tvName.setText(checkShipping.getShipping_name());
		// A fee of "10" is shown as "运费 10元".
		tvFee.setText("运费 " + checkShipping.getShipping_fee() + "元");

		return convertView;
	}

}
