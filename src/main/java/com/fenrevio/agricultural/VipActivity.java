/*
 * Shows the membership level kept in the "user" preferences and asks the server to upgrade it. A
 * tap on upVip sends user_id and the current rank_level through VipRequest. Reply 33 stores the
 * returned level back under rank_level and refreshes the label, so the next request sends the new
 * level, while 404 shows the error text.
 */
package com.fenrevio.agricultural;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.http.HttpRequestHome;

/**
 * 会员 界面：显示会员等级，升级
 */
public class VipActivity extends Activity implements View.OnClickListener {

	private TextView mTitle, mRank;
	private ImageView mBack;
	private Button mUpVip;
	private SharedPreferences mShared;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33://升级成功，返回新的等级
				SharedPreferences.Editor editor = mShared.edit();
				editor.putString("rank_level", msg.obj.toString());
				editor.commit();
				mRank.setText("会员等级：" + msg.obj.toString());
				break;
			case 404:
				Toast.makeText(VipActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip);
		// Must be set before initViews, which reads rank_level from it for the label; a missing
		// key shows an empty level.
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("会员");
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		mRank = (TextView) findViewById(R.id.textview1);
		mRank.setText("会员等级：" + mShared.getString("rank_level", ""));
		mUpVip = (Button) findViewById(R.id.upVip);

		mBack.setOnClickListener(this);
		mUpVip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.upVip:
			HttpRequestHome.getInstance(VipActivity.this).init(mHandler)
					.VipRequest(mShared.getString("user_id", ""),
							mShared.getString("rank_level", ""));
			break;
		default:
			break;
		}
	}

}
