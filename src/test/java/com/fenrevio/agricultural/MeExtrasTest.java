/*
 * Checks the me tab's seller application form and the share-code screen for signed-in users. The
 * seller test goes through the six required fields in order and then the terms checkbox. It
 * submits once with the backend stopped, watching for uncaught exceptions, and once more against a
 * new proxy backend. The QR tests read the image view's bitmap and decode it with ZXing to compare
 * it with the user's code, or check that there is no image when the user has no code.
 */
package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.fenrevio.agricultural.me.MerchantsActivity;
import com.fenrevio.agricultural.me.ShareCode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import backend.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The me tab's seller application and share code. */
public class MeExtrasTest extends AppTest {

	@Test
	public void sellerApplicationRefusesGapsThenIsSubmitted() throws Exception {
		login("13800000002", "654321");
		click(meTab().get(), R.id.me_salegoods);
		MerchantsActivity form = next(MerchantsActivity.class);
		int[] fields = { R.id.merchant_name, R.id.merchant_person, R.id.merchant_phone, R.id.merchant_address,
				R.id.merchant_belong, R.id.merchant_explain };
		String[] refusals = { "请输入商家名称", "请输入联系人", "请输入联系电话", "请输入商家地址", "请输入所属地区", "请输入经营说明" };
		String[] values = { "李记农资", "小李", "13800000002", "桥南镇", "临渭区", "化肥农药" };
		// On each pass, submit is refused with the toast for the first empty field, and that field
		// is then filled, so the next submit moves on to the next field.
		for (int i = 0; i < fields.length; i++) {
			click(form, R.id.merchant_submit);
			assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
			type(form, fields[i], values[i]);
		}
		click(form, R.id.merchant_submit);
		// With all six fields filled, the unchecked terms box is the only refusal left.
		assertEquals("请确认同意条款！", ShadowToast.getTextOfLatestToast());
		click(form, R.id.merchant_check);
		// offline, the failure is shown and the request thread does not die parsing the missing reply
		Throwable[] died = new Throwable[1];
		// The default handler receives exceptions from any thread that has no handler of its own,
		// so a crash on the request thread ends up in died[0] instead of passing unseen.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died[0] = e);
		backend.stop();
		click(form, R.id.merchant_submit);
		waitForToast("卖东西失败");
		// Gives the request thread time to finish after the toast, before the handler is removed.
		Thread.sleep(300);
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertNull(died[0]);
		// The field is reassigned so the steps that follow use the new backend.
		backend = Backend.startAsProxy();
		click(form, R.id.merchant_submit);
		waitForToast("提交成功");
		// A successful submission finishes the form activity.
		assertTrue(form.isFinishing());
	}

	@Test
	public void shareCodeIsAQrCodeOfThePcode() throws Exception {
		login("13800000001", "123456");
		click(meTab().get(), R.id.me_erweima);
		ShareCode code = next(ShareCode.class);
		Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
		// getPixels fills the ARGB values row by row with a stride equal to the width, which is
		// the layout RGBLuminanceSource expects.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
		// decode throws NotFoundException if no QR code can be found, so a missing or damaged
		// image fails the test.
		assertEquals("ZJ8801", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}

	@Test
	public void withoutAPcodeThereIsNoQrCode() throws Exception {
		login("13800000002", "654321");
		click(meTab().get(), R.id.me_erweima);
		ShareCode code = next(ShareCode.class);
		// This user has no code yet, so the screen shows a toast and sets no image.
		assertEquals("还没有推荐码", ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) code.findViewById(R.id.iv_qr_image)).getDrawable());
	}
}
