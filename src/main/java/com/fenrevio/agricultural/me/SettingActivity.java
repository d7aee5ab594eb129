/*
 * Settings screen whose single click handler serves both the screen's rows and the submit button
 * of a customer-service message dialog. Opening the dialog binds its three fields to the
 * activity's fields. Submitting sends them with the stored user_id through HttpRequestMe, and the
 * what 68 reply dismisses the dialog. Logging out clears the login flag in the "user" preferences
 * and closes the screen.
 */
package com.fenrevio.agricultural.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.http.HttpRequestMe;

/**
 * 设置 界面
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	private TextView mTitle;
	private ImageView mBack;
	private Dialog mDialog; // 客服留言
	private EditText mName, mTel, mMessage;
	private SharedPreferences mShared;

	/**
	 * Unlike what 68, a 404 reply leaves the dialog open so the user can send again.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 68:
				Toast.makeText(SettingActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
				break;
			case 404:
				Toast.makeText(SettingActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting);
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mTitle.setText("设置");
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		findViewById(R.id.setting_kefu).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
		findViewById(R.id.setting_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_kefu:
			// Each tap builds a new dialog and rebinds mName, mTel and mMessage to its fields.
			// custom_submit reaches this handler only after that, so those fields are set when
			// they are read.
			mDialog = new Dialog(this, R.style.MyDialog);
			mDialog.setContentView(R.layout.custom_service_massage);
			mName = (EditText) mDialog.findViewById(R.id.custom_name);
			mTel = (EditText) mDialog.findViewById(R.id.custom_tel);
			mMessage = (EditText) mDialog.findViewById(R.id.custom_message);
			mDialog.findViewById(R.id.custom_submit).setOnClickListener(this);
			mDialog.show();
			break;
		case R.id.custom_submit:
			// All three trimmed fields must be non-empty, and one toast covers any missing field.
			if (mName.getText().toString().trim().equals("")
					|| mTel.getText().toString().trim().equals("")
					|| mMessage.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请确保信息完整！", Toast.LENGTH_SHORT).show();
			} else {
				HttpRequestMe.getInstance(this).init(mHandler)
						.Opinion(mShared.getString("user_id", ""),
								mName.getText().toString().trim(),
								mTel.getText().toString().trim(),
								mMessage.getText().toString().trim());
			}
			break;
		case R.id.setting_about:
			Intent intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_exit:
			// 退出登录，"我" 页面回来时显示未登录
			mShared.edit().putBoolean("login", false).commit();
			finish();
			break;
		case R.id.top_back:
			finish();
			break;
		}
	}
}
