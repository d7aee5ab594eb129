/*
 * Walks a user through resetting a forgotten password on one screen with three requests: FIND asks
 * for a code for a phone number that passed the format check, FIND_CHECK sends the number, the
 * typed code and the two static values mobilec and mobile_codec, and FIND_SET sends the number
 * with the new password. Each request is handed mHandler, and its replies drive the screen: 51
 * reveals the new-password layout, 52 shows the server text and closes, and 404 shows the error
 * text. The phone field is read again at every step, so FIND_SET sends whatever number is in the
 * box at that moment.
 */
package com.fenrevio.agricultural;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.http.HttpRequestUser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码：获取验证码，验证，再设新密码
 */
public class ForgetActivity extends Activity implements OnClickListener {

	private TextView mTitle;
	private ImageView mBack;
	private EditText mPhoneNum;
	private EditText mCode;
	private Button mGetCode;
	private Button mNext;
	private LinearLayout mLayout;
	private EditText mPassWord;
	private EditText mPassWord2;
	private Button mUpdate;

	/** HttpRequestUser writes mobilec on the FIND reply and clears both on a failure; the code comes only by SMS. */
	public static String mobilec;
	/**
	 * Both statics are passed unchanged as the last two arguments of FIND_CHECK; because they are
	 * static, a value from one visit to this screen is still there on the next visit until
	 * something overwrites it.
	 */
	public static String mobile_codec;
	/**
	 * Accepts an 11-digit mobile number starting 13, 15, 17 or 18 (a three-character prefix plus
	 * eight digits), or a landline written as a three-digit area code with eight digits or a
	 * four-digit code with seven, such as 0755-1234567. The ^ and $ apply only to the outer
	 * alternatives, but matches() below requires the whole input to fit one alternative anyway.
	 */
	private final String PHONE = "^(((13[0-9])|(15([0-9]))|(18[0-9])|(17[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget);
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mTitle.setText("找回密码");
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mPhoneNum = (EditText) findViewById(R.id.forget_phoneNum);
		mCode = (EditText) findViewById(R.id.forget_inputcode);
		mGetCode = (Button) findViewById(R.id.forget_getcode);
		mGetCode.setOnClickListener(this);
		mNext = (Button) findViewById(R.id.forget_next);
		mNext.setOnClickListener(this);
		mLayout = (LinearLayout) findViewById(R.id.foeget_layout);
		mPassWord = (EditText) findViewById(R.id.foeget_password2);
		mPassWord2 = (EditText) findViewById(R.id.foeget_password3);
		mUpdate = (Button) findViewById(R.id.foeget_updataPsw);
		mUpdate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_getcode:
			Matcher matcher = Pattern.compile(PHONE).matcher(mPhoneNum.getText().toString());
			// The empty check runs first so a blank field gets its own message rather than the
			// format error; the matcher built above is used only in the non-empty branch.
			if (mPhoneNum.getText().toString().equals("")) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
			} else if (!matcher.matches()) {
				Toast.makeText(this, "输入手机号码有误", Toast.LENGTH_LONG).show();
			} else {
				HttpRequestUser.getInstance(this).init(mHandler)
						.FIND(mPhoneNum.getText().toString());
			}
			break;
		case R.id.forget_next:
			// Only presence is checked here; the server judges the code itself, and its success
			// reply (51) reveals the password fields.
			if (mPhoneNum.getText().toString().equals("")
					|| mCode.getText().toString().equals("")) {
				Toast.makeText(this, "请输入手机号码和验证码", Toast.LENGTH_SHORT).show();
			} else {
				HttpRequestUser.getInstance(this).init(mHandler)
						.FIND_CHECK(mPhoneNum.getText().toString(),
								mCode.getText().toString(), mobilec, mobile_codec);
			}
			break;
		case R.id.foeget_updataPsw:
			if (mPassWord.getText().toString().equals("")) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			} else if (!mPassWord.getText().toString()
					.equals(mPassWord2.getText().toString())) {
				Toast.makeText(this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
			} else {
				HttpRequestUser.getInstance(this).init(mHandler)
						.FIND_SET(mPhoneNum.getText().toString(),
								mPassWord.getText().toString());
			}
			break;
		case R.id.top_back:
			finish();
			break;
		}
	}

	/** 51: the code is right, show the new password panel; 52: password set; 404: the text in obj. */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 51:
				mLayout.setVisibility(View.VISIBLE);
				break;
			case 52:
				Toast.makeText(ForgetActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 404:
				Toast.makeText(ForgetActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
}
