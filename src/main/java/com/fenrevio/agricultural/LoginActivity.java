/*
 * Signs a user in and keeps the session in the "user" SharedPreferences file, the same file
 * MainActivity and VipActivity read. Non-empty fields start LoginRequest with mHandler behind a
 * loading dialog; the handler dismisses the dialog on any reply, and on success it stores the
 * returned User through saveUser, saves the typed credentials and closes. The header's right text
 * opens registration and the forget link opens password recovery.
 */
package com.fenrevio.agricultural;

import android.app.Activity;
import android.content.Context;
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

import com.fenrevio.agricultural.entity.User;
import com.fenrevio.agricultural.http.HttpRequestUser;
import com.fenrevio.agricultural.weiget.LodingDialog;

/**
 * 登录
 */
public class LoginActivity extends Activity implements OnClickListener {

	private TextView mTitle, mRigth, mForget;
	private ImageView mBack;
	private EditText mUserName;
	private EditText mPassWord;
	private Button mSubmit;
	private LodingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mRigth = (TextView) findViewById(R.id.top_rigth);
		mTitle.setText("登录");
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mRigth.setText("注册");
		mRigth.setOnClickListener(this);
		mUserName = (EditText) findViewById(R.id.login_username);
		mPassWord = (EditText) findViewById(R.id.login_password);
		mSubmit = (Button) findViewById(R.id.login_submit);
		mSubmit.setOnClickListener(this);
		mForget = (TextView) findViewById(R.id.forget);
		mForget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built up front and gets a target only in the two branches that start
		// another screen.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.login_submit:
			// The username is trimmed both for this check and for sending, but the password is
			// used exactly as typed, so a password made of spaces passes this check.
			if (mUserName.getText().toString().trim().equals("")
					|| mPassWord.getText().toString().equals("")) {
				Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			} else {
				loadingDialog = LodingDialog.DialogFactor(this, "正在登录...", false);
				HttpRequestUser.getInstance(this).init(mHandler)
						.LoginRequest(mUserName.getText().toString().trim(),
								mPassWord.getText().toString());
			}
			break;
		case R.id.forget:
			intent.setClass(this, ForgetActivity.class);
			startActivity(intent);
			break;
		case R.id.top_rigth:
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.top_back:
			finish();
			break;
		}
	}

	/**
	 * Stores the logged-in User in "user" as GoodsDetailActivity does.
	 */
	public static void saveUser(Context context, User user) {
		// All keys go into one editor and are written together by commit(), which blocks until the
		// file is saved; login is set to true alongside them, so a reader can test that one flag.
		SharedPreferences.Editor mEdit = context.getSharedPreferences("user", MODE_PRIVATE).edit();
		mEdit.putBoolean("login", true);
		mEdit.putString("uid", user.getUid());
		mEdit.putString("sid", user.getSid());
		mEdit.putString("user_id", user.getUser_id());
		mEdit.putString("name", user.getUser_name());
		mEdit.putString("face_img", user.getFace_img());
		mEdit.putString("birthday", user.getBirthday());
		mEdit.putString("sex", user.getSex());
		mEdit.putString("nickname", user.getNickname());
		mEdit.putString("address", user.getAddress());
		mEdit.putString("pcode", user.getPcode());
		mEdit.putString("province", user.getProvince());
		mEdit.putString("city", user.getCity());
		mEdit.putString("district", user.getDistrict());
		mEdit.putString("rank_level", user.getRank_level());
		mEdit.commit();
	}

	/**
	 * 1 carries the User: store it and close. HttpRequestUser sends a 3 after it, which needs
	 * nothing here. 404 shows the text in obj.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the switch so it closes on every reply code,
			// including codes the switch ignores.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				saveUser(LoginActivity.this, (User) msg.obj);
				// 重新登录时用
				SharedPreferences.Editor mEdit = getSharedPreferences("user", MODE_PRIVATE).edit();
				mEdit.putString("username", mUserName.getText().toString().trim());
				mEdit.putString("password", mPassWord.getText().toString());
				mEdit.commit();
				Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 404:
				Toast.makeText(LoginActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
}
