/*
 * Feeds attribute options to an AdapterView, one cell per Attrs showing its label and price; a
 * null list is treated as empty.
 */
package com.fenrevio.agricultural.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.Attrs;

import java.util.ArrayList;

/**
 * Options of one goods attribute: label and added price. The cell starts on yuanjiao_attr (set in
 * the layout); GoodsDetailActivity switches the chosen one to yuanjiao_attr_is.
 */
public class AttrsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Attrs> mList;

	public AttrsAdapter(Context c, ArrayList<Attrs> list) {
		mList = list;
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		// getCount and getItem fall back to 0 and null when no list was given.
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
		// A recycled cell is reused as it is; only the price text is reset below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item_attr, null);
		}
		TextView tvPrice = (TextView) convertView.findViewById(R.id.attr_item_price);

		Attrs attrs = mList.get(position);

		// For label "500g" and price "12" this shows "500g ￥12".
		tvPrice.setText(attrs.getLabel() + " ￥" + attrs.getPrice());
		return convertView;
	}

}
