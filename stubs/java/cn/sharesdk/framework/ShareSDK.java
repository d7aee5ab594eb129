// Stand-in for the share SDK's ShareSDK class (not the real library): initSDK does nothing here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
