/*
 * Pages through a fixed list of prepared views for a banner. Each constructor stores the views and
 * a type code naming which of four owner screens built the adapter. instantiateItem uses that code
 * to hand each added page to the owner's ToGoodsDetail. destroyItem removes the same view from the
 * container again.
 */
package com.fenrevio.agricultural.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevio.agricultural.fragment.Fragment_convenience;
import com.fenrevio.agricultural.fragment.Fragment_home;
import com.fenrevio.agricultural.home.GoodsDetailActivity;
import com.fenrevio.agricultural.home.GoodsListActivity;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {
	private ArrayList<View> mViewList;
	private int count;
	private GoodsListActivity mContextList;
	private GoodsDetailActivity mContextDetail;
	private Fragment_home mContextHome;
	private Fragment_convenience mContextConvenience;
	/**
	 * The type is 0 for GoodsListActivity, 1 for GoodsDetailActivity, 2 for Fragment_home and 3
	 * for Fragment_convenience, and it picks the owner callback in instantiateItem.
	 */
	private int type;

	// 将数据传过来
	public BannerAdapter(ArrayList<View> list, GoodsListActivity c,
			ArrayList<String> links) {
		this.mViewList = list;
		// count is the list size read once here, and the index math in instantiateItem and
		// destroyItem wraps positions by it.
		this.count = mViewList.size();
		this.mContextList = c;
		type = 0;
	}

	public BannerAdapter(ArrayList<View> list, GoodsDetailActivity c,
			ArrayList<String> links) {
		this.mViewList = list;
		this.count = mViewList.size();
		this.mContextDetail = c;
		type = 1;
	}

	public BannerAdapter(ArrayList<View> list, Fragment_home c,
			ArrayList<String> links) {
		this.mViewList = list;
		this.count = mViewList.size();
		this.mContextHome = c;
		type = 2;
	}

	public BannerAdapter(ArrayList<View> list, Fragment_convenience c,
			ArrayList<String> links) {
		this.mViewList = list;
		this.count = mViewList.size();
		this.mContextConvenience = c;
		type = 3;
	}

	/**
	 * 获取当前窗体界面数
	 */
	@Override
	public int getCount() {
		return mViewList != null ? mViewList.size() : 0;
	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are matched by identity, because instantiateItem returns the very view it added.
		return arg0 == arg1;
	}

	/**
	 * 滑动时
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// position % count maps a page position onto the list. For example, position 4 with 3
		// views gives index 1.
		View view = mViewList.get(position % count);
		container.addView(view);
		switch (type) {
		case 0:
			mContextList.ToGoodsDetail(view);
			break;
		case 1:
			// A banner built for the detail screen gets no owner callback for its pages.
			break;
		case 2:
			mContextHome.ToGoodsDetail(view);
			break;
		case 3:
			mContextConvenience.ToGoodsDetail(view);
			break;
		}

		return view;
	}

	/**
	 * 销毁item
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// This uses the same index math as instantiateItem, so the view removed is the one added
		// for this position.
		View view = mViewList.get(position % count);
		container.removeView(view);
	}
}
