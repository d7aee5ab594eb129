/*
 * Each built row stores its quantity TextView in counts under its position and tags its minus and
 * plus buttons with that position. The count listener reads the tag, finds that TextView, parses
 * and changes its number, shows the new value and calls UpdateCart with the position and new
 * quantity. The delete link opens a yes/no dialog and calls DeleteCart only on yes.
 */
package com.fenrevio.agricultural.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevio.agricultural.MainActivity;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.CartList;
import com.fenrevio.agricultural.home.CheckOrder2Activity;
import com.fenrevio.agricultural.loader.ImageLoader;

import java.util.ArrayList;

/**
 * Cart rows shown on CheckOrder2Activity. The minus and plus quantity buttons and the delete link
 * report back to that activity by row position.
 */
public class CartListAdapter extends BaseAdapter {
	private ArrayList<CartList> mList;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private CheckOrder2Activity c;
	/**
	 * Indexed by position and sized once to the list in the constructor. Each slot holds the
	 * quantity TextView of the row last built for that position.
	 */
	private TextView[] counts;
	/**
	 * A single holder is reused across all rows and clicks, so its fields reflect only the latest
	 * getView or click.
	 */
	private ViewHolder viewHolder = null;

	public CartListAdapter(CheckOrder2Activity c, ArrayList<CartList> list) {
		mList = list;
		this.c = c;
		// The list is dereferenced here before any null check, so it must be non-null when the
		// adapter is created.
		counts = new TextView[mList.size()];
		// The inflater and the image loader both need this context, and getView uses them
		// unconditionally.
		if (c != null) {
			mInflater = LayoutInflater.from(c);
			mImageLoader = new ImageLoader(c);
		}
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
		// convertView is ignored, so each call builds a new row with its own tags and listeners.
		convertView = mInflater.inflate(R.layout.list_item_shopcart, null);
		// 当前列表项所在下标
		viewHolder = new ViewHolder();
		viewHolder.btnMin = (Button) convertView
				.findViewById(R.id.goods_count_min);
		// The position tag is what both count cases read to find the row's slot and to tell the
		// activity which entry changed.
		viewHolder.btnMin.setTag(position);
		viewHolder.btnMax = (Button) convertView
				.findViewById(R.id.goods_count_max);
		viewHolder.btnMax.setTag(position);
		ImageView iv_img = (ImageView) convertView
				.findViewById(R.id.cartlist_img);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) iv_img.getLayoutParams();
		// The image is sized as a square of one quarter of MainActivity.width. For example, 720
		// gives 180 by 180.
		lParams.width = MainActivity.width / 4;
		lParams.height = MainActivity.width / 4;
		TextView tv_name = (TextView) convertView
				.findViewById(R.id.cartlist_name);
		TextView tv_number = (TextView) convertView
				.findViewById(R.id.goods_count_num);
		TextView tv_price = (TextView) convertView
				.findViewById(R.id.cartlist_price);
		TextView tv_delete = (TextView) convertView
				.findViewById(R.id.cartlist_delete);
		// The count listener reads this slot, so it is filled before any button on this row can be
		// clicked.
		counts[position] = tv_number;		
		CartList cartList = mList.get(position);
		viewHolder.btnMin.setOnClickListener(new ShopCartCountListener());
		viewHolder.btnMax.setOnClickListener(new ShopCartCountListener());
		tv_name.setText(cartList.getGoods_name());
		tv_number.setText(cartList.getGoods_number());
		tv_price.setText(cartList.getSubtotal());
		tv_delete.setOnClickListener(new ShopCartDelete(position));
		// A missing image URL falls back to the no_img drawable, and any non-null value is handed
		// to ImageLoader.
		if (cartList.getGoods_img() != null) {
			mImageLoader.DisplayImage(cartList.getGoods_img(), iv_img);
			Log.e("==========================", cartList.getGoods_img());
		} else {
			iv_img.setImageResource(R.drawable.no_img);
		}
		return convertView;
	}

	/**
	 * 删除监听
	 * 
	 */

	class ShopCartDelete implements View.OnClickListener {
		private int position;

		ShopCartDelete(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cartlist_delete:
				new AlertDialog.Builder(c).setTitle("删除此商品")
				// 提示框的标题
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The position captured in getView is passed to DeleteCart when
								// the user confirms.
								c.DeleteCart(position);
							}
						})// 提示框的确定按钮和事件
						.setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();// 提示框的返回按钮和事件
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 增减购物车商品数量
	 * 
	 */

	class ShopCartCountListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.goods_count_min:
				// 从是存储的View中获取tv_number 然后设置里面的值
				viewHolder.tv_number = counts[(Integer) v.getTag()];
				// Parsing the displayed text means the shown quantity must be a plain integer
				// string, or NumberFormatException is thrown.
				int num1 = Integer.parseInt(viewHolder.tv_number
						.getText().toString());
				// Decrementing stops at 1. A "2" becomes 1 and is sent via UpdateCart, while a "1"
				// produces no change and no call.
				if (num1 > 1) {
					num1--;
					viewHolder.tv_number.setText(String.valueOf(num1));
					counts[(Integer) v.getTag()] = viewHolder.tv_number;
					c.UpdateCart((Integer) v.getTag(), num1);
				}
				break;
			case R.id.goods_count_max:
				// 从是存储的View中获取tv_number 然后设置里面的值
				viewHolder.tv_number = counts[(Integer) v.getTag()];
				int num = Integer.parseInt(viewHolder.tv_number
						.getText().toString());
				// Incrementing has no cap. A "5" becomes 6, is displayed, and UpdateCart(position,
				// 6) follows.
				num++;
				viewHolder.tv_number.setText(String.valueOf(num));
				counts[(Integer) v.getTag()] = viewHolder.tv_number;
				c.UpdateCart((Integer) v.getTag(), num);
				break;
			}
		}
	}

	class ViewHolder {
		public Button btnMin;
		public Button btnMax;
		public TextView tv_number;
	}

}
