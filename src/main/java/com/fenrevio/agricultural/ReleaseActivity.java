/*
 * Lets a user fill in an event form (name, date, number of days, place, content, phone) and submit
 * it through HttpRequestHome with mHandler as the reply target. The date is not typed in: tapping
 * mTime opens GetDate for a result, and onActivityResult copies its "date" extra into mTime. On
 * submit the fields are checked in form order, and checking stops at the first one that is blank
 * after trimming. Trimmed values are sent together with the stored user_id.
 */
package com.fenrevio.agricultural;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.http.HttpRequestHome;

public class ReleaseActivity extends Activity implements OnClickListener {

	private TextView mTitle;
	private ImageView mBack;
	private EditText mName;
	private TextView mTime;
	private EditText mDay;
	private EditText mPlace;
	private EditText mBody;
	private EditText mPhone;
	private Button mSubmit;
	/**
	 * Opened in onCreate and read only for user_id when the form is submitted.
	 */
	private SharedPreferences shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release);
		// The same "user" file holds the "welcome" flag used by
		// WelcomNewActivity.
		shared = getSharedPreferences("user", MODE_PRIVATE);
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mTitle.setText("发布");
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);

		mName = (EditText) findViewById(R.id.release_name);
		mTime = (TextView) findViewById(R.id.release_tiem);
		mTime.setOnClickListener(this);
		mDay = (EditText) findViewById(R.id.release_day);
		mPlace = (EditText) findViewById(R.id.release_place);
		mBody = (EditText) findViewById(R.id.release_body);
		mPhone = (EditText) findViewById(R.id.release_phone);
		mSubmit = (Button) findViewById(R.id.release_submin);
		mSubmit.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Neither requestCode nor resultCode is checked, so any result that carries an Intent
		// overwrites mTime with its "date" extra.
		super.onActivityResult(requestCode, resultCode, data);
		// no data comes back when the date picker is cancelled
		if (data != null) {
			mTime.setText(data.getStringExtra("date"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_tiem:
			Intent intent = new Intent();
			intent.setClass(this, GetDate.class);
			// Request code 105 is not compared on return; onActivityResult relies only on the
			// presence of data.
			startActivityForResult(intent, 105);
			break;
		case R.id.release_submin:
			// Only the first blank field is reported. For example, if only the name is filled in,
			// the user sees just the "choose a time" toast and nothing is sent.
			if (mName.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请填写活动名称", Toast.LENGTH_SHORT).show();
			} else if (mTime.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请选择活动时间", Toast.LENGTH_SHORT).show();
			} else if (mDay.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请填写活动天数", Toast.LENGTH_SHORT).show();
			} else if (mPlace.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请填写活动地点", Toast.LENGTH_SHORT).show();
			} else if (mBody.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请填写活动内容", Toast.LENGTH_SHORT).show();
			} else if (mPhone.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请填写活动电话", Toast.LENGTH_SHORT).show();
			} else {
				// user_id falls back to null when it was never stored, and it is passed to the
				// request unchanged.
				HttpRequestHome
						.getInstance(this)
						.init(mHandler)
						.ReleaseRequest(mName.getText().toString().trim(),
								mBody.getText().toString().trim(),
								mTime.getText().toString().trim(),
								mDay.getText().toString().trim(),
								mPlace.getText().toString().trim(),
								shared.getString("user_id", null),
								mPhone.getText().toString().trim());
			}
			break;
		case R.id.top_back:
			finish();
			break;
		}

	}

	/**
	 * what 6 shows the reply text and closes the form; 404 shows the text and leaves the form open
	 * for another try. Both cases need a non-null obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				Toast.makeText(ReleaseActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				finish();
				break;
			case 404:
				Toast.makeText(ReleaseActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
