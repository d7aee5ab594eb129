/*
 * Lists Area entries by name, one text row per entry, and reuses rows that the list view recycles.
 */
package com.fenrevio.agricultural.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.Area;

import java.util.ArrayList;

public class AreaAdapter extends BaseAdapter {

	
	private ArrayList<Area> mArea;
	private LayoutInflater mInflater;
	
	public AreaAdapter(Context c,ArrayList<Area> area){
		mArea=area;
		mInflater=LayoutInflater.from(c);
		
	}
	@Override
	public int getCount() {
		// A null list reports zero rows, and getItem then returns null.
		return mArea!=null ? mArea.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mArea!=null ? mArea.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row keeps its layout, and only its name text is replaced below. A new one is
		// inflated only when none is passed.
		if(convertView==null){
				convertView=mInflater.inflate(R.layout.list_item_area, null);
			}
		TextView name =(TextView) convertView.findViewById(R.id.city_item_name);
		Area area=mArea.get(position);
		
		name.setText(area.getName());
		
		return convertView;
	}

}
