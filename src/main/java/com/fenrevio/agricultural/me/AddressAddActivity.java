/*
 * Collects a new shipping address and submits it. On start the province list is requested; each
 * province choice requests its cities and each city choice requests its districts, and the chosen
 * ids are kept for submission. Both submit buttons run the same checks on name, phone and detail
 * before calling AddressAdd, and the default button first sets default_id to "1". Replies arrive
 * at mHandler by message code: region lists replace spinner adapters, 56 shows a toast and closes
 * the screen, and 100 opens the login screen.
 */
package com.fenrevio.agricultural.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.LoginActivity;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.adapter.ProvinceAdapter;
import com.fenrevio.agricultural.entity.Regions;
import com.fenrevio.agricultural.http.HttpRequestMe;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加收货地址 界面
 */
public class AddressAddActivity extends Activity implements View.OnClickListener{

	private TextView mTitle, mRight;
	
	private EditText mAddress_name, mAddress_telNum, mAddress_detail;
	private ImageView mBack;
	private Button mDefault;
	
	private Spinner province_name, city_name, district_name;
	private ProvinceAdapter mAdapter;
	
	/**
	 * Value passed to Region_Province when the screen opens.
	 */
	private String id = "1";
	/**
	 * Sent as the last AddressAdd argument. It is "0" unless the default button has been pressed,
	 * which sets it to "1".
	 */
	private String default_id = "0";
	/**
	 * Each list backs one spinner and is replaced whole when its region reply arrives. The
	 * selection listeners index into it by position, so it must match the adapter that spinner is
	 * showing.
	 */
	private ArrayList<Regions> list_province_name = new ArrayList<Regions>();
	private ArrayList<Regions> list_city_name = new ArrayList<Regions>();
	private ArrayList<Regions> list_district_name = new ArrayList<Regions>();
	
	/**
	 * Region ids of the current spinner selections. Each stays null until its spinner reports a
	 * selection.
	 */
	private String province_id, city_id, county_id;
	
	private SharedPreferences mShared;
	
	/*
	 * 正则表达式对电话、手机号判断
	 */	
	private final String PHONE = "^(((13[0-9])|(15([0-9]))|(18[0-9])|(17[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";
	/*
	 * 正则表达式对电邮判断
	 */
	private final String EMAIL = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
	
	/**
	 * Dispatches on msg.what; msg.obj carries either the text to show or the region list for the
	 * matching spinner.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(AddressAddActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 56://添加地址成功
				Toast.makeText(AddressAddActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 65:
				// Each region reply installs a new adapter, and mAdapter refers only to the most
				// recent one, not to a fixed spinner.
				list_province_name = (ArrayList<Regions>) msg.obj;
				mAdapter = new ProvinceAdapter(AddressAddActivity.this, list_province_name);
				province_name.setAdapter(mAdapter);
				break;
			case 66:
				list_city_name = (ArrayList<Regions>) msg.obj;
				mAdapter = new ProvinceAdapter(AddressAddActivity.this, list_city_name);
				city_name.setAdapter(mAdapter);
				break;
			case 67:
				list_district_name = (ArrayList<Regions>) msg.obj;
				mAdapter = new ProvinceAdapter(AddressAddActivity.this, list_district_name);
				district_name.setAdapter(mAdapter);
				break;
			case 100: // 网络信息过期，引导用户重新登录
				Toast.makeText(AddressAddActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				// Opens the login screen without finishing this one, so the form stays underneath.
				Intent intent = new Intent();
				intent.setClass(AddressAddActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adderss_add);
		// The same "user" preferences that supply sid and uid at submit time.
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		initViews();
	}
	
	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mRight = (TextView) findViewById(R.id.top_rigth);
		mTitle.setText("添加收货地址");
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mRight.setText("完成");
		mRight.setOnClickListener(this);
		
		mDefault = (Button) findViewById(R.id.add_address_default);
		mDefault.setOnClickListener(this);
		
		mAddress_name = (EditText) findViewById(R.id.add_address_name);
		mAddress_telNum = (EditText) findViewById(R.id.add_address_telNum);
		mAddress_detail = (EditText) findViewById(R.id.add_address_detail);
		
		province_name = (Spinner) findViewById(R.id.province_name);
		// Starts the cascade: the province reply fills province_name, and its selection listener
		// then requests that province's cities.
		HttpRequestMe.getInstance(AddressAddActivity.this).init(mHandler).Region_Province(id);
		province_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes list_province_name, the list given to the current adapter in
				// the 65 branch.
				Regions regions = list_province_name.get(position);
				province_id = regions.getId();
				HttpRequestMe.getInstance(AddressAddActivity.this).init(mHandler).Region_City(province_id);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		city_name = (Spinner) findViewById(R.id.city_name);
		city_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Regions regions = list_city_name.get(position);
				city_id = regions.getId();
				// Requests the districts of the chosen city. A new province choice reloads cities,
				// which reloads districts, so county_id follows the latest city.
				HttpRequestMe.getInstance(AddressAddActivity.this).init(mHandler).Region_County(city_id);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		district_name = (Spinner) findViewById(R.id.district_name);
		district_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Regions regions = list_district_name.get(position);
				county_id = regions.getId();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		/*
		 * 正则表达式判断手机号
		 */
		Pattern regexP = Pattern
				.compile(PHONE);
		// The phone check runs on every click, including back, because it is computed before the
		// switch; only the two submit branches read flagPhone.
		Matcher matcher = regexP.matcher(mAddress_telNum.getText().toString());
		boolean flagPhone = matcher.matches();
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.add_address_default://设为默认地址
			if(mAddress_name.getText() == null || mAddress_name.getText().toString().equals("")){
				Toast.makeText(AddressAddActivity.this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
			}else if(mAddress_telNum.getText() == null || mAddress_telNum.getText().toString().equals("")){
				Toast.makeText(AddressAddActivity.this, "请输入电话号码", Toast.LENGTH_SHORT).show();
			}else if(flagPhone == false){
				Toast.makeText(AddressAddActivity.this, "输入手机号码有误", Toast.LENGTH_LONG).show();
			}else if(mAddress_detail.getText() == null || mAddress_detail.getText().toString().equals("")){
				Toast.makeText(AddressAddActivity.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
			}else{
				// default_id keeps this value afterwards, so later submissions from this screen
				// also send "1".
				default_id = "1";
				HttpRequestMe.getInstance(AddressAddActivity.this).init(mHandler)
				.AddressAdd(mShared.getString("sid", ""), mShared.getString("uid", ""),
						mAddress_name.getText().toString().trim(), province_id, city_id, county_id,
						mAddress_detail.getText().toString().trim(), mAddress_telNum.getText().toString().trim(),
						default_id);
			}
			break;
		case R.id.top_rigth:
			if(mAddress_name.getText() == null || mAddress_name.getText().toString().equals("")){
				Toast.makeText(AddressAddActivity.this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
			}else if(mAddress_telNum.getText() == null || mAddress_telNum.getText().toString().equals("")){
				Toast.makeText(AddressAddActivity.this, "请输入电话号码", Toast.LENGTH_SHORT).show();
			}else if(flagPhone == false){
				Toast.makeText(AddressAddActivity.this, "输入手机号码有误", Toast.LENGTH_LONG).show();
			}else if(mAddress_detail.getText() == null || mAddress_detail.getText().toString().equals("")){
				Toast.makeText(AddressAddActivity.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
			}else{
				// Same request as the default button, sending default_id as it stands: "0" unless
				// the default button was pressed earlier.
				HttpRequestMe.getInstance(AddressAddActivity.this).init(mHandler)
				.AddressAdd(mShared.getString("sid", ""), mShared.getString("uid", ""),
						mAddress_name.getText().toString().trim(), province_id, city_id, county_id,
						mAddress_detail.getText().toString().trim(), mAddress_telNum.getText().toString().trim(),
						default_id);
			}
			break;
		default:
			break;
		}
	}
	

}
