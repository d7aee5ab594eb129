/*
 * Fills a home grid with cells, each showing a Home item's drawable resource and name. getView
 * reuses convertView when one is passed, inflates grid_item_home only when it is null, and then
 * binds both views again from the item at that position.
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
import com.fenrevio.agricultural.entity.Home;

import java.util.ArrayList;

/**
 * Home grid cells: icon and name.
 */
public class HomeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Home> mList;

	public HomeAdapter(Context c, ArrayList<Home> list) {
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
		// A reused cell still shows its old item, so both views are set again on every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item_home, null);
		}
		ImageView ivImg = (ImageView) convertView.findViewById(R.id.home_img);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.home_title);

		Home home = mList.get(position);

		// img is a resource id, set straight onto the view with no download.
		ivImg.setImageResource(home.getImg());
		tvTitle.setText(home.getName());
		return convertView;
	}

}
