package com.fenrevio.agricultural.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

	/**
	 * 下载网络图片，失败返回null (须在子线程调用)
	 */
	public static Bitmap returnBitMap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoInput(true);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			Log.e("BitmapUtil", "" + url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
}
