/*
 * Shows the list returned for the stored user_id, or the mNone text when there is nothing to show.
 * onCreate binds the views and then sends ReleasePerRequest. The reply comes to mHandler, where
 * code 8 carries the list and code 404 carries an error message. An empty list and a 404 both hide
 * the ListView and show mNone; only a non-empty list builds a new CampaignAdapter. The back button
 * is the only click handled.
 */
package com.fenrevio.agricultural.me;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.adapter.CampaignAdapter;
import com.fenrevio.agricultural.entity.HuoDong;
import com.fenrevio.agricultural.http.HttpRequestMe;

import java.util.ArrayList;

/**
 * 我的活动 界面：本人发布的活动
 */
public class HuoDongActivity extends Activity implements View.OnClickListener {

	private TextView mTitle, mNone;
	private ImageView mBack;
	private ListView mListView;
	private CampaignAdapter mAdapter;
	private ArrayList<HuoDong> mList;

	private SharedPreferences mShared;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 8:
				// msg.obj must be an ArrayList<HuoDong>; the cast is unchecked.
				mList = (ArrayList<HuoDong>) msg.obj;
				if (mList.size() == 0) {
					mListView.setVisibility(View.GONE);
					mNone.setVisibility(View.VISIBLE);
				} else {
					mNone.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mAdapter = new CampaignAdapter(HuoDongActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				break;
			case 404:
				// Hiding the ListView here also hides any list that was shown before the error.
				mListView.setVisibility(View.GONE);
				mNone.setVisibility(View.VISIBLE);
				Toast.makeText(HuoDongActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_huodong);
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		// mListView and mNone must be assigned before any reply is handled, and binding them first
		// keeps that true.
		initViews();
		HttpRequestMe.getInstance(this).init(mHandler)
			.ReleasePerRequest(mShared.getString("user_id", ""));
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("我的活动");
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.huodong_lv);
		mNone = (TextView) findViewById(R.id.huodong_none);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
}
