/*
 * Shows the current user's notifications in a pull-to-refresh list, paged by the server. onCreate
 * reads the user id from the "user" preferences and asks HttpRequestHome for page 1, with mHandler
 * as the callback. mHandler either swaps in a new adapter for the page it receives or shows the
 * empty view. Pulling down or up changes pagePosition and requests again, and islast keeps pull-up
 * from moving past the last page.
 */
package com.fenrevio.agricultural.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.adapter.NoticeAdapter;
import com.fenrevio.agricultural.entity.Notice;
import com.fenrevio.agricultural.http.HttpRequestHome;
import com.fenrevio.agricultural.refresh.PullToRefreshBase;
import com.fenrevio.agricultural.refresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 
 *        消息栏  
 *
 */
public class NoticeActivity extends Activity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener{
	
	private TextView mTitle;
	private ImageView mBack;
	private RelativeLayout mRelativeLayout;	
	private PullToRefreshListView mRefreshListView;
	private ListView mListView;
	private NoticeAdapter mAdapter;
	private ArrayList<Notice> mList;
	private SharedPreferences mShares;
	/**
	 * Server pages start at 1; only onRefresh changes this.
	 */
	private int pagePosition = 1;
	/**
	 * Set once a page comes back with fewer than 20 items; it stops pull-up from advancing and is
	 * cleared on every pull-down.
	 */
	private boolean islast = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_list);
		mShares = getSharedPreferences("user", MODE_PRIVATE);
		// A missing user_id falls back to an empty string, which is sent as is.
		HttpRequestHome.getInstance(this).init(mHandler).NoticeRequest(mShares.getString("user_id", ""), pagePosition);//请求数据
		initViews();
	}

	private void initViews() {
		mList = new ArrayList<>();
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mTitle.setText("消息通知");
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.notice_none);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.notice_list_lv);
		mRefreshListView.setOnRefreshListener(this);
		mListView = mRefreshListView.getRefreshableView();
	}
	
	/**
	 * Handles the NoticeRequest result: what 40 carries the page as an ArrayList<Notice>, and 404
	 * carries an error text.
	 */
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 40://查询用户消息通知成功
					mList.clear();
					// Each response replaces the whole list, so only one page is shown at a time;
					// nothing is appended.
					mList = (ArrayList<Notice>) msg.obj;	
					if(mList.size() == 0) {
						mRelativeLayout.setVisibility(View.VISIBLE);
						mRefreshListView.setVisibility(View.GONE);
						// Ends the refresh spinner even when the page is empty, so the pull does
						// not stay in its loading state.
						mRefreshListView.onRefreshComplete();
					}else {
						if(mList != null && mList.size() != 0) {
							mAdapter = new NoticeAdapter(NoticeActivity.this, mList);
							mListView.setAdapter(mAdapter);
							// fewer than a full page means this is the last page
							if(mList.size() < 20) {
								islast = true;
							}
						}else {
							islast = false;
						}
						mRefreshListView.onRefreshComplete();
						// Jumps back to the top so the new page starts at its first item.
						mListView.setSelection(0);
					}
					break;
					
				case 404:
					// The list keeps the page it showed before; only the message is shown and the
					// spinner stopped.
					Toast.makeText(NoticeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					mRefreshListView.onRefreshComplete();
					break;
			}
		}
	};
		
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.top_back://返回
				finish();
				break;
				
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down goes back one page. On page 1 it shows a notice and reloads page 1 instead.
		if(mRefreshListView.getRefreshType() == PullToRefreshBase.REFRESH_TYPE_DOWN) {
			islast = false;
			try {
				if(pagePosition == 1) {
					Toast.makeText(NoticeActivity.this, "已经是第一页", Toast.LENGTH_SHORT).show();
				}else {
					pagePosition--;
				}
				HttpRequestHome.getInstance(this).init(mHandler).NoticeRequest(mShares.getString("user_id", ""), pagePosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(mRefreshListView.getRefreshType() == PullToRefreshBase.REFRESH_TYPE_UP) {
			// Example: page 3 returns 12 items, so islast becomes true, and a later pull-up shows
			// the toast and requests page 3 again.
			if(!islast) {
				pagePosition++;
			}else if(islast) {
				Toast.makeText(NoticeActivity.this, "没有更多消息了", Toast.LENGTH_SHORT).show();
			}
			try {
				HttpRequestHome.getInstance(this).init(mHandler).NoticeRequest(mShares.getString("user_id", ""), pagePosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

}
