/*
 * Lists the user's shipping addresses. It either opens the tapped address for editing or, when
 * started with action "setDefalt", makes it the default and returns it to the caller. The list is
 * requested in onCreate and again in onRestart, and message 55 shows either the list or an empty
 * placeholder. Message 100 starts a login with the stored username and password, and case 1
 * rewrites the "user" preferences from the returned User and then requests the list again.
 */
package com.fenrevio.agricultural.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.adapter.AddressAdapter;
import com.fenrevio.agricultural.entity.AddressManager;
import com.fenrevio.agricultural.entity.User;
import com.fenrevio.agricultural.http.HttpRequestMe;
import com.fenrevio.agricultural.http.HttpRequestUser;

import java.util.ArrayList;

/**
 * 收货地址 界面
 */
public class AddressManagerActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mTitle, mRigth;
	private ImageView mBack;
	private RelativeLayout mRelativeLayout;
		
	private ListView mListView;
	private AddressAdapter mAdapter;
	/**
	 * Replaced by each list reply. onItemClick reads it by position, so it must be the list the
	 * adapter shows.
	 */
	private ArrayList<AddressManager> mList;
	
	private SharedPreferences mShared;
	/**
	 * Intent action captured at creation; "setDefalt" selects picker mode in onItemClick.
	 */
	private String action;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(AddressManagerActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				User user = (User) msg.obj;
				Log.i("aaaa", "---aaa"+user.getUser_name());
				// These are the same "user" preferences that mShared reads, and commit writes
				// synchronously, so the AddressList call below sends the fresh sid and uid.
				SharedPreferences shared = getSharedPreferences("user", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = shared.edit();
				editor.putBoolean("login", true);
				editor.putString("uid", user.getUid());
				editor.putString("sid", user.getSid());
				editor.putString("user_id", user.getUser_id());
				editor.putString("name", user.getUser_name());
				editor.putString("face_img", user.getFace_img());
				editor.putString("birthday", user.getBirthday());
				editor.putString("sex", user.getSex());
				editor.putString("nickname", user.getNickname());
				editor.putString("address", user.getAddress());
				editor.putString("pcode", user.getPcode());
				editor.putString("province", user.getProvince());
				editor.putString("city", user.getCity());
				editor.putString("district", user.getDistrict());
				editor.putString("rank_level", user.getRank_level());
				editor.commit();
				
				HttpRequestMe.getInstance(AddressManagerActivity.this).init(mHandler)
					.AddressList(mShared.getString("sid", ""), mShared.getString("uid", ""));
				break;
			case 100://判断登陆时间过期没有
				// Logs in again with the saved credentials; case 1 above handles a User reply by
				// saving it and repeating the list request.
				HttpRequestUser.getInstance(AddressManagerActivity.this).init(mHandler)
					.LoginRequest(mShared.getString("username", ""),
							mShared.getString("password", ""));
				break;
			case 55://收货地址列表信息
				mList = (ArrayList<AddressManager>) msg.obj;
				
				// An empty list hides the ListView and shows the me_address_none layout. A
				// non-empty list does the reverse and builds a fresh adapter.
				if (mList.size() == 0) {
					mRelativeLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				} else {
					mRelativeLayout.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mAdapter = new AddressAdapter(AddressManagerActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_address_manager);
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		action = getIntent().getAction();
		// The request is sent before initData and initViews. Both still run before this
		// main-thread handler can process the reply, and the empty mList set in initData is later
		// replaced by it.
		HttpRequestMe.getInstance(AddressManagerActivity.this).init(mHandler)
			.AddressList(mShared.getString("sid", ""), mShared.getString("uid", ""));
		initData();
		initViews();
	}
	
	private void initData() {
		mList = new ArrayList<AddressManager>();
	}
	
	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("收货地址");
		mRigth = (TextView) findViewById(R.id.top_rigth);
		mRigth.setText("添加");
		mRigth.setOnClickListener(this);
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		
		mRelativeLayout = (RelativeLayout) findViewById(R.id.me_address_none);
		mListView = (ListView) findViewById(R.id.address_list);
		mListView.setOnItemClickListener(this);
		
		mBack.setOnClickListener(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		HttpRequestMe.getInstance(AddressManagerActivity.this).init(mHandler)
			.AddressList(mShared.getString("sid", ""), mShared.getString("uid", ""));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_rigth:
			Intent intent = new Intent();
			intent.setClass(AddressManagerActivity.this, AddressAddActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Picker mode asks for this address to become the default. It then returns the consignee,
		// address and region names with RESULT_OK and closes at once, without waiting for the
		// SetDefault reply.
		if(action!=null && action.equals("setDefalt")){
			AddressManager addressmanager = mList.get(position);
			HttpRequestMe.getInstance(AddressManagerActivity.this).init(mHandler)
				.SetDefault(mShared.getString("sid", ""), mShared.getString("uid", ""),addressmanager.getId());
			Intent data = new Intent();  
			data.putExtra("consignee", addressmanager.getConsignee());  
			data.putExtra("address", addressmanager.getAddress());  
			data.putExtra("province", addressmanager.getProvince_name());
			data.putExtra("city", addressmanager.getCity_name());
			data.putExtra("district", addressmanager.getDistrict_name());
			setResult(RESULT_OK, data);  
			finish();
		}else{
			// Edit mode passes the id, contact details and region names to AddressUpdateActivity;
			// onRestart reloads the list when the user comes back.
			AddressManager addressManager = mList.get(position);
			Intent intent = new Intent();
			intent.putExtra("id", addressManager.getId());
			intent.putExtra("consignee", addressManager.getConsignee());
			intent.putExtra("address", addressManager.getAddress());
			intent.putExtra("mobile", addressManager.getTle());
			intent.putExtra("province", addressManager.getProvince_name());
			intent.putExtra("city", addressManager.getCity_name());
			intent.putExtra("district", addressManager.getDistrict_name());
			intent.setClass(AddressManagerActivity.this, AddressUpdateActivity.class);
			startActivity(intent);
		}
		
	}
	
}
