/*
 * Shows the fixed registration terms from the xieyi layout under a title bar whose back arrow
 * closes the screen.
 */
package com.fenrevio.agricultural;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 注册条款
 */
public class Xieyi extends Activity implements View.OnClickListener {

	private TextView mTitle;
	private ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieyi);
		// Uses the same top_title and top_back ids as the other screens in this package.
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("注册条款");
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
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
