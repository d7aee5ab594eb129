// Stand-in for the share SDK's one-key share panel (not the real library): it keeps what the app
// sets and show() only displays what would be shared; nothing is sent anywhere.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

public class OnekeyShare {
	private String title, titleUrl, text, imageUrl, url, comment, site, siteUrl;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		new AlertDialog.Builder(context).setTitle(title)
				.setMessage(text + "\n" + url).setPositiveButton("确定", null)
				.show();
	}
}
