/*
 * Collects a seller application from six text fields and an agreement checkbox, and checks them
 * when submit is tapped. It then sends them through HttpRequestMe with this activity's handler.
 * Replies come back to mHandler. what 20 shows a success toast and closes the screen. what 404
 * shows the message object's text and leaves the form filled so the user can try again.
 */
package com.fenrevio.agricultural.me;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.http.HttpRequestMe;

/**
 * 代卖商入驻 界面
 */
public class MerchantsActivity extends Activity implements View.OnClickListener {

	private TextView mTitle;
	private ImageView mBack;
	private EditText mName, mPerson, mPhone, mAddress, mBelong, mExplain;
	private CheckBox mCheck;
	private Button mSubmit;

	/**
	 * Created during construction, so it runs on the main thread and can show toasts and call
	 * finish directly. Codes other than 20 and 404 are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20: // 入驻申请已提交
				Toast.makeText(MerchantsActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 404:
				Toast.makeText(MerchantsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_merchants);
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("代卖商入驻");
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mName = (EditText) findViewById(R.id.merchant_name);
		mPerson = (EditText) findViewById(R.id.merchant_person);
		mPhone = (EditText) findViewById(R.id.merchant_phone);
		mAddress = (EditText) findViewById(R.id.merchant_address);
		mBelong = (EditText) findViewById(R.id.merchant_belong);
		mExplain = (EditText) findViewById(R.id.merchant_explain);
		mCheck = (CheckBox) findViewById(R.id.merchant_check);
		mSubmit = (Button) findViewById(R.id.merchant_submit);
		mSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.merchant_submit:
			// Fields are checked top to bottom, and only the first empty one gets a toast. Because
			// of trim, a field holding only spaces such as "   " counts as empty. The request is
			// sent only when all six fields are non-empty and the box is checked.
			if (mName.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入商家名称", Toast.LENGTH_SHORT).show();
			} else if (mPerson.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
			} else if (mPhone.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
			} else if (mAddress.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入商家地址", Toast.LENGTH_SHORT).show();
			} else if (mBelong.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入所属地区", Toast.LENGTH_SHORT).show();
			} else if (mExplain.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入经营说明", Toast.LENGTH_SHORT).show();
			} else if (!mCheck.isChecked()) {
				Toast.makeText(this, "请确认同意条款！", Toast.LENGTH_SHORT).show();
			} else {
				// The same trimmed strings that passed validation are sent, in the order name,
				// contact, phone, address, region and description. The result arrives later in
				// mHandler, not as a return value.
				HttpRequestMe.getInstance(this).init(mHandler)
					.SellerSettle(mName.getText().toString().trim(),
							mPerson.getText().toString().trim(),
							mPhone.getText().toString().trim(),
							mAddress.getText().toString().trim(),
							mBelong.getText().toString().trim(),
							mExplain.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}
}
