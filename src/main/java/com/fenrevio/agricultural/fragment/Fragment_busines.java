/*
 * Screen with two tabs toggled by a radio group: a grid of eight merchant categories, each opening
 * BusinseListActivity with its label and an id, and a pull-to-refresh list of activities fetched
 * one page at a time. pagePosition and islast are shared between onRefresh, which picks the page
 * to request, and mHandler, which shows the reply and may step the page back. Activities load only
 * when the "login" flag in MainActivity.shared is true. Tapping an activity sends
 * ActivityClickRequest for its id and opens HuodongDetailActivity with the row's fields as extras.
 */
package com.fenrevio.agricultural.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.MainActivity;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.adapter.CampaignAdapter;
import com.fenrevio.agricultural.busines.BusinseListActivity;
import com.fenrevio.agricultural.busines.HuodongDetailActivity;
import com.fenrevio.agricultural.entity.HuoDong;
import com.fenrevio.agricultural.http.HttpRequestBusines;
import com.fenrevio.agricultural.refresh.PullToRefreshBase;
import com.fenrevio.agricultural.refresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 商家
 */
public class Fragment_busines extends Fragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener {

	private TextView mTitle;
	private LinearLayout mLayout_meishi, mLayout_ktv, mLayout_kuaidi,
			mLayout_jiudian, mLayout_xiuxian, mLayout_yingyuan,
			mLayout_baihuo, mLayout_yangshen;
	private RadioGroup mRadioGroup;
	private LinearLayout mShangjia, mHuodong;
	private PullToRefreshListView mRefreshListView;
	private ListView mListView;
	private CampaignAdapter mAdapter;
	/**
	 * Page number starting at 1, sent as a string; pull-down lowers it and pull-up raises it.
	 */
	private int pagePosition = 1;
	private ArrayList<HuoDong> mList;
	/**
	 * Set once a page comes back with fewer than 20 rows, or empty after a shown page; it keeps
	 * pull-up from moving past the current page until a pull-down clears it.
	 */
	private boolean islast = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater
				.inflate(R.layout.fragment_busines, container, false);
		initData();
		initViews(view);
		// Without the login flag nothing is requested and the list stays empty; switching to the
		// activity tab checks the flag again.
		if (MainActivity.shared.getBoolean("login", false)) {
			HttpRequestBusines.getInstance(getActivity()).init(mHandler)
					.ActivityRequest(pagePosition + "");
		} else {
			Toast.makeText(
					getActivity(),
					"请先登录后才可以查看活动",
					Toast.LENGTH_SHORT).show();
		}

		return view;
	}

	private void initData() {
		mList = new ArrayList<HuoDong>();
	}

	private void initViews(View v) {
		mTitle = (TextView) v.findViewById(R.id.top_title);
		mTitle.setText("附近商家");
		mRadioGroup = (RadioGroup) v.findViewById(R.id.busines_rg);
		mRadioGroup.setOnCheckedChangeListener(this);
		mShangjia = (LinearLayout) v.findViewById(R.id.busines_shangjia);
		mShangjia.setVisibility(View.VISIBLE);
		mHuodong = (LinearLayout) v.findViewById(R.id.busines_huodong);
		mShangjia.setVisibility(View.GONE);
		mRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.busines_campaign_lv);
		mRefreshListView.setOnRefreshListener(this);
		mListView = mRefreshListView.getRefreshableView();
		mListView.setOnItemClickListener(this);
		mLayout_meishi = (LinearLayout) v.findViewById(R.id.busines_meishi);
		mLayout_meishi.setOnClickListener(this);
		mLayout_ktv = (LinearLayout) v.findViewById(R.id.busines_ktv);
		mLayout_ktv.setOnClickListener(this);
		mLayout_kuaidi = (LinearLayout) v.findViewById(R.id.busines_kuaidi);
		mLayout_kuaidi.setOnClickListener(this);
		mLayout_jiudian = (LinearLayout) v.findViewById(R.id.busines_jiudian);
		mLayout_jiudian.setOnClickListener(this);
		mLayout_xiuxian = (LinearLayout) v.findViewById(R.id.busines_xiuxian);
		mLayout_xiuxian.setOnClickListener(this);
		mLayout_yingyuan = (LinearLayout) v.findViewById(R.id.busines_yingyuan);
		mLayout_yingyuan.setOnClickListener(this);
		mLayout_baihuo = (LinearLayout) v.findViewById(R.id.busines_baihuo);
		mLayout_baihuo.setOnClickListener(this);
		mLayout_yangshen = (LinearLayout) v.findViewById(R.id.busines_yangshen);
		mLayout_yangshen.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The label is looked up inside the tapped tile, so each tile supplies its own name.
		TextView tv = (TextView) v.findViewById(R.id.busines_name);
		switch (v.getId()) {
		// Each tile maps to a fixed id from "1" to "8", sent together with its label under "name".
		case R.id.busines_meishi:
			intent.putExtra("name", tv.getText());
			intent.putExtra("id", "1");
			break;
		case R.id.busines_ktv:
			intent.putExtra("name", tv.getText());
			intent.putExtra("id", "2");
			break;
		case R.id.busines_kuaidi:
			intent.putExtra("name", tv.getText());
			intent.putExtra("id", "3");
			break;
		case R.id.busines_jiudian:
			intent.putExtra("name", tv.getText());
			intent.putExtra("id", "4");
			break;
		case R.id.busines_xiuxian:
			intent.putExtra("name", tv.getText());
			intent.putExtra("id", "5");
			break;
		case R.id.busines_yingyuan:
			intent.putExtra("name", tv.getText());
			intent.putExtra("id", "6");
			break;
		case R.id.busines_baihuo:
			intent.putExtra("name", tv.getText());
			intent.putExtra("id", "7");
			break;
		case R.id.busines_yangshen:
			intent.putExtra("name", tv.getText());
			intent.putExtra("id", "8");
			break;
		default:
			break;
		}
		// Every click handled here starts BusinseListActivity, including one matching no case,
		// which then carries no extras.
		intent.setClass(getActivity(), BusinseListActivity.class);
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Each switch to the activity tab requests the current pagePosition again, reloading the
		// page last shown.
		switch (arg1) {
		case R.id.busines_busines:
			mShangjia.setVisibility(View.VISIBLE);
			mHuodong.setVisibility(View.GONE);
			break;
		case R.id.busines_campaign:
			mShangjia.setVisibility(View.GONE);
			mHuodong.setVisibility(View.VISIBLE);
			if (MainActivity.shared.getBoolean("login", false)) {
				HttpRequestBusines.getInstance(getActivity()).init(mHandler)
						.ActivityRequest(pagePosition + "");
			} else {
				Toast.makeText(
						getActivity(),
						"请先登录后才可以查看活动",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * For 7, the received page replaces mList, because pages are swapped rather than accumulated.
	 * A page of 13 entries sets islast, while a full page of 20 leaves islast as it was. An empty
	 * page past a shown one keeps that page and sets islast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that arrives after the tab was left finds no activity to show it on.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 7:
				// a page past the last one is empty: stay on the page shown, whose rows mList holds
				if (((ArrayList<HuoDong>) msg.obj).size() == 0 && mList.size() != 0) {
					// Example: on page 3 a pull-up asks for page 4; an empty reply brings
					// pagePosition back to 3 and leaves page 3's rows on screen.
					pagePosition--;
					islast = true;
					Toast.makeText(getActivity(), "没有更多活动信息了",
							Toast.LENGTH_SHORT).show();
					mRefreshListView.onRefreshComplete();
					break;
				}
				// Clearing empties the list held by the previous adapter before the reference
				// moves to the new page.
				mList.clear();
				mList = (ArrayList<HuoDong>) msg.obj;
				if (mList != null && mList.size() != 0) {
					mAdapter = new CampaignAdapter(getActivity(), mList);
					mListView.setAdapter(mAdapter);
					if (mList.size() < 20) {
						islast = true;
					}
				} else {
					// An empty reply with nothing shown clears islast, so a later pull-up may
					// still advance.
					islast = false;
				}
				mRefreshListView.onRefreshComplete();
				// Each new page is shown from its first row, whichever direction the pull came
				// from.
				mListView.setSelection(0);
				break;
			case 404:
				Toast.makeText(getActivity(), msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// List positions are offset by one from mList: position 1 reads mList.get(0).
		Intent intent = new Intent();
		HttpRequestBusines.getInstance(getActivity()).init(mHandler)
				.ActivityClickRequest(mList.get(arg2 - 1).getId());
		intent.putExtra("activity_id", mList.get(arg2 - 1).getId());
		intent.putExtra("name", mList.get(arg2 - 1).getNickname());
		intent.putExtra("addtime", mList.get(arg2 - 1).getAdd_time());
		intent.putExtra("theme", mList.get(arg2 - 1).getTheme());
		intent.putExtra("place", mList.get(arg2 - 1).getPlace());
		intent.putExtra("tiem", mList.get(arg2 - 1).getJoin_time());
		intent.putExtra("day", mList.get(arg2 - 1).getJoin_day());
		intent.putExtra("body", mList.get(arg2 - 1).getBody());
		intent.putExtra("face", mList.get(arg2 - 1).getFace());
		intent.setClass(getActivity(), HuodongDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Pull-down on page 1 reloads page 1 with a notice, while any other page steps back one,
		// e.g. from 3 to 2; islast is cleared because moving back leaves pages ahead.
		if (mRefreshListView.getRefreshType() == PullToRefreshBase.REFRESH_TYPE_DOWN) {
			islast = false;
			try {
				if (pagePosition == 1) {
					Toast.makeText(getActivity(), "已经是第一页", Toast.LENGTH_SHORT)
							.show();
				} else {
					pagePosition--;
				}
				HttpRequestBusines.getInstance(getActivity()).init(mHandler)
						.ActivityRequest(pagePosition + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (mRefreshListView.getRefreshType() == PullToRefreshBase.REFRESH_TYPE_UP) {
			// Pull-up advances one page, e.g. from 2 to 3, unless islast is set; then the same
			// page is requested again after the notice, so the reply still reaches mHandler and
			// ends the refresh indicator.
			if (!islast) {
				pagePosition++;
			} else if (islast) {
				Toast.makeText(getActivity(), "没有更多活动信息了",
						Toast.LENGTH_SHORT).show();
			}
			try {
				HttpRequestBusines.getInstance(getActivity()).init(mHandler)
						.ActivityRequest(pagePosition + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
