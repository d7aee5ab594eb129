/*
 * Exercises the me tab of the main activity and the screens behind it. The tests cover blocked
 * rows while logged out, login from the info and face views, each row's target screen, the daily
 * sign-in, a profile edit that survives a new login, a picked face going through upload and
 * download, and the settings screens. ROWS and SCREENS are parallel arrays, so the row at each
 * index must open the screen at the same index. The helpers support these checks: face reads the
 * displayed bitmap by reflection, shows searches a view tree for a text, get fetches a URL, and
 * tasksDone queues an empty AsyncTask behind the earlier ones.
 */
package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrevio.agricultural.home.NoticeActivity;
import com.fenrevio.agricultural.me.AboutActivity;
import com.fenrevio.agricultural.me.AddressManagerActivity;
import com.fenrevio.agricultural.me.CouponUseActivity;
import com.fenrevio.agricultural.me.HuoDongActivity;
import com.fenrevio.agricultural.me.IncomeActivity;
import com.fenrevio.agricultural.me.MerchantsActivity;
import com.fenrevio.agricultural.me.OrderAwaitActivity;
import com.fenrevio.agricultural.me.SettingActivity;
import com.fenrevio.agricultural.me.ShareCode;
import com.fenrevio.agricultural.me.ShopcatrActivity;
import com.fenrevio.agricultural.me.UserMessageActivity;
import com.fenrevio.agricultural.util.Constants;
import com.fenrevio.agricultural.weiget.CustomImageView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The me tab and the screens behind it: sign-in, user info, face, settings. */
public class MeTabTest extends AppTest {
	/**
	 * Eleven rows, matched one to one with SCREENS. The list is also used to check that no row
	 * responds while the user is logged out.
	 */
	static final int[] ROWS = { R.id.me_awaitpay, R.id.me_xiaoxi, R.id.me_salegoods, R.id.me_coupon, R.id.me_shopcart,
			R.id.me_huodong, R.id.me_income, R.id.me_erweima, R.id.me_address, R.id.me_setting, R.id.me_userinfo };
	static final Class<?>[] SCREENS = { OrderAwaitActivity.class, NoticeActivity.class, MerchantsActivity.class,
			CouponUseActivity.class, ShopcatrActivity.class, HuoDongActivity.class, IncomeActivity.class, ShareCode.class,
			AddressManagerActivity.class, SettingActivity.class, UserMessageActivity.class };

	static Bitmap face(Activity main) throws Exception {
		// getDeclaredField throws if the private mSrc field is missing, and setAccessible is
		// needed before a private field can be read.
		Field src = CustomImageView.class.getDeclaredField("mSrc");
		src.setAccessible(true);
		return (Bitmap) src.get(main.findViewById(R.id.me_face));
	}

	/**
	 * Searches depth first. A TextView matches only when its whole text is equal to the given
	 * text; for example, "abc" does not match a view showing "abcd".
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView) {
			return text.equals(((TextView) v).getText().toString());
		}
		// The instanceof test in the loop condition makes a plain View that is not a group end the
		// loop at once, so it gives false.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theRowsWorkOnlyWhenLoggedInAndSignInOncePerDay() throws Exception {
		ActivityController<MainActivity> c = meTab();
		MainActivity main = c.get();
		// While logged out, none of the eleven clicks may start an activity. One null from
		// getNextStartedActivity after all of them proves this.
		for (int id : ROWS) {
			main.findViewById(id).performClick();
		}
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		click(main, R.id.me_info);
		// While logged out, both the info area and the face lead to the login screen.
		next(LoginActivity.class);
		click(main, R.id.me_face);
		LoginActivity login = next(LoginActivity.class);
		submit(login, "13800000001", "123456");
		waitFor("login", () -> login.isFinishing());
		// The pause and resume replay the return from the login screen, after which the tab is
		// expected to show the nickname.
		c.pause().resume();
		waitFor("logged in", () -> "老张".equals(text(main, R.id.me_nickname)));
		for (int i = 0; i < ROWS.length; i++) {
			click(main, ROWS[i]);
			started(SCREENS[i]);
		}
		click(main, R.id.me_face);
		// Once logged in, the face opens a content picker instead of the login screen.
		assertEquals(Intent.ACTION_GET_CONTENT, started().getAction());
		click(main, R.id.me_sign);
		// Passes only when the dialog is showing and its view tree contains the success text.
		waitFor("sign-in dialog", () -> ShadowDialog.getLatestDialog().isShowing()
				&& shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "签到成功！"));
		// A second sign-in on the same day is refused with a toast.
		click(main, R.id.me_sign);
		waitForToast("今天已经签到过了，明天再来吧");
	}

	@Test
	public void userInfoShowsEditsAndSavesTheProfile() throws Exception {
		login("13800000001", "123456");
		// The screen is built after login, so it reads the stored profile when it is created.
		UserMessageActivity info = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
		assertEquals("老张", text(info, R.id.user_message_nickname));
		assertTrue(((RadioButton) info.findViewById(R.id.sex_rb02)).isChecked());
		assertEquals("1975-03-12", text(info, R.id.user_message_birthday));
		assertEquals("人民街12号", text(info, R.id.user_message_address));
		pickDate(info, R.id.user_message_birthday, 1980, 5, 6);
		assertEquals("1980-05-06", text(info, R.id.user_message_birthday));
		// An empty nickname is refused at once, and nothing is saved.
		type(info, R.id.user_message_nickname, "");
		click(info, R.id.top_rigth);
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		type(info, R.id.user_message_nickname, "张师傅");
		click(info, R.id.sex_rb03);
		type(info, R.id.user_message_address, "新街3号");
		click(info, R.id.top_rigth);
		waitForToast("修改成功");
		assertEquals("张师傅", prefs().getString("nickname", null));
		// Choosing sex_rb03 is stored as "2".
		assertEquals("2", prefs().getString("sex", null));
		assertEquals("1980-05-06", prefs().getString("birthday", null));
		assertEquals("新街3号", prefs().getString("address", null));
		// Clearing the local prefs and logging in again means the values below have to come back
		// from the backend, which shows the edit was saved there.
		prefs().edit().clear().commit();
		login("13800000001", "123456");
		assertEquals("张师傅", prefs().getString("nickname", null));
		assertEquals("2", prefs().getString("sex", null));
		assertEquals("1980-05-06", prefs().getString("birthday", null));
		assertEquals("新街3号", prefs().getString("address", null));
		// The district was never edited; the new login restores it along with the edited fields.
		assertEquals("210", prefs().getString("district", null));
	}

	static byte[] get(String url) throws Exception {
		// try-with-resources closes the stream even when reading fails.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Waits for the AsyncTasks started so far, such as the face downloads: they run one after another. */
	static void tasksDone() throws Exception {
		// AsyncTask.execute puts tasks on the serial executor, so this empty task finishes only
		// after every task queued before it through execute().
		AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				return null;
			}
		}.execute();
		waitFor("the tasks before", () -> last.getStatus() == AsyncTask.Status.FINISHED);
	}

	@Test
	public void aPickedFaceIsSavedShownUploadedAndDownloadedAgain() throws Exception {
		login("13800000001", "123456");
		ActivityController<MainActivity> c = meTab();
		MainActivity main = c.get();
		// Waits for the first face download, which is 160 pixels wide.
		tasksDone();
		assertEquals(160, face(main).getWidth());
		click(main, R.id.me_face);
		Intent pick = started();
		// A 300×300 all-red bitmap differs from the old face in both width and colour, so either
		// one shows which face is displayed.
		Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// back from the picker the tab resumes while the upload is on its way (the backend answers
		// no one while held): the stored, old face must not replace the one picked
		synchronized (backend) {
			shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", red));
			c.pause().resume();
		}
		tasksDone();
		// (150, 150) is the centre of the 300-pixel image, so the picture shown is the red one.
		assertEquals(Color.RED, face(main).getPixel(150, 150));
		assertTrue(Files.exists(Paths.get(Constants.FACE_PATH)));
		// The upload counts as done once face_img points to /face/1.png?v= and the bytes at that
		// URL are the same as the saved local file.
		waitFor("upload", () -> prefs().getString("face_img", "").contains("/face/1.png?v=")
				&& Arrays.equals(get(prefs().getString("face_img", "")), Files.readAllBytes(Paths.get(Constants.FACE_PATH))));
		// Leaving the tab and coming back makes it load the face again, this time from the
		// uploaded URL.
		click(main, R.id.rb_main_03);
		click(main, R.id.rb_main_04);
		waitFor("face downloaded", () -> face(main).getWidth() == 300 && face(main).getPixel(150, 150) == Color.RED);
	}

	@Test
	public void settingsShowAboutTakeAMessageAndLogOut() throws Exception {
		login("13800000001", "123456");
		ActivityController<MainActivity> c = meTab();
		MainActivity main = c.get();
		click(main, R.id.me_setting);
		SettingActivity setting = next(SettingActivity.class);
		click(setting, R.id.setting_about);
		assertEquals("当前版本号 1.0", text(next(AboutActivity.class), R.id.about_code));
		click(setting, R.id.setting_kefu);
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.custom_name)).setText("老张");
		((EditText) form.findViewById(R.id.custom_tel)).setText("13800000001");
		form.findViewById(R.id.custom_submit).performClick();
		// With the message still empty, the form is refused at once and stays open.
		assertEquals("请确保信息完整！", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.custom_message)).setText("化肥什么时候到货？");
		form.findViewById(R.id.custom_submit).performClick();
		waitForToast("提交成功");
		assertFalse(form.isShowing());
		click(setting, R.id.setting_exit);
		// The default of true means a missing key fails this check as well, so only a stored false
		// passes.
		assertFalse(prefs().getBoolean("login", true));
		assertTrue(setting.isFinishing());
		// Resuming redraws the tab in its logged-out state.
		c.pause().resume();
		waitFor("logged out", () -> "点击登录".equals(text(main, R.id.me_nickname)));
		assertEquals(View.GONE, main.findViewById(R.id.me_userinfo).getVisibility());
		for (int id : ROWS) {
			// The row's resource name is used as the failure message, so a failing row names
			// itself.
			assertFalse(main.getResources().getResourceEntryName(id), main.findViewById(id).isClickable());
		}
	}
}
