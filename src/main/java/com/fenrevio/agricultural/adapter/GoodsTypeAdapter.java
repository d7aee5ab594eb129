/*
 * Shows top-level Type categories as cells, each with an image, the category name and a line of
 * its sub-category names. A null list counts as empty. getView inflates a new cell on each call,
 * fills it from the Type at that position, and passes the image string to one ImageLoader shared
 * by all cells.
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
import com.fenrevio.agricultural.entity.Category;
import com.fenrevio.agricultural.entity.Type;
import com.fenrevio.agricultural.loader.ImageLoader;

import java.util.ArrayList;

/**
 * Top-level category cells: image, name and the names of its sub-categories.
 */
public class GoodsTypeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Type> mList;
	private ImageLoader mImageLoader;

	public GoodsTypeAdapter(Context c, ArrayList<Type> list) {
		mList = list;
		mInflater = LayoutInflater.from(c);
		mImageLoader = new ImageLoader(c);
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
		// A fresh cell is inflated each time, whatever convertView holds.
		convertView = mInflater.inflate(R.layout.grid_item_goodstype, null);

		ImageView iv_img = (ImageView) convertView.findViewById(R.id.goodstype_img);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.goodstype_title);
		TextView tvContent = (TextView) convertView.findViewById(R.id.goodstype_content);

		Type type = mList.get(position);

		tvTitle.setText(type.getCat_name());
		// 二级分类名，空格隔开
		StringBuffer sb = new StringBuffer();
		// getChildren must not return null here, since size() is called on it; an empty list
		// leaves the content line blank.
		ArrayList<Category> children = type.getChildren();
		for (int i = 0; i < children.size(); i++) {
			sb.append(children.get(i).getName() + " ");
		}
		// Each name is followed by a space and trim drops the last one, so children A and B give
		// "A B".
		tvContent.setText(sb.toString().trim());
		// Only a null image shows the no_img placeholder.
		if (type.getCat_img() != null) {
			mImageLoader.DisplayImage(type.getCat_img(), iv_img);
		} else {
			iv_img.setImageResource(R.drawable.no_img);
		}
		return convertView;
	}

}
