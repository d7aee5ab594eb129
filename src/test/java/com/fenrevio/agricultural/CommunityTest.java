/*
 * Drives MainActivity's campaign tab, the campaign detail screen and the release form against the
 * stub backend. Campaigns are released with publish, then read back from the tab's pull-to-refresh
 * list. That list counts one row more than the campaigns it shows and puts the first campaign at
 * position 1, which showsPage and the taps rely on. Paging goes through AppTest.pull: up at the
 * bottom for the next page, down at the top for the previous one.
 */
package com.fenrevio.agricultural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenrevio.agricultural.busines.HuodongDetailActivity;
import com.fenrevio.agricultural.me.HuoDongActivity;
import com.fenrevio.agricultural.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The campaign tab: activities listed and paged, their detail with comments, and releasing one. */
public class CommunityTest extends AppTest {

	/** Releases activities 活动1..活动n one after another through the release screen, each on 2025-06-01. */
	static void publish(MainActivity main, int n) throws Exception {
		// Each round waits for the form to finish before the next starts, so releases reach the
		// backend in order and the last one, 活动n, is the newest.
		for (int i = 1; i <= n; i++) {
			click(main, R.id.home_release);
			ReleaseActivity release = next(ReleaseActivity.class);
			type(release, R.id.release_name, "活动" + i);
			pickDate(release, R.id.release_tiem, 2025, 6, 1);
			type(release, R.id.release_day, "1");
			type(release, R.id.release_place, "地点" + i);
			type(release, R.id.release_body, "内容" + i);
			type(release, R.id.release_phone, "13800000001");
			click(release, R.id.release_submin);
			waitFor("released " + i, () -> release.isFinishing());
		}
	}

	static PullToRefreshListView campaigns(MainActivity main) throws Exception {
		// check taps the tab and runs the looper once, enough for the tab's list to exist before
		// it is looked up.
		check(main, R.id.rb_main_03);
		return (PullToRefreshListView) main.findViewById(R.id.busines_campaign_lv);
	}

	static void showsPage(ListView list, String firstTheme, int rows) throws Exception {
		// The count is rows + 1 and the first campaign is read at position 1, as the list places
		// one extra row before the campaigns.
		waitFor("page starting " + firstTheme, () -> list.getCount() == rows + 1 && text(row(list, 1), R.id.huodong_theme).equals(firstTheme));
	}

	@Test
	public void campaignsNeedLoginPageBackAndForthAndCountClicks() throws Exception {
		prefs().edit().putString("area_id", "1").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PullToRefreshListView view = campaigns(main);
		ListView list = view.getRefreshableView();
		// Without a login the tab only shows this toast and loads nothing.
		waitFor("the login toast", () -> ShadowToast.showedToast("请先登录后才可以查看活动"));
		assertEquals(0, list.getCount());

		login("13800000001", "123456");
		publish(main, 45);
		// Switching to the businesses list and back reloads the campaigns, now including the 45
		// releases.
		click(main, R.id.busines_busines);
		click(main, R.id.busines_campaign);
		// 45 released plus the 2 a fresh backend holds make 47: page 1 has 25, 活动45 down to 活动21,
		// and page 2 the other 22, from 活动20.
		showsPage(list, "活动45", 25);
		pull(view, false);
		showsPage(list, "活动20", 22);
		// page 3 is empty: the last page stays
		pull(view, false);
		waitForToast("没有更多活动信息了");
		showsPage(list, "活动20", 22);
		// Pulling down from page 2 returns to page 1; doing it again on page 1 is refused and the
		// page stays.
		pull(view, true);
		showsPage(list, "活动45", 25);
		pull(view, true);
		waitForToast("已经是第一页");
		showsPage(list, "活动45", 25);

		// The click count is read before the detail is opened, so the later 1 comes from this tap
		// alone.
		assertEquals("0", text(row(list, 1), R.id.huodong_click));
		tap(list, 1);
		HuodongDetailActivity detail = next(HuodongDetailActivity.class);
		Intent extras = detail.getIntent();
		assertEquals("活动45", text(detail, R.id.huodong_theme));
		assertEquals("地点45", text(detail, R.id.huodong_place));
		// Date and body reach the detail only as extras, together with the publisher's nickname
		// under "name".
		assertEquals("2025-06-01", extras.getStringExtra("tiem"));
		assertEquals("内容45", extras.getStringExtra("body"));
		assertEquals("老张", extras.getStringExtra("name"));
		// The test expects this pull to bring page 1 back with the count raised to 1 by the visit
		// above.
		pull(view, true);
		waitFor("the click counted", () -> text(row(list, 1), R.id.huodong_click).equals("1"));
	}

	@Test
	public void detailListsCommentsPostsOneAndShares() throws Exception {
		login("13800000001", "123456");
		prefs().edit().putString("area_id", "1").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView campaigns = campaigns(main).getRefreshableView();
		showsPage(campaigns, "小麦病虫害防治交流会", 2);
		// Position 2 is the second of the two campaigns a fresh backend holds.
		tap(campaigns, 2);
		HuodongDetailActivity detail = next(HuodongDetailActivity.class);
		ListView comments = (ListView) detail.findViewById(R.id.huodong_detail_list);
		// The adapter is set only when the reply arrives, so it is checked before the count is
		// read.
		waitFor("comments", () -> comments.getAdapter() != null && comments.getCount() == 1);
		assertEquals("一定参加！", text(row(comments, 0), R.id.huodong_comment_content));

		type(detail, R.id.huodong_detail_content, "  ");
		click(detail, R.id.huodong_detail_comment);
		// A content of spaces only is refused at once, without a request.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.huodong_detail_content, " 我也去 ");
		click(detail, R.id.huodong_detail_comment);
		waitForToast("评论成功");
		// The posted text loses its surrounding spaces, the list reloads with the new comment last
		// under the poster's nickname, and the input is cleared.
		waitFor("the list reloaded", () -> comments.getCount() == 2);
		assertEquals("我也去", text(row(comments, 1), R.id.huodong_comment_content));
		assertEquals("老张", text(row(comments, 1), R.id.huodong_comment_nickname));
		assertEquals("", text(detail, R.id.huodong_detail_content));

		click(detail, R.id.huodong_share);
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("掌集", shadowOf(share).getTitle().toString());
		assertTrue(shadowOf(share).getMessage().toString().startsWith("海量农资产品大放送"));
	}

	@Test
	public void releaseRefusesEmptyFieldsInFormOrderThenShowsInBothLists() throws Exception {
		prefs().edit().putString("area_id", "1").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.home_release);
		ReleaseActivity release = next(ReleaseActivity.class);
		// the form's fields top to bottom, each with its refusal and a value
		Object[][] fields = { { R.id.release_name, "请填写活动名称", "果园采摘节" }, { R.id.release_tiem, "请选择活动时间", null },
				{ R.id.release_day, "请填写活动天数", "3" }, { R.id.release_place, "请填写活动地点", "桥南镇" },
				{ R.id.release_body, "请填写活动内容", "欢迎来采摘" }, { R.id.release_phone, "请填写活动电话", "13800000002" } };
		// The loop compares each id with the matching child of the name field's parent, so the
		// array must follow the form's top-to-bottom layout.
		ViewGroup form = (ViewGroup) release.findViewById(R.id.release_name).getParent();
		for (int i = 0; i < fields.length; i++) {
			int id = (Integer) fields[i][0];
			assertEquals(id, form.getChildAt(i).getId());
			click(release, R.id.release_submin);
			// With field i and all below it still empty, the refusal names field i: the form
			// reports the first empty field in layout order.
			assertEquals(fields[i][1], ShadowToast.getTextOfLatestToast());
			if (fields[i][2] != null) {
				type(release, id, (String) fields[i][2]);
				continue;
			}
			// No values are passed, so the picker keeps today's date; only its yyyy-MM-dd shape is
			// checked.
			pickDate(release, R.id.release_tiem);
			assertTrue(text(release, R.id.release_tiem).matches("\\d{4}-\\d{2}-\\d{2}"));
		}
		// nobody logged in: the backend refuses it and the form stays
		click(release, R.id.release_submin);
		waitForToast("发布活动失败");
		assertFalse(release.isFinishing());

		login("13800000002", "654321");
		// After the login the same filled form is submitted again, without retyping.
		click(release, R.id.release_submin);
		waitForToast("发布活动成功");
		assertTrue(release.isFinishing());
		ListView campaigns = campaigns(main).getRefreshableView();
		// Three campaigns now: the two already there, with the new one first.
		showsPage(campaigns, "果园采摘节", 3);

		check(main, R.id.rb_main_04);
		click(main, R.id.me_huodong);
		HuoDongActivity mine = next(HuoDongActivity.class);
		// Only the text is compared, not whether it is visible.
		assertEquals("您还没有发布活动", text(mine, R.id.huodong_none));
		ListView list = (ListView) mine.findViewById(R.id.huodong_lv);
		waitFor("my activities", () -> list.getAdapter() != null);
		// This list has no extra row: its two entries start at position 0, the new release first.
		assertEquals(2, list.getCount());
		assertEquals("果园采摘节", text(row(list, 0), R.id.huodong_theme));
	}
}
