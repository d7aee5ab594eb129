/*
 * Logs in seeded users, opens the income screen from the me tab, and checks the summary figures,
 * the change records, the invitation-code toasts and the withdrawal form. withdraw opens a new
 * form dialog on each call and fills its four fields in a fixed order, so every check that follows
 * reads the latest dialog or the latest toast. Form refusals are asserted straight away, while
 * anything that depends on a reply goes through waitFor or waitForToast.
 */
package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevio.agricultural.me.IncomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The me tab's income: the summary with its change records, the invitation code, sharing and withdrawals. */
public class IncomeTest extends AppTest {

	/** Fills the withdrawal form (name, phone, account, amount) and sends it. */
	static void withdraw(IncomeActivity income, String... values) {
		// Each call opens a new dialog, so getLatestDialog returns this form rather than one from
		// an earlier call.
		click(income, R.id.income_layout);
		Dialog form = ShadowDialog.getLatestDialog();
		// The field order matches the order of the values. Fewer than four values makes values[i]
		// throw an ArrayIndexOutOfBoundsException.
		int[] fields = { R.id.message_name, R.id.message_tel, R.id.message_caedNum, R.id.message_money2 };
		for (int i = 0; i < fields.length; i++) {
			((EditText) form.findViewById(fields[i])).setText(values[i]);
		}
		// Selects the message_rb02 option before the form is sent.
		form.findViewById(R.id.message_rb02).performClick();
		form.findViewById(R.id.message_btn).performClick();
	}

	@Test
	public void summaryRecordsTheCodeAndAWithdrawalShownInTheRecords() throws Exception {
		login("13800000001", "123456");
		click(meTab().get(), R.id.me_income);
		IncomeActivity income = next(IncomeActivity.class);
		// The test waits on the total and treats the rest of the summary as loaded once it shows.
		waitFor("the summary", () -> text(income, R.id.income_money).equals("16.50"));
		assertEquals("1", text(income, R.id.income_number));
		// The figures agree with each other: the 16.50 total less the 5.00 withdrawal in the
		// newest record leaves 11.50 that can be withdrawn.
		assertEquals("11.50", text(income, R.id.income_yue));
		ListView records = (ListView) income.findViewById(R.id.income_lv);
		assertEquals(3, records.getCount());
		View newest = row(records, 0);
		assertEquals("申请提现 -5.00元", text(newest, R.id.income_item_msg));
		assertEquals("2025-02-20 09:00:00", text(newest, R.id.income_item_time));

		// This user already has a code, so asking again shows the existing code instead of
		// generating a new one.
		click(income, R.id.income_getpcode);
		waitForToast("您已有邀请码：ZJ8801");

		// An amount of 3 is within the 11.50 balance, so it is accepted, and the form dialog
		// closes.
		withdraw(income, "张建国", "13800000001", "zhang@alipay", "3");
		waitForToast("提现申请已提交，请等待审核");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(income, R.id.income_detail);
		// Until the records dialog opens, the latest dialog is the closed form, which has no
		// message_lv. The wait therefore ends only when the new dialog is up.
		waitFor("the withdrawal records", () -> ShadowDialog.getLatestDialog().findViewById(R.id.message_lv) != null);
		ListView withdrawals = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.message_lv);
		// The withdrawal just made comes first, shown as account and amount, with the amount
		// formatted to 3.00.
		assertEquals(2, withdrawals.getCount());
		View row = row(withdrawals, 0);
		assertEquals("zhang@alipay 3.00", text(row, R.id.message_code) + " " + text(row, R.id.message_money));
	}

	@Test
	public void aNewUserGetsACodeAndCannotWithdrawMoreThanTheBalance() throws Exception {
		login("13800000002", "654321");
		click(meTab().get(), R.id.me_income);
		IncomeActivity income = next(IncomeActivity.class);
		waitFor("the summary", () -> text(income, R.id.income_money).equals("0.00"));
		assertEquals("0.00", text(income, R.id.income_yue));
		assertEquals(0, ((ListView) income.findViewById(R.id.income_lv)).getCount());

		// Each empty field is refused in form order with a toast of its own, with no wait, so
		// these checks run before any request is sent.
		withdraw(income, "", "", "", "");
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		withdraw(income, "小李", "", "", "");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		withdraw(income, "小李", "13800000002", "", "");
		assertEquals("请输入收款账号", ShadowToast.getTextOfLatestToast());
		withdraw(income, "小李", "13800000002", "li@alipay", "");
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		// Once all four fields are filled, the one remaining refusal is the balance: 1 is more
		// than 0.00. That refusal is awaited like a reply.
		withdraw(income, "小李", "13800000002", "li@alipay", "1");
		waitForToast("可提现余额不足");
		click(income, R.id.income_detail);
		// With no withdrawals, a toast appears instead of the records dialog.
		waitForToast("暂无提现记录");

		click(income, R.id.income_getpcode);
		// A new code is ZJ followed by four digits, and the toast must show the same code that was
		// stored under pcode.
		waitFor("the new code", () -> ShadowToast.getTextOfLatestToast().matches("生成验证码成功!ZJ\\d{4}"));
		assertEquals("生成验证码成功!" + prefs().getString("pcode", null), ShadowToast.getTextOfLatestToast());
		// A second request reports the code the user now holds instead of making another.
		click(income, R.id.income_getpcode);
		waitFor("the code it got", () -> ShadowToast.getTextOfLatestToast().matches("您已有邀请码：ZJ\\d{4}"));
	}
}
