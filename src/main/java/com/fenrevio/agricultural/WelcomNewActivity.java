/*
 * Shows a two-page welcome pager and turns to the second page after one second. One second after
 * the second page is selected, it leaves for the next screen. That screen depends on the "welcome"
 * flag in the "user" preferences: the first run sets the flag and goes to WZActivity, and later
 * runs go to MainActivity. isForeground is true only between onResume and onPause.
 */
package com.fenrevio.agricultural;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.ShareSDK;

import com.fenrevio.agricultural.adapter.WZAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomNewActivity extends Activity {

	private ArrayList<View> mViewList;
	private WZAdapter mAdapter;
	private ViewPager mViewPager;

	public static boolean isForeground = false;
	public static String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wz_main);
		ShareSDK.initSDK(this);
		mViewPager = (ViewPager) findViewById(R.id.vp);
		initData();
		// A freshly adapted pager sits on page 0, so the automatic switch to page 1 is scheduled.
		if (mViewPager.getCurrentItem() == 0) {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The timer runs on its own thread; the pager is turned on the main thread.
					runOnUiThread(new Runnable() {
						public void run() {
							// Selecting page 1 here fires onPageSelected, which starts the second
							// timer.
							mViewPager.setCurrentItem(1);
						}
					});
				}
			}, 1000);
		}
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page 1 reached by the timer or by a swipe starts timerTask, and each new
				// selection of page 1 schedules another one.
				if (position == 1) {
					timerTask();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initData() {
		mViewList = new ArrayList<View>();

		LayoutInflater inflater = getLayoutInflater();
		View view1 = inflater.inflate(R.layout.welcome_new1, null);
		View view2 = inflater.inflate(R.layout.welcome_new2, null);
		mViewList.add(view1);
		mViewList.add(view2);
		mAdapter = new WZAdapter(mViewList);
		mViewPager.setAdapter(mAdapter);
	}

	private EditText msgText;

	private void setCostomMsg(String msg) {
		if (null != msgText) {
			msgText.setText(msg);
			msgText.setVisibility(android.view.View.VISIBLE);
		}
	}

	public void timerTask() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// Runs on the Timer's own thread, one second after page 1 was selected. A missing
				// flag is read as false, which counts as the first visit.
				SharedPreferences shared = getSharedPreferences("user", MODE_PRIVATE);
				boolean welcomed = shared.getBoolean("welcome", false);
				if (welcomed) {
					Intent intent = new Intent();
					intent.setClass(WelcomNewActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				} else {// 第一次进入
					Editor editor = shared.edit();
					// 存入数据
					editor.putBoolean("welcome", true);
					// commit writes the flag synchronously, so it is stored before the screen is
					// left and the next launch goes straight to MainActivity.
					editor.commit();
					finish();
					Intent intent = new Intent();
					intent.setClass(WelcomNewActivity.this, WZActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		// Static, so other classes can read it without a reference to this activity.
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

}
