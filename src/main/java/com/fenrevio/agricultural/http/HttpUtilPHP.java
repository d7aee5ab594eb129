/*
 * invokePost starts a new thread, post builds and sends the form body and reads the reply, and the
 * subclass's response receives the outcome on that same background thread. No state is kept
 * between calls, so several requests can run at once. Any UI work in response must go through the
 * supplied Handler.
 */
package com.fenrevio.agricultural.http;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 
 * 		请求基类: 以表单方式POST参数，在子线程中请求，结果交给子类的response处理
 */
public abstract class HttpUtilPHP {

	/**
	 * params 为 {名称, 值} 数组; what 不使用，由子类的 tag 决定如何解析
	 */
	public void invokePost(final Handler handler, int what, final String url, final String[][] params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// post returns the response body, or null on any failure, and that value goes
				// straight to response on this background thread.
				response(post(url, params), handler);
			}
		}).start();
	}

	/**
	 * 在请求线程中调用; 请求失败时 result 为 null
	 */
	public abstract void response(String result, Handler handler);

	private String post(String url, String[][] params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Example: {{"a","1"},{"b",null}} becomes a=1&b=, so a null value keeps its name with
			// an empty value. A null name makes URLEncoder throw, and the catch then returns null.
			for (int i = 0; i < params.length; i++) {
				if (i > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(params[i][0], "UTF-8")).append('=');
				if (params[i][1] != null) {
					body.append(URLEncoder.encode(params[i][1], "UTF-8"));
				}
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The fixed length must equal the byte count rather than the char count, which is why
			// the body is encoded to UTF-8 bytes first.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Only status 200 counts as success; any other code, including other 2xx codes, yields
			// null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response header names.
			return new String(bos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			Log.e("HttpUtilPHP", url, e);
			return null;
		} finally {
			// This runs on every path, including the early return for a status other than 200 and
			// the catch.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
