package com.fenrevio.agricultural.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.fenrevio.agricultural.weiget.CustomImageView;

/**
 * 子线程下载图片，完成后在主线程设置给CustomImageView; 下载失败保留原图
 */
public class DownSmallPic extends AsyncTask<String, Integer, Bitmap> {
	private CustomImageView iv;

	public DownSmallPic(CustomImageView iv) {
		this.iv = iv;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return BitmapUtil.returnBitMap(params[0]);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			iv.setBitmap(result);
		}
	}
}
