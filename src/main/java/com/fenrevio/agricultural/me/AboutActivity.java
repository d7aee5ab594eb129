/*
 * Shows a static about screen. onCreate inflates the layout, and initViews fills the shared title
 * bar, a fixed description and a version line whose value GetVersionName reads from the installed
 * package. The back image is the only view wired to onClick, which closes the activity.
 */
package com.fenrevio.agricultural.me;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevio.agricultural.R;

/**
 * 关于我们界面
 */
public class AboutActivity extends Activity implements View.OnClickListener{

	private TextView mTitle, mAbout, mCode;
	private ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_about);		
		initViews();
	}
	
	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mTitle.setText("关于我们");
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mAbout = (TextView)findViewById(R.id.about_content);
		// The description is a hard-coded literal set once here, so changing the text means
		// editing this string.
		mAbout.setText("关于我们:\n"
				+"\t\t示例田园信息技术有限成立于2014年11月，公司致力于智慧乡村建设，利用智慧应用和智能硬件相结合，打造智慧农村、平安农村、智能家庭。推动农村电子商务发展。为进一步落实两会李克强总理提出的互联网+各领域行动计划，和中央、省市提出的大力发展农村电子商务政策方针，公司积极探索智慧乡村、农村电子商务发展策略，和西安无线管理办公室、电信运营商达成战略合作，开发了示例田园APP智慧应用，该APP平台主要功能包括农村电子商务、智慧农村应用、三农信息交互，实现城市和乡村在产品流通、信息交互方面无缝连接，公司和省级农资供货商深度合作，并在各乡村设立服务站点，解决农民购物难、卖货难，将农村特产产品和乡村特色旅游服务推广出去，并可让农民购买到特价、正品农资、家居等所需物品；并和各大采购商对接，为大宗农产品售卖进提供解决方案。公司定位于服务农村、惠及农民，在政府互联网+和全民创新、万众创业方针指导下，促进农村劳动力就业，带动区域经济增长、农民增收。");
		mCode = (TextView) findViewById(R.id.about_code);
		mCode.setText("当前版本号 "+GetVersionName());
	}
	
	private String GetVersionName() {
		String versionName;
		try {
			PackageManager manager= getPackageManager();
			PackageInfo info= manager.getPackageInfo(getPackageName(), 0);
			versionName= info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName ="";
		}
		return versionName;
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
}
