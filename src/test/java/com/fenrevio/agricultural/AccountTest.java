package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevio.agricultural.home.CheckOrder2Activity;
import com.fenrevio.agricultural.home.GoodsDetailActivity;
import com.fenrevio.agricultural.me.AddressManagerActivity;
import com.fenrevio.agricultural.me.ShopcatrActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, forgotten password, session renewal, area and version check. */
public class AccountTest extends AppTest {

	@Test
	public void registerWithTheSentCodeThenLogIn() throws Exception {
		click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.top_rigth);
		ActivityController<RegisterActivity> c = nextController(RegisterActivity.class);
		RegisterActivity reg = c.get();
		RegisterActivity.mobilec = null;
		click(reg, R.id.register_getcode);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_phoneNum, "1390000123");
		click(reg, R.id.register_getcode);
		assertEquals("输入手机号码有误", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_phoneNum, "13900001234");
		click(reg, R.id.register_getcode);
		waitFor("the reply", () -> RegisterActivity.mobilec != null);
		assertNull(RegisterActivity.mobile_codec);
		String code = backend.smsTo("13900001234");
		type(reg, R.id.register_code, code);
		type(reg, R.id.register_nickname, "老王");
		type(reg, R.id.register_password, "abc123");
		type(reg, R.id.register_password2, "abc123");
		click(reg, R.id.xieyi);
		assertEquals("注册条款", text(next(Xieyi.class), R.id.top_title));
		click(reg, R.id.register_next);
		assertEquals("请确认同意条款！", ShadowToast.getTextOfLatestToast());
		((CheckBox) reg.findViewById(R.id.register_check)).setChecked(true);
		type(reg, R.id.register_code, "x" + code);
		click(reg, R.id.register_next);
		waitForToast("注册失败");
		type(reg, R.id.register_code, code);
		click(reg, R.id.register_next);
		waitForToast("注册成功!");
		assertTrue(reg.isFinishing());
		// the code's countdown ends with the screen: the left screen's button is no longer counted down
		c.pause().stop().destroy();
		waitFor("the screen's last posts", () -> true);
		((TextView) reg.findViewById(R.id.register_getcode)).setText("");
		Thread.sleep(1500);
		waitFor("any countdown post", () -> true);
		assertEquals("", text(reg, R.id.register_getcode));
		login("13900001234", "abc123");
		assertEquals("老王", prefs().getString("nickname", null));
	}

	@Test
	public void loginStoresTheUserAndTheTabsShowIt() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		click(main, R.id.top_rigth);
		LoginActivity login = next(LoginActivity.class);
		submit(login, "13800000001", "");
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		submit(login, "13800000001", "000000");
		waitForToast("登录失败");
		assertFalse(login.isFinishing());
		submit(login, " 13800000001 ", "123456");
		waitFor("login", () -> login.isFinishing());
		assertEquals("老张", prefs().getString("nickname", null));
		assertEquals("1", prefs().getString("user_id", null));
		assertEquals("ZJ8801", prefs().getString("pcode", null));
		assertEquals("2", prefs().getString("rank_level", null));
		assertEquals("210", prefs().getString("district", null));
		assertEquals("13800000001", prefs().getString("username", null));
		assertEquals("123456", prefs().getString("password", null));
		assertEquals(32, prefs().getString("sid", "").length());
		c.pause().resume();
		waitFor("home tab", () -> main.findViewById(R.id.top_rigth).getVisibility() != View.VISIBLE);
		click(main, R.id.rb_main_04);
		waitFor("me tab", () -> "老张".equals(text(main, R.id.me_nickname)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.me_userinfo).getVisibility());
	}

	@Test
	public void forgottenPasswordIsReplaced() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.forget);
		ForgetActivity forget = next(ForgetActivity.class);
		ForgetActivity.mobilec = null;
		type(forget, R.id.forget_phoneNum, "13800000002");
		click(forget, R.id.forget_getcode);
		waitFor("the reply", () -> ForgetActivity.mobilec != null);
		assertNull(ForgetActivity.mobile_codec);
		String code = backend.smsTo("13800000002");
		type(forget, R.id.forget_inputcode, "000000".equals(code) ? "111111" : "000000");
		click(forget, R.id.forget_next);
		waitForToast("验证失败");
		type(forget, R.id.forget_inputcode, code);
		click(forget, R.id.forget_next);
		waitFor("new password form", () -> forget.findViewById(R.id.foeget_layout).getVisibility() == View.VISIBLE);
		type(forget, R.id.foeget_password2, "newpw1");
		type(forget, R.id.foeget_password3, "newpw2");
		click(forget, R.id.foeget_updataPsw);
		assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.foeget_password3, "newpw1");
		click(forget, R.id.foeget_updataPsw);
		waitForToast("修改成功");
		assertTrue(forget.isFinishing());
		submit(login, "13800000002", "654321");
		waitForToast("登录失败");
		login("13800000002", "newpw1");
	}

	static void staleSession() {
		prefs().edit().putString("sid", "stale").commit();
	}

	static void renewed() throws Exception {
		waitFor("a fresh sid", () -> prefs().getString("sid", "").length() == 32);
	}

	@Test
	public void anExpiredSessionLogsInAgainAndRepeats() throws Exception {
		login("13800000001", "123456");
		staleSession();
		GoodsDetailActivity detail = GoodsTest.detail("102");
		renewed();
		click(detail, R.id.goods_detail_shopcatr);
		waitForToast("加入购物车成功");
		staleSession();
		ShopcatrActivity cart = open(ShopcatrActivity.class, new Intent().putExtra("type", "0"));
		waitFor("cart", () -> ((ListView) cart.findViewById(R.id.shopcart_lv)).getAdapter() != null);
		renewed();
		staleSession();
		click(cart, R.id.shopcart_checkorder);
		CheckOrder2Activity order = next(CheckOrder2Activity.class);
		waitFor("order", () -> text(order, R.id.checkorder_address_name).equals("收货人：张建国"));
		assertEquals(1, ((ListView) order.findViewById(R.id.shopcart_lv)).getAdapter().getCount());
		renewed();
		staleSession();
		AddressManagerActivity addresses = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
		waitFor("addresses", () -> ((ListView) addresses.findViewById(R.id.address_list)).getAdapter() != null);
		renewed();
	}

	@Test
	public void theAreaPickedAtFirstStartIsStored() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor("area list", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(4, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(2);
		assertEquals("3", prefs().getString("area_id", null));
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor("version check", () -> ShadowToast.showedToast("您已经是最新版本"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theVersionCheckTellsWhenAnUpdateIsNeeded() throws Exception {
		prefs().edit().putString("area_id", "1").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor("up to date", () -> ShadowToast.showedToast("您已经是最新版本"));
		assertFalse(ShadowToast.showedToast("需要更新"));
		backend.setLatestVersionCode("2");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor("update needed", () -> ShadowToast.showedToast("需要更新"));
	}
}
