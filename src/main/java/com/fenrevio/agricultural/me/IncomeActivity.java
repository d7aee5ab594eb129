/*
 * Shows the user's income summary and records, and offers withdrawal, withdrawal history,
 * referral-code generation and sharing. onCreate binds the views and sends AccountRequest. Replies
 * reach mHandler by code: 38 fills the summary and records, 39 stores pcode, 41 reports the
 * withdrawal and closes the form, 49 shows the history in a new dialog, and 100 and 404 only
 * toast. The withdrawal form is a Dialog from showTixian whose submit button calls this activity's
 * onClick, so onClick serves both the screen and the dialog.
 */
package com.fenrevio.agricultural.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.Shares;
import com.fenrevio.agricultural.entity.Account;
import com.fenrevio.agricultural.entity.AccountDesc;
import com.fenrevio.agricultural.entity.MessageDetail;
import com.fenrevio.agricultural.http.HttpRequestMe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收益 界面：收益、推荐人数、余额和收益记录；提现表单和提现明细是本界面的对话框
 */
public class IncomeActivity extends Activity implements View.OnClickListener {

	private TextView mTitle, mMoney, mNumber, mYue;
	private ImageView mBack;
	private LinearLayout mLayout;
	private Button mDetail, mGetPcode, mShare;
	private ListView mListView;

	/**
	 * mTixian and the form fields are null until showTixian runs. Code 41 and the message_btn
	 * branch both depend on them.
	 */
	private Dialog mTixian;
	private EditText mName, mTel, mCardNum, mAmount, mBank;
	private RadioGroup mPayType;

	private SharedPreferences mShared;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 38: // 收益状况
				Account account = (Account) msg.obj;
				mMoney.setText(account.getUser_money());
				mNumber.setText(account.getUser_number());
				mYue.setText(account.getUser_left());
				// Each AccountDesc becomes a map with keys msg and time. SimpleAdapter matches
				// those keys to the two TextView ids by their position in the from and to arrays.
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				// getDesc must not be null. An empty list gives an empty ListView.
				for (AccountDesc desc : account.getDesc()) {
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("msg", desc.getChange_desc());
					row.put("time", desc.getChange_time());
					rows.add(row);
				}
				mListView.setAdapter(new SimpleAdapter(IncomeActivity.this, rows, R.layout.list_item_income,
						new String[] { "msg", "time" }, new int[] { R.id.income_item_msg, R.id.income_item_time }));
				break;
			case 39: // 推荐码已生成
				// commit writes to storage before returning, so any later read of pcode sees the
				// new value.
				mShared.edit().putString("pcode", msg.obj.toString()).commit();
				Toast.makeText(IncomeActivity.this, "生成验证码成功!" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 41: // 提现申请的结果
				Toast.makeText(IncomeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				// Code 41 follows a submit from the form, so mTixian has been set by then.
				mTixian.dismiss();
				break;
			case 49: // 提现明细
				ArrayList<MessageDetail> list = (ArrayList<MessageDetail>) msg.obj;
				// With no records, only a toast is shown and no dialog opens.
				if (list.size() == 0) {
					Toast.makeText(IncomeActivity.this, "暂无提现记录", Toast.LENGTH_SHORT).show();
				} else {
					ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
					for (MessageDetail detail : list) {
						HashMap<String, String> row = new HashMap<String, String>();
						row.put("code", detail.getUser_note());
						row.put("money", detail.getAmount());
						row.put("time", detail.getAdd_time());
						records.add(row);
					}
					// The history is fetched and a new dialog built on every tap of the detail
					// button; nothing is cached.
					Dialog dialog = new Dialog(IncomeActivity.this, R.style.MyDialog);
					dialog.setContentView(R.layout.me_income_detail);
					ListView lv = (ListView) dialog.findViewById(R.id.message_lv);
					lv.setAdapter(new SimpleAdapter(IncomeActivity.this, records, R.layout.list_item_deteil,
							new String[] { "code", "money", "time" },
							new int[] { R.id.message_code, R.id.message_money, R.id.message_time }));
					dialog.show();
				}
				break;
			// Code 100 falls through to 404 and only toasts, with no move to login.
			case 100:
			case 404:
				Toast.makeText(IncomeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_income);
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		initViews();
		HttpRequestMe.getInstance(this).init(mHandler)
			.AccountRequest(mShared.getString("user_id", ""));
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("我的收益");
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mMoney = (TextView) findViewById(R.id.income_money);
		mNumber = (TextView) findViewById(R.id.income_number);
		mYue = (TextView) findViewById(R.id.income_yue);
		mLayout = (LinearLayout) findViewById(R.id.income_layout);
		mLayout.setOnClickListener(this);
		mDetail = (Button) findViewById(R.id.income_detail);
		mDetail.setOnClickListener(this);
		mGetPcode = (Button) findViewById(R.id.income_getpcode);
		mGetPcode.setOnClickListener(this);
		mShare = (Button) findViewById(R.id.income_shared);
		mShare.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.income_lv);
	}

	/* 提现表单 */
	private void showTixian() {
		// Each call builds a new dialog and reassigns the fields, so message_btn always reads the
		// newest form.
		mTixian = new Dialog(this, R.style.MyDialog);
		mTixian.setContentView(R.layout.me_tixian);
		mName = (EditText) mTixian.findViewById(R.id.message_name);
		mTel = (EditText) mTixian.findViewById(R.id.message_tel);
		mCardNum = (EditText) mTixian.findViewById(R.id.message_caedNum);
		mAmount = (EditText) mTixian.findViewById(R.id.message_money2);
		mBank = (EditText) mTixian.findViewById(R.id.message_bankstart);
		mPayType = (RadioGroup) mTixian.findViewById(R.id.message_rg);
		// The button click goes to this activity's onClick under case R.id.message_btn.
		mTixian.findViewById(R.id.message_btn).setOnClickListener(this);
		mTixian.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.income_layout:
			showTixian();
			break;
		case R.id.income_detail:
			HttpRequestMe.getInstance(this).init(mHandler)
				.TixianDetailRequest(mShared.getString("user_id", ""));
			break;
		case R.id.income_getpcode:
			HttpRequestMe.getInstance(this).init(mHandler)
				.GetsPcodeRequest(mShared.getString("user_id", ""));
			break;
		case R.id.income_shared:
			Shares.showShareIncome(this);
			break;
		case R.id.message_btn:
			// Name, phone, account and amount are checked in that order, and only the first blank
			// one is reported. mBank is not required and is sent even when empty.
			if (mName.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
			} else if (mTel.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if (mCardNum.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入收款账号", Toast.LENGTH_SHORT).show();
			} else if (mAmount.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
			} else {
				// 支付方式：1 银行卡，2 支付宝，3 微信；收款账号作为备注提交
				String pay_type = "1";
				// Any other checked id, including -1 when nothing is checked, keeps "1".
				if (mPayType.getCheckedRadioButtonId() == R.id.message_rb02) {
					pay_type = "2";
				} else if (mPayType.getCheckedRadioButtonId() == R.id.message_rb03) {
					pay_type = "3";
				}
				// Arguments go in this order: user id, name, phone, bank, pay type, account,
				// amount. The amount is trimmed text with no numeric check here.
				HttpRequestMe.getInstance(this).init(mHandler)
					.TixianRequest(mShared.getString("user_id", ""),
							mName.getText().toString().trim(),
							mTel.getText().toString().trim(),
							mBank.getText().toString().trim(), pay_type,
							mCardNum.getText().toString().trim(),
							mAmount.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}
}
