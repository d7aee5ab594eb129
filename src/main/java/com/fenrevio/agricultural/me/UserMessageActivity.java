/*
 * Edits the profile fields cached in the "user" preferences. The form is filled from them, and the
 * edited values are sent with HttpRequestUser when the right title button is tapped. They are
 * written back to the preferences only after a what 81 reply. The birthday comes from the GetDate
 * screen as an activity result, and the sex radio group keeps the sex string in step with the
 * selection. Province, city and district are not editable here, and their stored values are sent
 * again unchanged.
 */
package com.fenrevio.agricultural.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.GetDate;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.http.HttpRequestUser;

/**
 * 个人信息 界面
 */
public class UserMessageActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView mTitle, mRigth, mBirthday;
	private ImageView mBack;
	private EditText mNickName, mAddress;
	private RadioGroup mSex;
	private SharedPreferences mShared;
	private String sex; // 男 = "1"，女 = "2"，和登录返回的一致

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 81:
				SharedPreferences.Editor editor = mShared.edit();
				// Values are read from the views when the reply arrives, not captured when the
				// request was sent.
				editor.putString("nickname", mNickName.getText().toString().trim());
				editor.putString("sex", sex);
				editor.putString("birthday", mBirthday.getText().toString());
				editor.putString("address", mAddress.getText().toString().trim());
				editor.commit();
				Toast.makeText(UserMessageActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 404:
				Toast.makeText(UserMessageActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_msg);
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mRigth = (TextView) findViewById(R.id.top_rigth);
		mTitle.setText("个人信息");
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mRigth.setText("保存");
		mRigth.setOnClickListener(this);

		mNickName = (EditText) findViewById(R.id.user_message_nickname);
		mNickName.setText(mShared.getString("nickname", ""));
		mSex = (RadioGroup) findViewById(R.id.user_message_sex);
		// An unset or unknown stored value leaves both buttons unchecked, and sex keeps that raw
		// value until the user picks one.
		sex = mShared.getString("sex", "");
		if (sex.equals("1")) {
			mSex.check(R.id.sex_rb02);
		} else if (sex.equals("2")) {
			mSex.check(R.id.sex_rb03);
		}
		// The listener is attached after the initial check, so restoring the stored value does not
		// run onCheckedChanged.
		mSex.setOnCheckedChangeListener(this);
		mBirthday = (TextView) findViewById(R.id.user_message_birthday);
		mBirthday.setText(mShared.getString("birthday", ""));
		mBirthday.setOnClickListener(this);
		mAddress = (EditText) findViewById(R.id.user_message_address);
		mAddress.setText(mShared.getString("address", ""));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than sex_rb02 maps to "2".
		sex = checkedId == R.id.sex_rb02 ? "1" : "2";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked. When data is null, for example when GetDate closes
		// without setting a result, the old birthday stays.
		if (data != null) {
			mBirthday.setText(data.getStringExtra("date"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_message_birthday:
			Intent intent = new Intent();
			intent.setClass(this, GetDate.class);
			startActivityForResult(intent, 105);
			break;
		case R.id.top_rigth:
			// Only the nickname is required. An empty sex, birthday or address is sent as it is.
			if (mNickName.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
				break;
			}
			HttpRequestUser.getInstance(this).init(mHandler)
					.UPDATE_INFO(mShared.getString("user_id", ""),
							mNickName.getText().toString().trim(), sex,
							mBirthday.getText().toString(),
							mShared.getString("province", ""),
							mShared.getString("city", ""),
							mShared.getString("district", ""),
							mAddress.getText().toString().trim());
			break;
		case R.id.top_back:
			finish();
			break;
		}
	}
}
