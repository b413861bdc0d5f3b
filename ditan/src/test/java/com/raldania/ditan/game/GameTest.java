/*
 * Exercises the game tab of MainActivity against the test server, with a saved id and nickName
 * standing in for a logged-in user. gameTab opens the tab, waits until its list has an adapter,
 * and stores the activity and list in fields that names() reads. Entering a game should deduct its
 * points on the server and open a browser URL carrying the game and user. With too few points or
 * no user, entry is refused and nothing is deducted. Pulling up pages in more games, and the arena
 * button swaps the list for arenas.
 */
package com.raldania.ditan.game;

import static com.raldania.ditan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.R;
import com.raldania.ditan.TestSupport;
import com.raldania.ditan.competition.CompetitionJoin;
import com.raldania.ditan.home.MainActivity;
import com.raldania.ditan.home.fragment.GameFragment;
import com.raldania.ditan.util.MyApplication;

import dtserver.DtServer;

/** The game tab: games and arenas from gamePage, paging, entering a game for its points or being refused. */
@RunWith(AppTestRunner.class)
public class GameTest {
	private DtServer server;
	/**
	 * Set by gameTab, so each test must call it before using main or list.
	 */
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // replies in the order asked
		// A saved id and nickName are what count as a logged-in user here. That user's points live
		// in row 0 of the server's users table.
		MyApplication.getInstance().save("id", "1");
		MyApplication.getInstance().save("nickName", "丁小坦");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private GameFragment gameTab() throws Exception {
		main = onTab(MainActivity.class, new Intent(), R.id.tab_rb_game);
		GameFragment tab = (GameFragment) main.fragments.get(2);
		// Waits for both the view and the adapter, because the list's adapter is set only when the
		// first reply arrives.
		waitFor(() -> tab.getView() != null && ((ListView) tab.getView().findViewById(R.id.lv_content_view)).getAdapter() != null);
		list = (ListView) tab.getView().findViewById(R.id.lv_content_view);
		return tab;
	}

	private List<String> names() {
		return TestSupport.names(list, list.getAdapter().getCount(), R.id.tv_game_home_name);
	}

	private String integral() {
		return server.table("users").get(0).get("integral");
	}

	@Test
	public void enteringAGameDeductsItsPointsAndOpensIt() throws Exception {
		// A nickname with a space and an ampersand checks that the name survives query encoding.
		// getQueryParameter decodes it back unchanged.
		MyApplication.getInstance().save("nickName", "丁 小&坦");
		gameTab();
		View game = row(list, 0);
		assertEquals("2048 需要10积分才能参与", text(game, R.id.tv_game_home_name) + " " + text(game, R.id.tv_game_home_count));
		game.findViewById(R.id.enter).performClick();
		toast("扣除积分成功");
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		Uri url = browser.getData();
		assertEquals("203.0.113.10/game/2048.html 0 丁 小&坦 1", url.getHost() + url.getPath() + " " + url.getQueryParameter("JinJiChangs")
				+ " " + url.getQueryParameter("YongHuNmae") + " " + url.getQueryParameter("YongHuID"));
		// The game costs 10 points, so the server's integral falls from 500 to 490.
		assertEquals("490", integral());
	}

	@Test
	public void tooFewPointsOrLoggedOutIsRefused() throws Exception {
		// 5 is below the 10 points the first game needs.
		server.table("users").get(0).put("integral", "5");
		gameTab();
		row(list, 0).findViewById(R.id.enter).performClick();
		// Counting toasts confirms the refusal arrived before its text is read.
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("积分不足，请累积积分后进入", ShadowToast.getTextOfLatestToast());
		// After the user is cleared, entry is refused with the same message.
		MyApplication.getInstance().clearUserInfo();
		row(list, 0).findViewById(R.id.enter).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("积分不足，请累积积分后进入", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("5", integral());
	}

	@Test
	public void moreGamesOnPullUpAndArenasBehindTheirButton() throws Exception {
		GameFragment tab = gameTab();
		tab.onLoadMore(null);
		waitFor(() -> names().contains("连连看"));
		assertEquals("2048", names().get(0));
		// Pulls up at most three more times, stopping early once the last-page toast appears.
		for (int i = 0; i < 3 && !"最后一页".equals(ShadowToast.getTextOfLatestToast()); i++) {
			tab.onLoadMore(null);
			// Lets the pending reply land before checking the toast again.
			waitFor(() -> true);
		}
		assertEquals("最后一页", ShadowToast.getTextOfLatestToast());

		tab.getView().findViewById(R.id.game_the_arena).performClick();
		// The arena list replaces the games, so 积分擂台 ends up as the only name.
		waitFor(() -> names().contains("积分擂台"));
		assertEquals(Arrays.asList("积分擂台"), names());

		// the arena's own page (GameTheArenaType): its ranking rows and two buttons
		View arena = new GameTheArenaType(main).arenaTypeView();
		ListView ranks = (ListView) arena.findViewById(R.id.lv_arena_type_context);
		// The ranking row at position 4 shows rank NO.4.
		assertEquals("踏雪无痕 NO.4", text(row(ranks, 4), R.id.tv_user_name) + " " + text(row(ranks, 4), R.id.tv_ranked));
		arena.findViewById(R.id.com_right_btn).performClick();
		assertEquals("赛事已结束", ShadowToast.getTextOfLatestToast());
		arena.findViewById(R.id.com_left_btn).performClick();
		started(main, CompetitionJoin.class);
	}
}
