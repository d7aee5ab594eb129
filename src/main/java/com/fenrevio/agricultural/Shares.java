/*
 * Opens the ShareSDK one-key share panel with a fixed title, text, image and links, initialising
 * the SDK at the start of each call.
 */
package com.fenrevio.agricultural;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享
 */
public class Shares {
	public static void showShareIncome(Context context) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 标题
		oks.setTitle("掌集");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://downloads.example/app/Agricultural.apk");
		// text是分享文本
		oks.setText("海量农资产品大放送，分享注册用户有钱赚");
		// imageUrl是分享网络图片
		oks.setImageUrl("http://downloads.example/app/Icon_c.png");
		// url是分享链接
		oks.setUrl("http://downloads.example/code/index.html#weixin.qq.com#wechat_redirect");
		// comment是对这条分享的评论
		oks.setComment("掌集");
		// site是分享此内容的网站名称
		oks.setSite("掌集");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.portal.example");
		// Displays the panel using the caller's context; the share outcome is not observed here.
		oks.show(context);

	}
}
