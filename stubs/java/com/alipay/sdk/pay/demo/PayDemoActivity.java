// Stand-in for the payment SDK's pay screen (not the real billing): it shows the order from the
// extras and its pay button only answers "未支付"; it never marks an order paid.
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.R;

public class PayDemoActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		((TextView) findViewById(R.id.aaaa_subject)).setText(getIntent()
				.getStringExtra("name"));
		((TextView) findViewById(R.id.aaaa_content)).setText("订单号："
				+ getIntent().getStringExtra("order_sn") + "（"
				+ getIntent().getStringExtra("order_id") + "）");
		((TextView) findViewById(R.id.aaaa_price)).setText(getIntent()
				.getStringExtra("amount") + "元");
		((Button) findViewById(R.id.pay)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(this, "未支付", Toast.LENGTH_SHORT).show();
	}
}
