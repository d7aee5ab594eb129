/*
 * Shows the goods of an order, one row per CheckGoods entry, with an image, the name, the purchase
 * count and the total price. Rows are inflated fresh on every call, and images come from a single
 * ImageLoader or from a placeholder drawable when an entry has no image URL.
 */
package com.fenrevio.agricultural.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevio.agricultural.MainActivity;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.CheckGoods;
import com.fenrevio.agricultural.loader.ImageLoader;

import java.util.ArrayList;

public class CheckGoodsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<CheckGoods> mList;
	private Context mContext;
	private ImageLoader mImageLoader;

	public CheckGoodsAdapter(Context c, ArrayList<CheckGoods> list) {
		mList = list;
		mInflater = LayoutInflater.from(c);
		mContext = c;
		// One ImageLoader is created per adapter and shared by every row it displays.
		mImageLoader = new ImageLoader(c);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, and getItem then returns null.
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
		// convertView is ignored, so each position gets a new row and no image from another entry
		// stays in it.
		convertView = mInflater.inflate(R.layout.list_item_checkgoods, null);

		ImageView iv_img = (ImageView) convertView
				.findViewById(R.id.item_checkgoods_img);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) iv_img.getLayoutParams();
		// The image is a square of a quarter of MainActivity.width. For example, a width of 1080
		// gives 270 by 270.
		lParams.width = MainActivity.width / 4;
		lParams.height = MainActivity.width / 4;

		TextView tvName = (TextView) convertView
				.findViewById(R.id.item_checkgoods_name);
		TextView tvNumber = (TextView) convertView
				.findViewById(R.id.item_checkgoods_num);
		TextView tvPrice = (TextView) convertView
				.findViewById(R.id.item_checkgoods_price);

		CheckGoods checkGoods = mList.get(position);

		tvName.setText(checkGoods.getGoods_name());
		// The count is joined straight to its label with no space, so 2 shows as "购买数量2", while
		// the price has a space after its label and a 元 suffix.
		tvNumber.setText("购买数量" + checkGoods.getGoods_number());
		tvPrice.setText("总价 " + checkGoods.getGoods_price() + "元");

		// Only a null URL falls back to no_img. Any other value, even an empty string, is passed
		// to the loader and logged.
		if (checkGoods.getGoods_img() != null) {
			mImageLoader.DisplayImage(checkGoods.getGoods_img(), iv_img);
			Log.e("==========================", checkGoods.getGoods_img());
		} else {
			iv_img.setImageResource(R.drawable.no_img);
		}
		return convertView;
	}

}
