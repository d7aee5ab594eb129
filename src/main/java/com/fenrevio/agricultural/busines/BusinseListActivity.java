/*
 * Shows the shops of one category in the user's current area. onCreate reads area_id from the
 * "user" preferences and the category id from the intent, and sends both to HttpRequestBusines
 * along with mHandler. Results come back as messages on mHandler: what 25 shows the list, and 404
 * hides it, shows the empty text and toasts the message.
 */
package com.fenrevio.agricultural.busines;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.http.HttpRequestBusines;

/**
 * 商家列表 界面：一个分类（extra "id"）在当前地区的商家
 */
public class BusinseListActivity extends Activity implements View.OnClickListener {

	private TextView mTitle, mNone;
	private ImageView mBack;
	private ListView mListView;

	private SharedPreferences mShared;

	/**
	 * Only what codes 25 and 404 are handled; any other code is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 25:
				// ShangJia carries no rows, so only the list area is shown
				mNone.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 404:
				mListView.setVisibility(View.GONE);
				mNone.setVisibility(View.VISIBLE);
				// For code 404, msg.obj must be non-null, since toString is called on it.
				Toast.makeText(BusinseListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.businse_list);
		// area_id falls back to an empty string when it was never saved.
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		initViews();
		// The handler is passed through init before the request is made. The id extra is null if
		// the starter set none.
		HttpRequestBusines.getInstance(this).init(mHandler)
			.BusinesRequest(mShared.getString("area_id", ""), getIntent().getStringExtra("id"));
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		// Fragment_busines puts the tile's text as a CharSequence
		mTitle.setText(getIntent().getCharSequenceExtra("name"));
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_shangjia_list);
		mNone = (TextView) findViewById(R.id.shangjia_none);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// The back arrow just closes this screen.
			finish();
			break;
		default:
			break;
		}
	}
}
