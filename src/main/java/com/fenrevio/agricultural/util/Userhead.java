package com.fenrevio.agricultural.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class Userhead {

	/**
	 * 把头像以PNG保存到 Constants.FACE_PATH，成功返回true
	 */
	public static boolean savehead(Bitmap bitmap, String user_id) {
		try {
			File file = new File(Constants.FACE_PATH);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			Log.i("savehead", "user_id=" + user_id + " saved=" + saved);
			return saved;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
