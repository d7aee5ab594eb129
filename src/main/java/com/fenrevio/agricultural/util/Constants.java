package com.fenrevio.agricultural.util;

import android.os.Environment;

public class Constants {
	// 用户头像保存路径
	public static final String FACE_PATH = Environment.getExternalStorageDirectory()
			+ "/agricultural/face.png";
}
