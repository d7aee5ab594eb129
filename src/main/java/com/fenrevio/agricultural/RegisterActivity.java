/*
 * Collects a phone number, SMS code, nickname, password (entered twice) and a further code, checks
 * them locally, and passes them to HttpRequestUser with mHandler as the reply target. Requesting a
 * code first checks the phone against PHONE. It then starts a ClassCut thread that counts the
 * button down from the shared static countdown while the code request runs. Registering needs
 * yanzheng to pass and the terms box to be ticked, and it shows a loading dialog that mHandler
 * closes on any reply. onDestroy stops the countdown thread and puts countdown back to 60.
 */
package com.fenrevio.agricultural;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.http.HttpRequestUser;
import com.fenrevio.agricultural.weiget.LodingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements OnClickListener {

	private TextView mTitle;
	private Button mGetCode;
	private Button mRegister;
	private ImageView mBack;
	private EditText mPhoneNum;
	private EditText mCode;
	private EditText mNickName;
	private EditText mPassWord;
	private EditText mPassWord2;
	private EditText mPcode;
	private CheckBox mCheck;

	/**
	 * Static, so it is shared by every instance of this screen and outlives a single activity;
	 * ClassCut lowers it, and both ClassCut and onDestroy set it back to 60.
	 */
	private static int countdown = 60;
	/**
	 * Public static values passed unchanged into Register; nothing in this class assigns them, so
	 * they hold whatever other code last stored, or null.
	 */
	public static String mobilec;
	public static String mobile_codec;
	private LodingDialog loadingDialog;
	private Thread mCut;
	/**
	 * Accepts an 11-digit mobile number starting 13, 15, 17 or 18, or a landline written
	 * 0xx-xxxxxxxx or 0xxx-xxxxxxx. For example, 13912345678 and 010-12345678 match, while
	 * 12912345678 does not.
	 */
	private final String PHONE = "^(((13[0-9])|(15([0-9]))|(18[0-9])|(17[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initViews();
	}

	private void initViews() {
		// The terms link shares this listener and is told apart by its id in onClick.
		findViewById(R.id.xieyi).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mTitle.setText("注册");
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mPhoneNum = (EditText) findViewById(R.id.register_phoneNum);
		mCode = (EditText) findViewById(R.id.register_code);
		mGetCode = (Button) findViewById(R.id.register_getcode);
		mGetCode.setOnClickListener(this);
		mNickName = (EditText) findViewById(R.id.register_nickname);
		mPassWord = (EditText) findViewById(R.id.register_password);
		mPassWord2 = (EditText) findViewById(R.id.register_password2);
		mPcode = (EditText) findViewById(R.id.register_pcode);
		mCheck = (CheckBox) findViewById(R.id.register_check);
		mRegister = (Button) findViewById(R.id.register_next);
		mRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_getcode:
			Pattern regex = Pattern.compile(PHONE);
			Matcher matcher = regex.matcher(mPhoneNum.getText().toString());
			boolean flagPhone = matcher.matches();
			// The pattern result is computed first but only consulted after the empty check, so a
			// blank field gets the "enter a number" toast rather than the "wrong number" one.
			if (mPhoneNum.getText().toString().equals("")) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
			} else if (!flagPhone) {
				Toast.makeText(this, "输入手机号码有误", Toast.LENGTH_LONG).show();
			} else {
				// The countdown starts before the request is sent and runs regardless of the
				// reply. The button only becomes unclickable when the first update posted by
				// ClassCut runs on the main thread.
				mCut = new Thread(new ClassCut());
				mCut.start();
				HttpRequestUser.getInstance(this).init(mHandler)
						.GET_CODE(mPhoneNum.getText().toString());
			}
			break;
		case R.id.register_next:
			// When yanzheng fails it has already shown its own toast, and this branch adds a
			// second one.
			if (yanzheng()) {
				if (mCheck.isChecked()) {
					// Kept in a field so that mHandler can dismiss it when the server replies.
					loadingDialog = LodingDialog.DialogFactor(
							RegisterActivity.this, "正在注册...", false);
					// mPcode is sent as typed and may be empty, since yanzheng does not check it.
					HttpRequestUser.getInstance(this).init(mHandler)
							.Register(mPhoneNum.getText().toString(),
									mCode.getText().toString(), mobilec,
									mobile_codec,
									mNickName.getText().toString(),
									mPassWord.getText().toString(),
									mPcode.getText().toString());
				} else {
					Toast.makeText(this, "请确认同意条款！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请确保信息正确！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.xieyi:
			Intent intent = new Intent(RegisterActivity.this, Xieyi.class);
			startActivity(intent);
			break;
		case R.id.top_back:
			finish();
			break;
		}

	}

	/**
	 * Returns true only when phone, code, both passwords and nickname are non-empty and the two
	 * passwords are equal. Values are not trimmed, so a single space counts as filled in. The
	 * phone pattern is not checked here.
	 */
	@SuppressLint("NewApi")
	public boolean yanzheng() {
		boolean valid = false;
		if (mPhoneNum.getText().toString().isEmpty()
				|| mCode.getText().toString().isEmpty()
				|| mPassWord.getText().toString().isEmpty()
				|| mPassWord2.getText().toString().isEmpty()
				|| mNickName.getText().toString().isEmpty()) {
			Toast.makeText(this, "请确保信息完整！", Toast.LENGTH_SHORT).show();
		} else if (!mPassWord.getText().toString()
				.equals(mPassWord2.getText().toString())) {
			Toast.makeText(this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Has no handleMessage and is used only to post ClassCut's button updates onto the main
	 * thread, where this field is created.
	 */
	private Handler mHandlerAll = new Handler() {
	};

	/**
	 * Receives replies from HttpRequestUser and reacts according to msg.what.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// the dialog only exists once registration has been started
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			switch (msg.what) {
			case 2:
				// A non-null obj is taken to mean the code was received; a null obj gives the
				// longer "no code" toast.
				if (msg.obj != null) {
					Toast.makeText(RegisterActivity.this, "收到验证码！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RegisterActivity.this, "收不到验证码！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				Toast.makeText(RegisterActivity.this, "注册成功!",
						Toast.LENGTH_SHORT).show();
				// Closing the screen also runs onDestroy, which stops any countdown still running.
				finish();
				break;
			case 404:
				// Shows obj's text as is, so this case needs a non-null obj.
				Toast.makeText(RegisterActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Runs on its own thread. Every second it lowers countdown and posts the remaining seconds to
	 * the button, keeping it unclickable. At zero it restores the label and clickability. It ends
	 * early when onDestroy interrupts it.
	 */
	class ClassCut implements Runnable {
		@Override
		public void run() {
			// Starting from 60, the first label shows 59 and the last shows 0, about one second
			// apart. The whole countdown takes roughly 60 seconds.
			while (countdown > 0) {
				countdown = countdown - 1;
				// Each posted runnable reads countdown when it runs on the main thread, not when
				// it is posted.
				mHandlerAll.post(new Runnable() {
					@Override
					public void run() {
						mGetCode.setText(" " + countdown + "秒");
						mGetCode.setClickable(false);
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// onDestroy interrupts it: the screen is gone
					return;
				}
			}
			// Reached only when the count reaches zero; an interrupt returns earlier and skips
			// this restore.
			mHandlerAll.post(new Runnable() {
				@Override
				public void run() {
					mGetCode.setText("获取短信验证码");
					mGetCode.setClickable(true);
				}
			});
			// Resets the shared count so the next request starts again from 60.
			countdown = 60;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting wakes the sleep, and the catch in ClassCut returns. countdown is reset here
		// because that early return skips the thread's own reset.
		if (mCut != null) {
			mCut.interrupt();
		}
		countdown = 60;
	}
}
