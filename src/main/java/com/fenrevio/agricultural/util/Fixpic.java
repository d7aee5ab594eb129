package com.fenrevio.agricultural.util;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

public class Fixpic {

	/**
	 * 把ImageView设为屏幕宽度，高度按图片的宽高比计算
	 */
	public static void setView_W_H(WindowManager wm, ImageView iv, Bitmap bitmap) {
		int width = wm.getDefaultDisplay().getWidth();
		int height = width * bitmap.getHeight() / bitmap.getWidth();
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		params.width = width;
		params.height = height;
		iv.setLayoutParams(params);
	}
}
