/*
 * Shows one activity's details and its comment thread, and lets the user post a comment. The
 * header fields come straight from intent extras set by the caller. Comments are fetched through
 * HttpRequestBusines, whose replies reach mHandler with a code in msg.what. Loading and posting
 * share that handler, so a reply with code 24 triggers a fresh list request, and its reply with
 * code 23 swaps in a new adapter.
 */
package com.fenrevio.agricultural.busines;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.Shares;
import com.fenrevio.agricultural.adapter.HuodongDetailAdapter;
import com.fenrevio.agricultural.entity.HuodongComment;
import com.fenrevio.agricultural.http.HttpRequestBusines;
import com.fenrevio.agricultural.util.DownSmallPic;
import com.fenrevio.agricultural.weiget.CustomImageView;

import java.util.ArrayList;

public class HuodongDetailActivity extends Activity implements View.OnClickListener {

	private TextView mTitle, mNickName, mAddTime, mTheme, mPlace, mTiem, mDay,
			mBody;
	private ImageView mBack;
	private ImageView mShare;
	private ListView mListView;
	private Button mComment;
	private EditText mComContent;
	private CustomImageView mFace;
	private HuodongDetailAdapter mAdapter;
	private ArrayList<HuodongComment> mList;
	/**
	 * Id of the shown activity, taken from the "activity_id" extra; every list request and each
	 * posted comment sends it.
	 */
	private String activity_id;
	/**
	 * Sent with every new comment; nothing in this class changes either value from "0".
	 */
	private String comment_id = "0", is_admin = "0";
	/**
	 * The "user" preferences, read on each post for the poster's user_id and nickname; a missing
	 * key is sent as null.
	 */
	private SharedPreferences mShared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_detail);
		activity_id = getIntent().getStringExtra("activity_id");
		mShared = getSharedPreferences("user", Context.MODE_PRIVATE);
		// The list is requested before the views are set up, yet case 23 of mHandler writes to
		// mListView, so that case depends on initViews having already run.
		HttpRequestBusines.getInstance(this).init(mHandler)
				.CamCommentListRequest(activity_id);
		initData();
		initViews();
	}

	private void initData() {
		mList = new ArrayList<HuodongComment>();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mTitle.setText("活动详情");
		mBack.setImageResource(R.drawable.back);
		mFace = (CustomImageView) findViewById(R.id.huodong_face);
		// The avatar is loaded asynchronously into mFace from the "face" extra.
		new DownSmallPic(mFace).execute(getIntent().getStringExtra("face"));
		mNickName = (TextView) findViewById(R.id.huodong_nickname);
		mNickName.setText(getIntent().getStringExtra("name"));
		mAddTime = (TextView) findViewById(R.id.huodong_addtime);
		mAddTime.setText(getIntent().getStringExtra("addtime"));
		mTheme = (TextView) findViewById(R.id.huodong_theme);
		mTheme.setText(getIntent().getStringExtra("theme"));
		mPlace = (TextView) findViewById(R.id.huodong_place);
		mPlace.setText(getIntent().getStringExtra("place"));
		mTiem = (TextView) findViewById(R.id.huodong_time);
		// The key is spelled "tiem" here and in the intent built by the list screen, so both sides
		// must change together.
		mTiem.setText(getIntent().getStringExtra("tiem"));
		mDay = (TextView) findViewById(R.id.huodong_day);
		mDay.setText(getIntent().getStringExtra("day"));
		mBody = (TextView) findViewById(R.id.huodong_body);
		mBody.setText(getIntent().getStringExtra("body"));
		mShare = (ImageView) findViewById(R.id.huodong_share);
		mListView = (ListView) findViewById(R.id.huodong_detail_list);
		mComContent = (EditText) findViewById(R.id.huodong_detail_content);
		mComment = (Button) findViewById(R.id.huodong_detail_comment);
		mBack.setOnClickListener(this);
		mComment.setOnClickListener(this);
		mShare.setOnClickListener(this);
	}

	/**
	 * Dispatches replies by msg.what: 23 carries the comments as an ArrayList<HuodongComment>,
	 * while 404 and 24 carry text in msg.obj to show.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 23:
				// Each list reply replaces mList and builds a new adapter instead of updating the
				// old one.
				mList = (ArrayList<HuodongComment>) msg.obj;
				mAdapter = new HuodongDetailAdapter(HuodongDetailActivity.this,
						mList);
				mListView.setAdapter(mAdapter);
				break;
			case 404:
				Toast.makeText(HuodongDetailActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 24:
				Toast.makeText(HuodongDetailActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				// The list is fetched again so the thread reflects the post, and the input is
				// emptied so the same text is not sent twice.
				HttpRequestBusines.getInstance(HuodongDetailActivity.this)
						.init(mHandler).CamCommentListRequest(activity_id);
				mComContent.setText("");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.huodong_detail_comment:
			// Whitespace-only input counts as empty, and the trimmed text is what gets sent.
			if (!mComContent.getText().toString().trim().equals("")) {
				HttpRequestBusines.getInstance(this)
						.init(mHandler)
						.CamCommentRequest(
								mShared.getString("user_id", null),
								mComContent.getText().toString().trim(),
								activity_id,
								mShared.getString("nickname", null), comment_id,
								is_admin);

			} else {
				Toast.makeText(HuodongDetailActivity.this, "请输入评论内容", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.huodong_share:
			Shares.showShareIncome(HuodongDetailActivity.this);
			break;
		default:
			break;
		}
	}
}
