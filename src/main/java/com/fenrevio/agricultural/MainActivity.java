/*
 * Hosts the app's four tabs in one fragment container and starts the requests this screen needs
 * when it is created. onCreate fills the static shared, wm and width fields, then, through
 * mHandler, asks for home banners, checks for an update with the installed version code and, if no
 * area_id is saved, fetches the village list. Replies arrive on mHandler: 70 replaces the static
 * banners list, 69 and 404 show text, and 16 opens a picker whose choice is saved as area_id. The
 * radio group swaps tabs, and the release button opens ReleaseActivity.
 */
package com.fenrevio.agricultural;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fenrevio.agricultural.adapter.AreaAdapter;
import com.fenrevio.agricultural.entity.Area;
import com.fenrevio.agricultural.entity.Banner;
import com.fenrevio.agricultural.fragment.Fragment_busines;
import com.fenrevio.agricultural.fragment.Fragment_convenience;
import com.fenrevio.agricultural.fragment.Fragment_home;
import com.fenrevio.agricultural.fragment.Fragment_me;
import com.fenrevio.agricultural.http.HttpRequestHome;
import com.fenrevio.agricultural.http.HttpRequestUser;

import java.util.ArrayList;

/**
 * 主界面：首页、便民、商家、我 四个标签
 */
public class MainActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * These public statics are assigned in onCreate; until then shared and wm are null and width
	 * is 0.
	 */
	public static SharedPreferences shared;
	public static int width;
	public static WindowManager wm;
	// Fragment_home polls its size, so it is never null.
	public static ArrayList<Banner> banners = new ArrayList<Banner>();
	private RadioGroup mRadioGroup;
	private ImageView mRelease;
	private ArrayList<Area> mAreaList;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 70:
				/**
				 * 首页滚动图片
				 */
				banners = (ArrayList<Banner>) msg.obj;
				break;
			case 69:
				/**
				 * 检查更新
				 */
				Toast.makeText(MainActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 16:
				/**
				 * 选择村子
				 */
				mAreaList = (ArrayList<Area>) msg.obj;
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("请选择所在村子")
						.setAdapter(new AreaAdapter(MainActivity.this, mAreaList),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The tapped row index maps directly into mAreaList, the
										// same list the adapter displays. If the dialog is
										// dismissed without a tap, area_id stays unset and
										// onCreate asks again the next time this activity is
										// created.
										shared.edit()
												.putString("area_id",
														mAreaList.get(which).getId())
												.commit();
									}
								}).show();
				break;
			case 404:
				Toast.makeText(MainActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		shared = getSharedPreferences("user", MODE_PRIVATE);
		wm = getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		/**
		 * 请求 首页滚动图片
		 */
		HttpRequestHome.getInstance(this).init(mHandler).BannerRequest("index");
		/**
		 * 检查更新
		 */
		HttpRequestHome.getInstance(this).init(mHandler)
				.CheckRequest(GetVersionCode());
		/**
		 * 还没有选择村子
		 */
		if (shared.getString("area_id", null) == null) {
			HttpRequestUser.getInstance(this).init(mHandler).GetArea();
		}
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup02);
		mRadioGroup.setOnCheckedChangeListener(this);
		mRelease = (ImageView) findViewById(R.id.home_release);
		mRelease.setOnClickListener(this);
		// The home tab is shown at start-up by this direct replace rather than through
		// onCheckedChanged.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment, new Fragment_home()).commit();
	}

	private String GetVersionCode() {
		String versionCode;
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			// For example, versionCode 12 becomes "12"; if the package lookup fails, the empty
			// string is sent instead.
			versionCode = info.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCode = "";
		}
		return versionCode;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 每次切换都新建标签页，回到标签时重新加载
		Fragment fragment = new Fragment_home();
		// Any id not listed below, including the first tab's, keeps the home fragment created
		// above.
		switch (checkedId) {
		case R.id.rb_main_02:
			fragment = new Fragment_convenience();
			break;
		case R.id.rb_main_03:
			fragment = new Fragment_busines();
			break;
		case R.id.rb_main_04:
			fragment = new Fragment_me();
			break;
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_release:
			/**
			 * 发布活动
			 */
			Intent intent = new Intent();
			intent.setClass(this, ReleaseActivity.class);
			startActivity(intent);
			break;
		}
	}
}
