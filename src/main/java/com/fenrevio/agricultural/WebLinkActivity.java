/*
 * Displays a web page in an in-app WebView under a title bar, both taken from the starting
 * Intent's extras, with JavaScript turned on; the back arrow closes the screen.
 */
package com.fenrevio.agricultural;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 网页界面：extra "web" 为网址，"title" 为标题
 */
public class WebLinkActivity extends Activity implements View.OnClickListener {

	private TextView mTitle;
	private ImageView mBack;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_link);
		initViews();
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mTitle.setText(getIntent().getStringExtra("title"));
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.info_wv);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 在本界面内打开链接
		mWebView.setWebViewClient(new WebViewClient());
		// The URL is loaded last, after the client is attached, so the first page and any links
		// followed from it are handled the same way inside the view.
		mWebView.loadUrl(getIntent().getStringExtra("web"));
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
