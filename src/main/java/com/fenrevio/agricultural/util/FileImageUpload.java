package com.fenrevio.agricultural.util;

import android.content.Context;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * 以 multipart/form-data 上传头像: 文本字段 user_id，文件字段 file (face.png)
 * 须在子线程调用
 */
public class FileImageUpload {
	private static final String BOUNDARY = "----FileImageUpload7e1c2b";
	private static final String LINE_END = "\r\n";
	private Context mContext;
	private File mFile;
	private String mUrl;

	public FileImageUpload(Context context, File file, String url, String path) {
		mContext = context;
		mFile = file;
		mUrl = url;
	}

	public void uploadFile() {
		HttpURLConnection conn = null;
		try {
			String user_id = mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes("--" + BOUNDARY + LINE_END);
			out.writeBytes("Content-Disposition: form-data; name=\"user_id\"" + LINE_END + LINE_END);
			out.write(user_id.getBytes("UTF-8"));
			out.writeBytes(LINE_END);
			out.writeBytes("--" + BOUNDARY + LINE_END);
			out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"face.png\"" + LINE_END);
			out.writeBytes("Content-Type: image/png" + LINE_END + LINE_END);
			InputStream is = new FileInputStream(mFile);
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			is.close();
			out.writeBytes(LINE_END + "--" + BOUNDARY + "--" + LINE_END);
			out.flush();
			out.close();
			Log.i("FileImageUpload", "response code=" + conn.getResponseCode());
			JSONObject reply = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
			if (reply.getString("code").equals("2")) {
				mContext.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("face_img", reply.getString("face_img")).commit();
			}
		} catch (Exception e) {
			Log.e("FileImageUpload", mUrl, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
