/*
 * Shows a product's comments in a pull-to-refresh list, fetching pages of 50 through
 * HttpRequestHome for the goods_id passed in the Intent. onRefresh and mHandler share page and
 * islast: onRefresh picks the page number, and mHandler marks the last page when a reply holds
 * fewer than 50 rows. Each reply replaces the whole list. Every pull, up or down, sends a request,
 * and both a reply and a 404 end the refresh animation.
 */
package com.fenrevio.agricultural.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.adapter.CommentsAdapter;
import com.fenrevio.agricultural.entity.CommentList;
import com.fenrevio.agricultural.entity.Comments;
import com.fenrevio.agricultural.http.HttpRequestHome;
import com.fenrevio.agricultural.refresh.PullToRefreshBase;
import com.fenrevio.agricultural.refresh.PullToRefreshListView;
import com.fenrevio.agricultural.util.ListUtil;

import java.util.ArrayList;

public class GoodsCommentsActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener, View.OnClickListener {

	private ImageView mBack;
	private TextView mTitle;
	private PullToRefreshListView mRefreshListView;
	private ListView mComment;
	private CommentsAdapter mCommentsAdapter;
	private ArrayList<CommentList> mList;

	/**
	 * One-based page number sent as a string; the downward branch never lowers it below 1.
	 */
	private int page = 1;
	/**
	 * Set when a reply holds fewer than 50 comments and cleared by any downward pull.
	 */
	private boolean islast = false;

	private String goods_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goods_id = getIntent().getStringExtra("goods_id");
		setContentView(R.layout.goods_comments);
		HttpRequestHome
				.getInstance(GoodsCommentsActivity.this)
				.init(mHandler)
				.GoodsCommentRequest(goods_id, page + "", "50");
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mTitle.setText("更多评论");
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);

		mRefreshListView = (PullToRefreshListView) findViewById(R.id.goods_comment_lv);
		mComment = mRefreshListView.getRefreshableView();
		mRefreshListView.setOnRefreshListener(this);

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 18:
				Comments comm = (Comments) msg.obj;
				mList = comm.getmLists();
				// Only the current page is displayed, so moving to page 2 replaces page 1's rows.
				// A page of exactly 50 leaves islast false, so the next upward pull still moves on
				// to the following page.
				if (mList.size() < 50) {
					islast = true;
				}
				mCommentsAdapter = new CommentsAdapter(
						GoodsCommentsActivity.this, mList);
				ListUtil.setListViewHeightBasedOnChildren(mComment);
				mComment.setAdapter(mCommentsAdapter);
				mRefreshListView.onRefreshComplete();
				// Scrolls back to the top so each newly loaded page starts at its first comment.
				mComment.setSelection(0);
				break;

			case 404:
				Toast.makeText(GoodsCommentsActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				mRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onRefresh() {
		// 1: pulled from the header, 2: pulled from the end
		if (mRefreshListView.getRefreshType() == PullToRefreshBase.REFRESH_TYPE_DOWN) {
			islast = false;
			try {
				// On page 1 the toast is shown and page 1 is still requested again, which reloads
				// it; on any later page the previous one is fetched, so page 3 becomes 2.
				if (page == 1) {
					Toast.makeText(GoodsCommentsActivity.this, "已经是第一页",
							Toast.LENGTH_SHORT).show();
				} else {
					page = page - 1;
				}
				HttpRequestHome.getInstance(GoodsCommentsActivity.this)
						.init(mHandler)
						.GoodsCommentRequest(goods_id, page + "", "50");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (mRefreshListView.getRefreshType() == PullToRefreshBase.REFRESH_TYPE_UP) {
			// When islast is set, page stays the same, so after the toast the same last page is
			// requested again.
			if (!islast) {
				page = page + 1;
			} else if (islast) {
				Toast.makeText(GoodsCommentsActivity.this, "没有更多商品了",
						Toast.LENGTH_SHORT).show();
			}
			try {
				HttpRequestHome.getInstance(GoodsCommentsActivity.this)
						.init(mHandler)
						.GoodsCommentRequest(goods_id, page + "", "50");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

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
