/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view to the container and
 * returns it as the page key, isViewFromObject matches by identity, and destroyItem removes it
 * again.
 */
package com.fenrevio.agricultural.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages through a fixed list of views (welcome and guide pages).
 */
public class WZAdapter extends PagerAdapter {
	private ArrayList<View> mViewList;

	public WZAdapter(ArrayList<View> list) {
		this.mViewList = list;
	}

	@Override
	public int getCount() {
		return mViewList != null ? mViewList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewList.get(position);
		// A view can have only one parent, so each page must be removed in destroyItem before it
		// is added again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mViewList.get(position));
	}
}
