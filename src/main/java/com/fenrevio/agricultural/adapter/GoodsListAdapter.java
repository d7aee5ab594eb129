/*
 * Feeds a list of Goods into list rows, one row per item. getCount and getItem read the shared
 * list and treat a null list as empty. getView builds each row by sizing the thumbnail from
 * MainActivity.width, writing the name and two price lines, and handing the thumbnail string to
 * the one ImageLoader made with the adapter.
 */
package com.fenrevio.agricultural.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevio.agricultural.MainActivity;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.Goods;
import com.fenrevio.agricultural.loader.ImageLoader;

import java.util.ArrayList;

/**
 * Goods rows: thumbnail, name, shop price and market price.
 */
public class GoodsListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The caller's list is kept by reference, not copied, so items it adds later show up once the
	 * adapter is told to refresh.
	 */
	private ArrayList<Goods> mList;
	/**
	 * One loader per adapter, shared by every row this adapter builds.
	 */
	private ImageLoader mImageLoader;

	public GoodsListAdapter(Context c, ArrayList<Goods> list) {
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
		// A new row is inflated on every call, whatever convertView holds, so each call finds and
		// fills fresh views.
		convertView = mInflater.inflate(R.layout.list_item_goods, null);

		ImageView iv_img = (ImageView) convertView
				.findViewById(R.id.goods_list_img);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) iv_img.getLayoutParams();
		// Width and height both come from the same screen width, so the thumbnail is square: a
		// width of 1080 gives 270 on each side.
		lParams.width = MainActivity.width / 4;
		lParams.height = MainActivity.width / 4;
		TextView tvName = (TextView) convertView
				.findViewById(R.id.goods_list_name);
		TextView tvShopPrice = (TextView) convertView
				.findViewById(R.id.goods_list_shop_price);
		TextView tvMarketPrice = (TextView) convertView
				.findViewById(R.id.goods_list_market_price);

		Goods goods = mList.get(position);

		tvName.setText(goods.getGoods_name());
		// 有促销价时，促销价为优惠价，商城价为原价（同商品详情）
		if (goods.getPromote_price() != null && !goods.getPromote_price().equals("0")) {
			// For example, promote_price "8", shop_price "10" and unit "kg" give the lines 优惠价:￥8
			// kg and 原价:￥10 kg.
			tvShopPrice.setText("优惠价:￥" + goods.getPromote_price() + " " + goods.getUnit());
			tvMarketPrice.setText("原价:￥" + goods.getShop_price() + " " + goods.getUnit());
		} else {
			// A promote price of null or exactly "0" lands here, so shop_price moves to the offer
			// line and market_price to the original line. A null field prints as the text "null".
			tvShopPrice.setText("优惠价:￥" + goods.getShop_price() + " " + goods.getUnit());
			tvMarketPrice.setText("原价:￥" + goods.getMarket_price() + " " + goods.getUnit());
		}
		// Only a null thumbnail falls back to the no_img drawable; an empty string still goes to
		// the loader.
		if (goods.getGoods_thumb() != null) {
			mImageLoader.DisplayImage(goods.getGoods_thumb(), iv_img);
		} else {
			iv_img.setImageResource(R.drawable.no_img);
		}
		return convertView;
	}

}
