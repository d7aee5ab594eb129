/*
 * Backs a picker of Regions, showing each one's name in a list_item_city row. A null list counts
 * as empty and item ids are positions. getView reuses convertView when given and sets only the
 * name text.
 */
package com.fenrevio.agricultural.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.Regions;

import java.util.ArrayList;

/**
 * Spinner rows of Regions (province, city or district), by name.
 */
public class ProvinceAdapter extends BaseAdapter {

	private ArrayList<Regions> mList;
	private LayoutInflater mInflater;

	public ProvinceAdapter(Context c, ArrayList<Regions> list) {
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
		// Inflated only when there is no row to reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_city, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.city_item_name);
		// Only the name is shown; other fields of the region are read through getItem(position)
		// cast back to Regions.
		Regions regions = mList.get(position);

		name.setText(regions.getName());

		return convertView;
	}

}
