package com.fenrevio.agricultural.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * 从相册选取图片(可裁剪)，结果经 Fragment 的 onActivityResult 交给 pickResult
 */
public class PhotoPickUtil {
	public static final int PICK_PHOTO = 3021;
	private Activity mActivity;
	private Fragment mFragment;
	private OnPhotoPickedlistener mListener;

	public interface OnPhotoPickedlistener {
		/** path: 选取的图片文件路径(返回的是裁剪后的图片时为null); bm: 裁剪后的图片 */
		void photoPicked(String path, Bitmap bm);
	}

	public PhotoPickUtil(Activity activity, Fragment fragment, OnPhotoPickedlistener listener) {
		mActivity = activity;
		mFragment = fragment;
		mListener = listener;
	}

	public void doPickPhotoAction(boolean crop, int w, int h) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		if (crop) {
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", w);
			intent.putExtra("outputY", h);
			intent.putExtra("return-data", true);
		}
		mFragment.startActivityForResult(intent, PICK_PHOTO);
	}

	public void pickResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Bitmap bm = data.getParcelableExtra("data");
		if (bm != null) {
			mListener.photoPicked(null, bm);
			return;
		}
		Uri uri = data.getData();
		if (uri == null) {
			return;
		}
		String path = uri.getPath();
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = mActivity.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		mListener.photoPicked(path, null);
	}
}
