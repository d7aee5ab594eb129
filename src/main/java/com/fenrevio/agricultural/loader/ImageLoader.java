/*
 * Shows network images in ImageViews. A cache hit is set at once. On a miss, a placeholder is
 * shown and a new thread downloads the bitmap, caches it and posts it back through a main-looper
 * Handler. The cache and the view-to-url map are static and shared, while each instance has its
 * own Handler.
 */
package com.fenrevio.agricultural.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.util.BitmapUtil;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 网络图片加载: 子线程下载，内存缓存，主线程显示
 */
public class ImageLoader {
	// 所有ImageLoader共用的内存缓存(按字节计，最多可用内存的1/8)
	private static LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// The size is bytes per row times height, so it is measured in the same unit as the
			// byte budget. For example, a 100x100 ARGB_8888 bitmap counts 400*100 = 40000.
			return value.getRowBytes() * value.getHeight();
		}
	};
	// 每个ImageView最后要显示的url，防止复用的View显示旧图片
	private static Map<ImageView, String> mImageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		// Recording the url before the cache check means a slower download still running for this
		// view's older url is ignored when it finishes.
		mImageViews.put(imageView, url);
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.no_img);
		// Each cache miss starts its own thread, so two views asking for the same uncached url
		// both download it.
		new Thread(new PhotoLoader(url, imageView)).start();
	}

	class PhotoLoader implements Runnable {
		private String url;
		private ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			final Bitmap bitmap = BitmapUtil.returnBitMap(url);
			// A failed download caches nothing and leaves the placeholder, so the next
			// DisplayImage for that url tries again.
			if (bitmap != null) {
				mMemoryCache.put(url, bitmap);
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The view's latest url must still equal this url. Otherwise the view was
					// reused for another image, and this result is dropped.
					if (bitmap != null && url.equals(mImageViews.get(imageView))) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
