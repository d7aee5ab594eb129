/*
 * Shows a four-page ViewPager guide and then leaves it for the main screen. initData inflates the
 * pages, connects only the image on the last page to onClick, and hands the page list to
 * WZAdapter.
 */
package com.fenrevio.agricultural;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenrevio.agricultural.adapter.WZAdapter;

import java.util.ArrayList;

/**
 * 第一次进入的引导页，点击最后一页进入主界面
 */
public class WZActivity extends Activity implements View.OnClickListener {

	private ArrayList<View> mViewList;
	private WZAdapter mAdapter;
	private ViewPager mViewPager;
	private ImageView mEnter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wz_main);
		// Looked up before initData, which sets the adapter on it.
		mViewPager = (ViewPager) findViewById(R.id.vp);
		initData();
	}

	private void initData() {
		mViewList = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		mViewList.add(inflater.inflate(R.layout.wz_page1, null));
		mViewList.add(inflater.inflate(R.layout.wz_page2, null));
		mViewList.add(inflater.inflate(R.layout.wz_page3, null));
		View view4 = inflater.inflate(R.layout.wz_page4, null);
		mViewList.add(view4);
		mEnter = (ImageView) view4.findViewById(R.id.wz_img);
		mEnter.setOnClickListener(this);
		mAdapter = new WZAdapter(mViewList);
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wz_img:
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			// Calling finish() after starting MainActivity removes the guide from the back stack,
			// so Back from the main screen does not return here.
			startActivity(intent);
			finish();
			break;
		}
	}
}
