/*
 * Lets the user pick a year, month and day with three NumberPickers and returns the choice to the
 * caller as a zero-padded string. The pickers start on today's date, and any change to the year or
 * month resets the day picker's limit to that month's length. Confirming sets RESULT_OK with the
 * string, while back finishes without setting a result.
 */
package com.fenrevio.agricultural;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 选择日期，返回 extra "date"（yyyy-MM-dd）
 */
public class GetDate extends Activity implements View.OnClickListener,
		NumberPicker.OnValueChangeListener {

	private TextView mTitle, mSure;
	private ImageView mBack;
	private NumberPicker mYear, mMonth, mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getbirthdat);
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("选择日期");
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		mSure = (TextView) findViewById(R.id.top_rigth);
		mSure.setText("确定");
		mBack.setOnClickListener(this);
		mSure.setOnClickListener(this);
		Calendar calendar = Calendar.getInstance();
		mYear = (NumberPicker) findViewById(R.id.year);
		mYear.setMinValue(1900);
		// Years run from 1900 to ten years past the current one.
		mYear.setMaxValue(calendar.get(Calendar.YEAR) + 10);
		mYear.setValue(calendar.get(Calendar.YEAR));
		mMonth = (NumberPicker) findViewById(R.id.month);
		mMonth.setMinValue(1);
		mMonth.setMaxValue(12);
		// Calendar.MONTH is zero-based, so March (2) is shown as 3.
		mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
		mDay = (NumberPicker) findViewById(R.id.day);
		mDay.setMinValue(1);
		mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		mDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
		mYear.setOnValueChangedListener(this);
		mMonth.setOnValueChangedListener(this);
	}

	/**
	 * 年或月改变时，重设当月天数
	 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Calendar calendar = Calendar.getInstance();
		// Day 1 is set deliberately: if today's day were kept, a 31 in February would roll over
		// into March and report March's length. For example, 2024 with month 2 gives a maximum of
		// 29; NumberPicker also lowers the shown day if it now exceeds the new maximum.
		calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
		mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_rigth:
			Intent intent = new Intent();
			// For 2024, 3 and 5 this produces "2024-03-05".
			intent.putExtra("date", String.format("%d-%02d-%02d",
					mYear.getValue(), mMonth.getValue(), mDay.getValue()));
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.top_back:
			finish();
			break;
		}
	}
}
