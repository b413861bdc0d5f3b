/*
 * Drives the competition screens end to end against a local test server whose tables ("comps",
 * "works", "users") seed and record the data. Each test starts the server, runs AsyncTask work
 * inline, and restores the default time zone afterwards because one test changes it. The helpers
 * load the home competition tab and click a row by title, which yields the Intent for the
 * competition's page. The tests start that Intent themselves, then follow clicks through
 * CompetitionTypeSoon and CompetitionTypeStart, the work screens, joining and favourites, checking
 * both the screen text and what the server stored.
 */
package com.raldania.ditan.competition;

import static com.raldania.ditan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.CompetitionLevel;
import com.raldania.ditan.home.MainActivity;
import com.raldania.ditan.loginAndRegist.TitleFindBtn;
import com.raldania.ditan.loginAndRegist.UserLoginActivity;
import com.raldania.ditan.perCenter.PerCenterMyFavorites;
import com.raldania.ditan.shop.ShopActivity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.imagechoose.ImageChooser;
import com.raldania.ditan.view.imagechoose.ImageChooserTest;

import dtserver.DtServer;

/** Competitions: the lists (state, search, paging), a competition's page with its works, my and another's work, joining, favourite checks. */
@RunWith(AppTestRunner.class)
public class CompetitionTest {
	private DtServer server;
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		// A fresh server for each test, so rows added or changed by one test do not reach the
		// next.
		server = startServer();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // replies in the order asked
	}

	@After
	public void tearDown() {
		server.stop();
		// Undoes the zone set in competitionsShowTheirStateAndOpenTheirPage, which would otherwise
		// shift date formatting in later tests.
		TimeZone.setDefault(zone);
	}

	private static ListView listOf(Fragment f) {
		// Null until the fragment has built its view, so a waitFor poll can call it early without
		// failing.
		return f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.lv_content_view);
	}

	private static int count(ListView list) {
		// Reads 0 for a missing list or adapter, so a condition such as count(...) == 3 simply
		// stays false until data arrives.
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The home competition tab, loaded. */
	private static MainActivity homeTab() throws Exception {
		MainActivity main = onTab(MainActivity.class, new Intent(), R.id.tab_rb_saishi);
		// The competition fragment sits at index 1, and the tab counts as loaded once all 3 seeded
		// competitions are listed.
		waitFor(() -> count(listOf(main.fragments.get(1))) == 3);
		return main;
	}

	/** What a click on the competition's row in the home tab starts. */
	private static Intent fromList(String title) throws Exception {
		MainActivity main = homeTab();
		ListView list = listOf(main.fragments.get(1));
		// Scans the rows by their com_name text. A missing title fails with an AssertionError
		// naming it.
		for (int i = 0; i < count(list); i++) {
			View row = row(list, i);
			if (title.equals(text(row, R.id.com_name))) {
				row.performClick();
				// The click only records the started Intent, so callers start the target activity
				// themselves.
				return shadowOf(main).getNextStartedActivity();
			}
		}
		throw new AssertionError(title);
	}

	@Test
	public void competitionsShowTheirStateAndOpenTheirPage() throws Exception {
		// 15:xx here, so a 12-hour clock (03:xx) would put now before the running one's start an hour ago
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Picks an offset that makes local time 15:xx. For example, at utcHour 7 the expression is
		// (15-7+33)%24-9 = 8, giving GMT+8. At utcHour 20 it is 28%24-9 = -5, giving GMT-5. The
		// +33 keeps the operand positive and the -9 keeps the offset between -9 and +14.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (15 - utcHour + 33) % 24 - 9)));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Places the second seeded competition's window from an hour ago to an hour ahead, so its
		// row must read 比赛中.
		server.table("comps").get(1).put("createTime", f.format(new Date(System.currentTimeMillis() - 3600000)));
		server.table("comps").get(1).put("finishTime", f.format(new Date(System.currentTimeMillis() + 3600000)));
		MainActivity main = homeTab();
		ListView list = listOf(main.fragments.get(1));
		String[] rows = { "秋季摄影大赛 预告中", "城市风光大赛 比赛中", "春季绘画大赛 已结束" };
		String[] jumpTypes = { null, "0", "1" };
		Intent[] opened = new Intent[3];
		for (int i = 0; i < 3; i++) {
			View row = row(list, i);
			assertEquals(rows[i], text(row, R.id.com_name) + " " + text(row, R.id.com_type));
			row.performClick();
			// The upcoming row opens CompetitionTypeSoon. The running and ended rows both open
			// CompetitionTypeStart, told apart by jumpType "0" and "1".
			opened[i] = started(main, i == 0 ? CompetitionTypeSoon.class : CompetitionTypeStart.class);
			assertEquals(jumpTypes[i], opened[i].getStringExtra("jumpType"));
		}
		CompetitionTypeSoon soon = start(CompetitionTypeSoon.class, opened[0]);
		assertEquals("秋季摄影大赛", text(soon, R.id.tv_title));
		assertEquals("一等奖：1名 奖励   500 二等奖：3名", text(soon, R.id.first) + " " + text(soon, R.id.firstIntegral) + " "
				+ text(soon, R.id.second));
		assertEquals(View.GONE, soon.findViewById(R.id.im3).getVisibility());

		// a competition sent without its prize list still opens
		CompetitionLevel bare = new Gson().fromJson("{\"id\":\"202\",\"title\":\"城市风光大赛\"}", CompetitionLevel.class);
		// Built from bare JSON, so every field other than id and title is left unset.
		CompetitionTypeStart page = start(CompetitionTypeStart.class, new Intent().putExtra("jumpType", "0").putExtra("level", bare));
		assertEquals("城市风光大赛", text(page, R.id.tv_title));
		// Set only after the first page has loaded, so that page still reached the server.
		System.setProperty("http.proxyPort", "1"); // no server there: the works request fails and its dialog closes
		start(CompetitionTypeStart.class, new Intent().putExtra("jumpType", "0").putExtra("level", bare));
		// Passes once the failed request has dismissed the shared loading dialog.
		waitFor(() -> !LoadingDialog.newInstance().isShow());
	}

	@Test
	public void bothCompetitionListsSearchAndLoadMore() throws Exception {
		String day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// 11 extra competitions plus the 3 seeded ones make 14. The first page lists 10 of them
		// and page 2 adds the remaining 4.
		for (int i = 0; i < 11; i++) {
			Map<String, String> c = new HashMap<String, String>();
			c.put("id", "" + (210 + i));
			c.put("typeId", "5");
			c.put("title", "夏日赛" + i);
			c.put("content", "");
			c.put("thumbnail", "comp/x.png");
			c.put("createTime", day);
			c.put("finishTime", day);
			server.table("comps").add(c);
		}
		// The same competition list is hosted by the home screen and by a shop's screen. Each
		// keeps it at fragment index 1.
		Activity[] hosts = { onTab(MainActivity.class, new Intent(), R.id.tab_rb_saishi),
				onTab(ShopActivity.class, new Intent().putExtra("shopId", "101").putExtra("shopName", "店"), R.id.tab_rb_saishi) };
		Fragment[] tabs = { ((MainActivity) hosts[0]).fragments.get(1), ((ShopActivity) hosts[1]).fragments.get(1) };
		for (int h = 0; h < 2; h++) {
			Fragment tab = tabs[h];
			// The loop's tab is copied into a local variable because the lambda needs an
			// effectively final one.
			waitFor(() -> count(listOf(tab)) == 10);
			ListView list = listOf(tab);
			// Clears earlier toasts so the network toast checked next comes from this load-more.
			ShadowToast.reset();
			System.setProperty("http.proxyPort", "1"); // no server there: this load-more fails, the next asks page 2 again
			((PullToRefreshLayout.OnRefreshListener) tabs[h]).onLoadMore(null);
			toast("亲！您的网络不可用哦!");
			// Points requests back at the test server for the retry.
			server.useAsProxy();
			((PullToRefreshLayout.OnRefreshListener) tabs[h]).onLoadMore(null); // pulled up: page 2
			waitFor(() -> count(list) == 14);
			((PullToRefreshLayout.OnRefreshListener) tabs[h]).onLoadMore(null);
			// A third pull finds nothing beyond 14, so it shows the last-page toast and adds no
			// rows.
			assertEquals("最后一页", ShadowToast.getTextOfLatestToast());
			assertEquals(14, count(list));

			tabs[h].getView().findViewById(R.id.iv_user_find).performClick();
			Intent search = started(hosts[h], TitleFindBtn.class);
			TitleFindBtn find = start(TitleFindBtn.class, search);
			type(find, R.id.keyword, "城市");
			click(find, R.id.search_text);
			// Hands the search screen's result back to its host, as the framework would on
			// finishing it.
			shadowOf(hosts[h]).receiveResult(search, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
			// Only one of the 14 titles contains the keyword.
			waitFor(() -> count(list) == 1);
			assertEquals("城市风光大赛", text(row(list, 0), R.id.com_name));
		}
	}

	@Test
	public void runningCompetitionShowsWorksJoinStateAndAnothersWork() throws Exception {
		login();
		CompetitionTypeStart start = start(CompetitionTypeStart.class, fromList("城市风光大赛"));
		ListView works = (ListView) start.findViewById(R.id.com_start_list);
		// Waits for both the two works and the join-state text on the right button, since these
		// can arrive separately.
		waitFor(() -> count(works) == 2 && "请您提交参赛作品".equals(text(start, R.id.com_right_btn)));
		assertEquals("城市风光大赛 我要参赛", text(start, R.id.tv_title) + " " + text(start, R.id.com_left_btn));
		assertEquals("三等奖：5名 奖励   50", text(start, R.id.third) + " " + text(start, R.id.thirdIntegral));
		assertEquals("江边夜景 阿兰 21", text(row(works, 0), R.id.tv_name) + " " + text(row(works, 0), R.id.tv_user) + " "
				+ text(row(works, 0), R.id.tv_zan_count));
		assertEquals("匿名", text(row(works, 1), R.id.tv_user));

		// A stale binding would open row 1's work, and the title check on the next screen would
		// then fail.
		works.getAdapter().getView(0, row(works, 1), works).performClick(); // row 1's view reused for row 0
		CompetitionOtherWorksInfo other = start(CompetitionOtherWorksInfo.class, started(start, CompetitionOtherWorksInfo.class));
		waitFor(() -> "江边夜景".equals(text(other, R.id.title_name)));
		assertEquals("阿兰 21", text(other, R.id.user_name) + " " + text(other, R.id.tv_zan));
		click(other, R.id.ll_shoucan);
		// Confirms the collect dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		toast("收藏成功");

		// the collected work in my favourites opens the same screen, with its competition
		PerCenterMyFavorites fav = start(PerCenterMyFavorites.class, new Intent());
		// Switches favourites to the works list, where the collected work should be the only row.
		click(fav, R.id.rl_favorites_works);
		waitFor(() -> count((ListView) fav.findViewById(R.id.lv_content_view)) == 1);
		row((ListView) fav.findViewById(R.id.lv_content_view), 0).performClick();
		CompetitionOtherWorksInfo byId = start(CompetitionOtherWorksInfo.class, started(fav, CompetitionOtherWorksInfo.class));
		waitFor(() -> "江边夜景".equals(text(byId, R.id.title_name)));
	}

	@Test
	public void endedCompetitionShowsRanksAndMyWork() throws Exception {
		login();
		CompetitionTypeStart start = start(CompetitionTypeStart.class, fromList("春季绘画大赛"));
		ListView works = (ListView) start.findViewById(R.id.com_start_list);
		// On the ended competition the left button reports that this user has already submitted.
		waitFor(() -> count(works) == 2 && "您已提交过参赛作品".equals(text(start, R.id.com_left_btn)));
		assertEquals("一等奖：1名 奖励   200", text(start, R.id.first) + " " + text(start, R.id.firstIntegral));
		assertEquals(View.GONE, start.findViewById(R.id.im2).getVisibility());
		// Rows keep the server's order, so the second-ranked work comes first.
		assertEquals("春雨 第2名", text(row(works, 0), R.id.tv_name) + " " + text(row(works, 0), R.id.tv_user_ranking));
		assertEquals("桃花 第1名", text(row(works, 1), R.id.tv_name) + " " + text(row(works, 1), R.id.tv_user_ranking));

		// The right button opens the logged-in user's own work.
		click(start, R.id.com_right_btn);
		CompetitionMyWorks mine = start(CompetitionMyWorks.class, started(start, CompetitionMyWorks.class));
		waitFor(() -> "春雨".equals(text(mine, R.id.title_name)));
		assertEquals("丁小坦 第2名", text(mine, R.id.user_name) + " " + text(mine, R.id.tv_user_ranking));

		works.getAdapter().getView(1, row(works, 0), works).performClick(); // row 0's view reused for row 1
		CompetitionOtherWorksInfo other = start(CompetitionOtherWorksInfo.class, started(start, CompetitionOtherWorksInfo.class));
		waitFor(() -> "桃花".equals(text(other, R.id.title_name)));
		assertEquals("第1名", text(other, R.id.tv_user_ranking));
	}

	@Test
	public void joinWithChosenImagesUploadsTheWorkThenListedAsMine() throws Exception {
		login();
		// The image chooser reads external storage, so it is reported as mounted before the
		// chooser starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImageChooserTest.Media.install().addImages("Camera", 2);
		// Kept as a controller so the page can later be taken through stop and restart.
		ActivityController<CompetitionTypeStart> page = Robolectric.buildActivity(CompetitionTypeStart.class,
				fromList("城市风光大赛")).setup();
		CompetitionTypeStart start = page.get();
		ListView works = (ListView) start.findViewById(R.id.com_start_list);
		waitFor(() -> count(works) == 2);
		click(start, R.id.com_left_btn);
		CompetitionJoin join = start(CompetitionJoin.class, started(start, CompetitionJoin.class));
		type(join, R.id.title, "晨光");
		type(join, R.id.content, "清晨的城市。");

		click(join, R.id.btn_touxiang);
		Intent pick = started(join, ImageChooser.class);
		ImageChooser chooser = start(ImageChooser.class, pick);
		GridView grid = (GridView) chooser.findViewById(R.id.imageGrid);
		for (int i = 1; i <= 2; i++) {
			tap(grid, i);
		}
		click(chooser, R.id.tv_complete);
		// The chooser returns no data Intent, and two thumbnails are then expected under
		// chuantupiananniu.
		shadowOf(join).receiveResult(pick, shadowOf(chooser).getResultCode(), null);
		assertEquals(2, ((android.view.ViewGroup) join.findViewById(R.id.chuantupiananniu)).getChildCount());

		((RadioButton) join.findViewById(R.id.rb_1)).setChecked(true);
		click(join, R.id.com_ok);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_fabu).performClick();
		waitFor(() -> join.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> all = server.table("works");
		// The newest row in works is the one this submission created.
		Map<String, String> work = all.get(all.size() - 1);
		String id = work.get("id");
		// Image paths are built from the new work's id and a 1-based index, joined by a comma. A
		// new work is stored with state 0.
		assertEquals("202 1 晨光 清晨的城市。 0 upload/opus_" + id + "_1.jpg,upload/opus_" + id + "_2.jpg", work.get("compId") + " "
				+ work.get("userId") + " " + work.get("title") + " " + work.get("content") + " " + work.get("state") + " "
				+ work.get("imageList"));

		// back on the competition's page: my work is listed first and waits for review
		page.pause().stop().restart().start().resume();
		waitFor(() -> count(works) == 3 && "您的作品正在审核".equals(text(start, R.id.com_right_btn)));
		assertEquals("晨光", text(row(works, 0), R.id.tv_name));

		CompetitionAddAvi avi = start(CompetitionAddAvi.class, new Intent());
		assertEquals(9, ((GridView) avi.findViewById(R.id.gv_avi_have)).getAdapter().getCount());
	}

	@Test
	public void joinRefusesWhatIsMissingAndSendsLoggedOutUsersToLogin() throws Exception {
		// No login() here, so both buttons on the page should lead to UserLoginActivity.
		Intent intent = fromList("城市风光大赛");
		CompetitionTypeStart start = start(CompetitionTypeStart.class, intent);
		waitFor(() -> count((ListView) start.findViewById(R.id.com_start_list)) == 2);
		click(start, R.id.com_left_btn);
		started(start, UserLoginActivity.class);
		click(start, R.id.com_right_btn);
		started(start, UserLoginActivity.class);

		// Reuses the competition carried by the list's Intent.
		CompetitionJoin join = start(CompetitionJoin.class, new Intent().putExtra("level", intent.getSerializableExtra("level")));
		click(join, R.id.com_ok);
		assertEquals("请查看参赛协议", ShadowToast.getTextOfLatestToast());
		((RadioButton) join.findViewById(R.id.rb_1)).setChecked(true);
		click(join, R.id.com_ok);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_fabu).performClick();
		started(join, UserLoginActivity.class);

		login();
		// Each case fills one more field than the last, so the toast names the first field still
		// empty.
		String[][] cases = { { "", "", "请输入参赛标题" }, { "晨光", "", "请输入参赛描述" }, { "晨光", "清晨。", "请提交参赛照片" } };
		for (String[] c : cases) {
			type(join, R.id.title, c[0]);
			type(join, R.id.content, c[1]);
			click(join, R.id.com_ok);
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_fabu).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// The table still holds 4 rows, so none of the refused submissions reached the server.
		assertEquals(4, server.table("works").size());
	}
}
