/*
 * Shows the user's referral code from the "user" preferences as a 400 by 400 QR image, or a toast
 * when no code is stored.
 */
package com.fenrevio.agricultural.me;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 我的二维码 界面：用户推荐码（"pcode"）的二维码
 */
public class ShareCode extends Activity implements View.OnClickListener {

	private TextView mTitle;
	private ImageView mBack, mQrImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharecode);
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("我的二维码");
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);
		mQrImage = (ImageView) findViewById(R.id.iv_qr_image);

		// A missing key and an empty value both give "", and both skip encoding.
		String pcode = getSharedPreferences("user", MODE_PRIVATE).getString("pcode", "");
		if (pcode.equals("")) {
			Toast.makeText(this, "还没有推荐码", Toast.LENGTH_SHORT).show();
		} else {
			try {
				mQrImage.setImageBitmap(createQRImage(pcode, 400));
			} catch (WriterException e) {
				// On an encoding failure the stack trace is printed and the image view keeps
				// whatever the layout gave it.
				e.printStackTrace();
			}
		}
	}

	/* 把二维码的 BitMatrix 画成黑白 Bitmap */
	private Bitmap createQRImage(String content, int size) throws WriterException {
		// The BitMatrix marks dark modules as true. Width and height are read back from it rather
		// than assumed to equal size.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row, so with width 400 the point x=3, y=2 lands at
				// index 2*400+3 = 803. Set bits become black and all others white.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
}
