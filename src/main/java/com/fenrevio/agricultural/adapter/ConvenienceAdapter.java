/*
 * Fills a grid of convenience entries, each cell showing an icon and a name from one Convenience;
 * a null list gives an empty grid.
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
import com.fenrevio.agricultural.entity.Convenience;

import java.util.ArrayList;

/**
 * Convenience grid cells: icon and name.
 */
public class ConvenienceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Convenience> mList;

	public ConvenienceAdapter(Context c, ArrayList<Convenience> list) {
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
		// A reused cell is safe to show because both the icon and the title are rewritten below
		// for the new position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item_convenience, null);
		}
		ImageView ivImg = (ImageView) convertView.findViewById(R.id.convenience_img);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.convenience_title);

		Convenience convenience = mList.get(position);

		// getImg is passed to setImageResource, so it must hold a drawable resource id rather than
		// a path or URL.
		ivImg.setImageResource(convenience.getImg());
		tvTitle.setText(convenience.getName());
		return convertView;
	}

}
