/*
 * Shows the goods type grid and opens the goods list for the chosen type. onCreate asks
 * HttpRequestHome for the categories, with mHandler as the reply target. A reply with code 4
 * replaces mList and puts a new GoodsTypeAdapter on the grid, and a 404 reply shows its text as a
 * toast. Tapping a cell passes that type's children as "list" and its cat_id as "type_id", the two
 * extras GoodsListActivity reads.
 */
package com.fenrevio.agricultural.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.adapter.GoodsTypeAdapter;
import com.fenrevio.agricultural.entity.Type;
import com.fenrevio.agricultural.http.HttpRequestHome;

import java.util.ArrayList;

public class GoodsTypeActivity extends Activity implements 
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView mTitle;
	private ImageView mBack;
	private GridView mGridView;
	private ArrayList<Type> mList;
	private GoodsTypeAdapter mAdapter;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.i("tag","tag="+msg.what);

			switch (msg.what) {
			case 4:
				mList = (ArrayList<Type>) msg.obj;
				mAdapter = new GoodsTypeAdapter(GoodsTypeActivity.this, mList);
				mGridView.setAdapter(mAdapter);
				break;
			case 404:
				Toast.makeText(GoodsTypeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default :
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_type);
		HttpRequestHome.getInstance(GoodsTypeActivity.this).init(mHandler).CategoryRequest();
		initData();
		initViews();
	}
	
	private void initData() {
		// mList starts empty; until the first reply arrives the grid has no adapter and so no
		// cells to tap.
		mList = new ArrayList<Type>();
	}

	/**
	 * 
	 * @Title: initViews
	 * @Description: 初始化控件 
	 * @return void
	 */
	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("农资产品分类");
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.goods_gridview);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
			Intent i = new Intent();
			// Grid positions index mList directly, with no header offset.
			i.putExtra("list",mList.get(position).getChildren());
			i.putExtra("type_id",mList.get(position).getCat_id());
			i.setClass(GoodsTypeActivity.this, GoodsListActivity.class);
			startActivity(i);
	}
}
