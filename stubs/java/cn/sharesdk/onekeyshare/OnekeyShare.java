// Stand-in for the share SDK's one-key share panel (not the real library): show() only displays the
// title, text and url the app set; the other settings are ignored and nothing is sent anywhere.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

public class OnekeyShare {
	private String title, text, url;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		new AlertDialog.Builder(context).setTitle(title)
				.setMessage(text + "\n" + url).setPositiveButton("确定", null)
				.show();
	}
}
