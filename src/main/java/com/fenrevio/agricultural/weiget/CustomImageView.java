package com.fenrevio.agricultural.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenrevio.agricultural.R;

/**
 * 圆形图片 (attrs: type circle, src)
 */
public class CustomImageView extends ImageView {
	private Bitmap mSrc;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix mMatrix = new Matrix();

	public CustomImageView(Context context) {
		this(context, null);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView, defStyle, 0);
		int src = a.getResourceId(R.styleable.CustomImageView_src, 0);
		if (src != 0) {
			mSrc = BitmapFactory.decodeResource(getResources(), src);
		}
		a.recycle();
	}

	public void setBitmap(Bitmap bitmap) {
		mSrc = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mSrc == null) {
			super.onDraw(canvas);
			return;
		}
		int w = getWidth();
		int h = getHeight();
		// 居中裁剪缩放
		float scale = Math.max(w * 1f / mSrc.getWidth(), h * 1f / mSrc.getHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((w - mSrc.getWidth() * scale) / 2, (h - mSrc.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(mSrc, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
	}
}
