/*
 * Supplies address rows to a list view. Each row shows the consignee, phone and address of one
 * AddressManager from the list given at construction, and the count, item and row calls all read
 * that same list.
 */
package com.fenrevio.agricultural.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.AddressManager;

import java.util.ArrayList;

public class AddressAdapter extends  BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<AddressManager> mAddressManagers;
	
	public  AddressAdapter(Context c,ArrayList<AddressManager> list){
		mAddressManagers=list;
		mInflater=LayoutInflater.from(c);
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never asks getView for a row and
		// getView's direct list access is not reached.
		return mAddressManagers!=null ? mAddressManagers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mAddressManagers!=null ? mAddressManagers.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an entry's id changes when the entries before it
		// shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused with its existing layout. Only a missing row is inflated, with
		// no parent, so the list view does the attaching.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.list_item_addre, null);
		}
		
		TextView tvName=(TextView) convertView.findViewById(R.id.address_name);
		TextView tvTel=(TextView) convertView.findViewById(R.id.address_tle);
		TextView tvAddress=(TextView) convertView.findViewById(R.id.address_address);
		
		AddressManager addressManager=mAddressManagers.get(position);
		
		tvName.setText(addressManager.getConsignee());
		tvTel.setText(addressManager.getTle());
		tvAddress.setText(addressManager.getAddress());
		return convertView;
	}

}
