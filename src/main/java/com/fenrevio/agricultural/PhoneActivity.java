/*
 * Shows a fixed list of public service phone numbers and calls the one that is tapped. initData
 * builds one map per entry from three parallel arrays, and initViews binds those maps to list rows
 * with a SimpleAdapter; initData has to run first because the adapter is given mList. A row tap
 * uses its position to choose the number to call.
 */
package com.fenrevio.agricultural;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 便民电话，点击拨打
 */
public class PhoneActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView mTitle;
	private ImageView mBack;
	private ListView mListView;
	private ArrayList<HashMap<String, Object>> mList;
	private String[] mPhoneName;
	private String[] mPhoneTel;
	private int[] mPhoneImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone);
		initData();
		initViews();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The three arrays are read at the same index, so each must hold 13 entries in the same
		// order; a shorter mPhoneTel or mPhoneImg would throw in the loop below.
		mPhoneName = new String[] { "三农服务热线", "报警电话", "火警电话", "急救电话",
				"交通事故报警", "天气预报", "供电服务热线", "消费者投诉举报", "价格举报",
				"人社服务热线", "卫生健康热线", "法律援助热线", "政务服务便民热线" };
		mPhoneTel = new String[] { "12316", "110", "119", "120", "122",
				"12121", "95598", "12315", "12358", "12333", "12320", "12348",
				"12345" };
		mPhoneImg = new int[] { R.drawable.phone01, R.drawable.phone02,
				R.drawable.phone03, R.drawable.phone04, R.drawable.phone05,
				R.drawable.phone06, R.drawable.phone07, R.drawable.phone08,
				R.drawable.phone09, R.drawable.phone10, R.drawable.phone11,
				R.drawable.phone12, R.drawable.phone13 };
		mList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < mPhoneName.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("img", mPhoneImg[i]);
			map.put("name", mPhoneName[i]);
			map.put("tel", mPhoneTel[i]);
			mList.add(map);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("便民电话");
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.phone_list);
		// The key array and the id array pair up by position: img goes to the icon, and name and
		// tel go to the two text views. SimpleAdapter shows the Integer stored under img as a
		// drawable resource.
		mListView.setAdapter(new SimpleAdapter(this, mList,
				R.layout.list_item_phone, new String[] { "img", "name", "tel" },
				new int[] { R.id.phone_item_img, R.id.phone_item_name,
						R.id.phone_item_tel }));
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ACTION_CALL places the call without stopping at the dialer first, which Android permits
		// only with the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ mPhoneTel[position]));// 用intent启动拨打电话
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}
}
