package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenrevio.agricultural.entity.AddressManager;
import com.fenrevio.agricultural.entity.Regions;
import com.fenrevio.agricultural.home.CheckOrder2Activity;
import com.fenrevio.agricultural.me.AddressAddActivity;
import com.fenrevio.agricultural.me.AddressManagerActivity;
import com.fenrevio.agricultural.me.AddressUpdateActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The me tab's addresses: list, add with the region spinners, edit, and the default chosen at checkout. */
public class AddressTest extends AppTest {

	static AddressManager address(ListView list, int position) {
		return (AddressManager) list.getAdapter().getItem(position);
	}

	static String region(Activity screen, int spinner) {
		Regions chosen = (Regions) ((Spinner) screen.findViewById(spinner)).getSelectedItem();
		return chosen == null ? null : chosen.getName();
	}

	static void listed(ActivityController<AddressManagerActivity> manager, int rows) throws Exception {
		ListView list = (ListView) manager.get().findViewById(R.id.address_list);
		waitFor(rows + " addresses", () -> list.getAdapter() != null && list.getCount() == rows);
	}

	/** Leaves the manager for the screen it opened, then returns to it once that one is done. */
	static void comeBack(ActivityController<AddressManagerActivity> manager, Activity opened, String toast) throws Exception {
		waitForToast(toast);
		assertTrue(opened.isFinishing());
		manager.pause().stop().restart().start().resume();
	}

	/** Sends the form on an expired session: the screen says so and opens the login; then the session is back. */
	static void expired(Activity form) throws Exception {
		String sid = prefs().getString("sid", "");
		AccountTest.staleSession();
		click(form, R.id.top_rigth);
		waitForToast("登录过期,请重新登录");
		started(LoginActivity.class);
		prefs().edit().putString("sid", sid).commit();
	}

	@Test
	public void listAddWithRegionsRefusingBadInputThenEdit() throws Exception {
		login("13800000001", "123456");
		click(meTab().get(), R.id.me_address);
		ActivityController<AddressManagerActivity> manager = nextController(AddressManagerActivity.class);
		ListView list = (ListView) manager.get().findViewById(R.id.address_list);
		listed(manager, 1);
		assertEquals("张建国", text(row(list, 0), R.id.address_name));

		click(manager.get(), R.id.top_rigth);
		AddressAddActivity add = next(AddressAddActivity.class);
		waitFor("the first city's districts", () -> "雁塔区".equals(region(add, R.id.district_name)));
		assertEquals("西安市", region(add, R.id.city_name));
		assertEquals("陕西省", region(add, R.id.province_name));
		((Spinner) add.findViewById(R.id.city_name)).setSelection(1);
		waitFor("the districts of 渭南市", () -> "临渭区".equals(region(add, R.id.district_name)));
		String[][] steps = { { "", "", "" }, { "王二", "", "" }, { "王二", "1380000", "" }, { "王二", "13900000009", "" } };
		String[] refusals = { "请输入收货人姓名", "请输入电话号码", "输入手机号码有误", "请输入详细地址" };
		for (int i = 0; i < steps.length; i++) {
			type(add, R.id.add_address_name, steps[i][0]);
			type(add, R.id.add_address_telNum, steps[i][1]);
			type(add, R.id.add_address_detail, steps[i][2]);
			click(add, R.id.top_rigth);
			assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
		}
		type(add, R.id.add_address_detail, "建设路5号");
		expired(add);
		click(add, R.id.top_rigth);
		comeBack(manager, add, "添加成功");
		listed(manager, 2);
		AddressManager added = address(list, 1);
		assertEquals("王二 13900000009 建设路5号", added.getConsignee() + " " + added.getTle() + " " + added.getAddress());
		assertEquals("陕西省渭南市临渭区", added.getProvince_name() + added.getCity_name() + added.getDistrict_name());

		tap(list, 1);
		AddressUpdateActivity edit = next(AddressUpdateActivity.class);
		assertEquals("建设路5号", text(edit, R.id.add_address_detail));
		waitFor("the address's district", () -> "临渭区".equals(region(edit, R.id.district_name)));
		assertEquals("渭南市", region(edit, R.id.city_name));
		type(edit, R.id.add_address_name, "王三");
		type(edit, R.id.add_address_telNum, "0913-1234567");
		expired(edit);
		click(edit, R.id.top_rigth);
		comeBack(manager, edit, "更新成功");
		waitFor("the edit listed", () -> address(list, 1).getConsignee().equals("王三"));
		assertEquals("0913-1234567 渭南市临渭区", address(list, 1).getTle() + " " + address(list, 1).getCity_name() + address(list, 1).getDistrict_name());
	}

	@Test
	public void choosingAnAddressAtCheckoutMakesItTheDefault() throws Exception {
		login("13800000001", "123456");
		CheckOrder2Activity checkout = open(CheckOrder2Activity.class, new Intent().putExtra("type", "0"));
		// a second address, added through the manager
		click(checkout, R.id.confirm_address);
		Intent pick = shadowOf(checkout).peekNextStartedActivityForResult().intent;
		ActivityController<AddressManagerActivity> manager = nextController(AddressManagerActivity.class);
		assertEquals("setDefalt", manager.get().getIntent().getAction());
		listed(manager, 1);
		click(manager.get(), R.id.top_rigth);
		AddressAddActivity add = next(AddressAddActivity.class);
		waitFor("the districts", () -> region(add, R.id.district_name) != null);
		type(add, R.id.add_address_name, "王二");
		type(add, R.id.add_address_telNum, "13900000009");
		type(add, R.id.add_address_detail, "建设路5号");
		click(add, R.id.top_rigth);
		comeBack(manager, add, "添加成功");
		listed(manager, 2);

		ListView list = (ListView) manager.get().findViewById(R.id.address_list);
		tap(list, 1);
		assertTrue(manager.get().isFinishing());
		Intent result = shadowOf(manager.get()).getResultIntent();
		assertEquals("王二", result.getStringExtra("consignee"));
		assertEquals("陕西省西安市雁塔区建设路5号", result.getStringExtra("province") + result.getStringExtra("city")
				+ result.getStringExtra("district") + result.getStringExtra("address"));
		shadowOf(checkout).receiveResult(pick, Activity.RESULT_OK, result);
		assertEquals("收货人：王二", text(checkout, R.id.checkorder_address_name));

		// the next checkout starts from the new default
		CartTest.buy("201", R.id.goods_detail_shopcatr);
		assertEquals("收货人：王二", text(CartTest.checkout(CartTest.cart()), R.id.checkorder_address_name));
	}
}
