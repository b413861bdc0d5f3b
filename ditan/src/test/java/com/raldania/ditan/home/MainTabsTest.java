package com.raldania.ditan.home;

import static com.raldania.ditan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.R;
import com.raldania.ditan.TestSupport;
import com.raldania.ditan.entity.IndexGameHomeEntity;
import com.raldania.ditan.home.fragment.CompetionFragment;
import com.raldania.ditan.home.fragment.GameFragment;
import com.raldania.ditan.loginAndRegist.IndexMainActivity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.view.ViewFlow;

import dtserver.DtServer;

/** MainActivity: the home tab on start, the other four tabs as a person taps them, back to exit, the tab history. */
@RunWith(AppTestRunner.class)
public class MainTabsTest {
	private DtServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startsOnHomeWithBannerShopsAndNews() throws Exception {
		start();
		showing("丁坦商城正式上线", "摄影大赛开始报名", "积分游戏新玩法", "丁坦数码店", "丁坦运动店");
		ViewFlow banner = (ViewFlow) main.findViewById(R.id.viewFlow);
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals("banner/index1.png", ((Map<?, ?>) banner.getAdapter().getItem(0)).get("image"));
		// HomeFragment saves the stand-in's fix (its defaults) and the shops' distances are measured from it; its two
		// requests sent before the fix (no location) may answer last, so the tab is left and taken again to ask anew
		Map<String, ?> prefs = MyApplication.getInstance().mPreferences.getAll();
		assertEquals(Arrays.asList("39.915", "116.404", "北京市"), Arrays.asList(prefs.get("lat"), prefs.get("lng"), prefs.get("city")));
		tap(R.id.tab_rb_saishi);
		tap(R.id.tab_rb_home);
		showing("1889.69km", "1892.40km");
	}

	/** The older main screen's home pager asks for the shops around the fix it saved, as HomeFragment does. */
	@Test
	public void olderHomePagerMeasuresFromTheFix() throws Exception {
		IndexMainActivity older = TestSupport.start(IndexMainActivity.class, null);
		ViewFlow shops = (ViewFlow) older.findViewById(R.id.viewFlow_shop);
		waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("1889.69km", "1892.40km"), names(shops, 2, R.id.tv_distance));
	}

	@Test
	public void competitionTabListsCompetitionsWithTheirState() throws Exception {
		start();
		tap(R.id.tab_rb_saishi);
		showing("秋季摄影大赛", "预告中", "城市风光大赛", "比赛中", "春季绘画大赛", "已结束");
	}

	@Test
	public void gameTabListsTheGames() throws Exception {
		start();
		tap(R.id.tab_rb_game);
		showing("2048", "需要10积分才能参与", "连连看", "需要20积分才能参与");
		View tab = main.fragments.get(2).getView();
		Adapter games = ((ListView) tab.findViewById(R.id.lv_content_view)).getAdapter();
		assertEquals(2, games.getCount()); // the arena waits behind its own button
		assertEquals("连连看", ((IndexGameHomeEntity) games.getItem(1)).getName());
		assertEquals(1, ((ViewFlow) tab.findViewById(R.id.viewFlow)).getAdapter().getCount());
	}

	@Test
	public void cartTabShowsTheUsersCart() throws Exception {
		logIn();
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("id", "801");
		row.put("userId", "1");
		row.put("goodsId", "1001");
		row.put("shopId", "101");
		row.put("count", "2");
		server.table("carts").add(row);
		start();
		tap(R.id.tab_rb_cart);
		showing("购物车", "丁坦数码店", "蓝牙耳机");
	}

	@Test
	public void centreTabShowsThePerson() throws Exception {
		logIn();
		start();
		tap(R.id.tab_rb_center);
		showing("丁小坦", "13800000000", "累计消费：87.00元", "500");
	}

	@Test
	public void loggedOutCartIsEmptyAndCentreShowsNoOne() throws Exception {
		start();
		tap(R.id.tab_rb_cart);
		replied();
		assertEquals(0, ((ExpandableListView) main.findViewById(R.id.content_view)).getCount());
		showing("购物车", "￥0.00");
		tap(R.id.tab_rb_center);
		replied();
		showing("个人中心", "我的订单");
		assertEquals("", text(main, R.id.name));
		assertNull(MyApplication.getInstance().getUserInfo().get("isLogin"));
	}

	@Test
	public void backOnceWarnsTwiceExits() throws Exception {
		start();
		key(KeyEvent.KEYCODE_VOLUME_UP);
		key(KeyEvent.KEYCODE_VOLUME_UP); // other keys are the system's
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		back();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		back();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("", MyApplication.getInstance().getUserInfo().get("loginState"));
	}

	/** FragmentTabAdapter keeps the tabs left in pre_page; a tab's back handler returns without adding to it. */
	@Test
	public void tabHistoryLeadsBack() throws Exception {
		start();
		tap(R.id.tab_rb_saishi);
		tap(R.id.tab_rb_game);
		tap(R.id.tab_rb_saishi);
		assertEquals(Arrays.asList("0", "1", "2"), main.pre_page);
		assertTrue(main.getOnKeyDownInterface() instanceof CompetionFragment);
		back();
		waitFor(() -> main.getOnKeyDownInterface() instanceof GameFragment);
		assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_game)).isChecked());
		assertEquals(Arrays.asList("0", "1", "2"), main.pre_page);
		back(); // the game tab goes home
		waitFor(() -> texts().contains("最新资讯"));
		assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_home)).isChecked());
		assertEquals(Arrays.asList("0", "1", "2"), main.pre_page);
		tap(R.id.tab_rb_cart);
		assertEquals(Arrays.asList("0", "1", "2", "0"), main.pre_page);
	}

	/** The banner and the shops each turn on their own timer; each turn is looked at as it lands. */
	@Test
	public void bothHomeCarouselsTurn() throws Exception {
		start();
		ViewFlow banner = (ViewFlow) main.findViewById(R.id.viewFlow);
		ViewFlow shops = (ViewFlow) main.findViewById(R.id.viewFlow_shop);
		boolean[] turned = new boolean[2]; // each is seen at position 1 on its own
		long end = System.currentTimeMillis() + 10000;
		while (!(turned[0] && turned[1]) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			turned[0] |= banner.getSelectedItemPosition() == 1;
			turned[1] |= shops.getSelectedItemPosition() == 1;
		}
		assertTrue("banner turned " + turned[0] + ", shops turned " + turned[1], turned[0] && turned[1]);
	}

	@Test
	public void aTabLeftBeforeItsReplyStillTakesIt() throws Exception {
		main = TestSupport.start(MainActivity.class, null);
		tap(R.id.tab_rb_center);
		replied();
		tap(R.id.tab_rb_home);
		showing("最新资讯", "丁坦数码店");
	}

	private void start() throws Exception {
		main = TestSupport.start(MainActivity.class, null);
		waitFor(() -> texts().contains("最新资讯"));
	}

	// as a person taps it
	private void tap(int radioId) throws Exception {
		click(main, radioId);
		waitFor(() -> true);
	}

	private void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	private void key(int code) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	// the tab's request answered: its loading dialog is gone
	private void replied() throws Exception {
		waitFor(() -> !LoadingDialog.newInstance().isShow());
	}

	// the user's data saved as login saves it
	private void logIn() {
		for (Map.Entry<String, String> e : server.table("users").get(0).entrySet()) {
			if (!"password".equals(e.getKey())) {
				MyApplication.getInstance().save(e.getKey(), e.getValue());
			}
		}
		MyApplication.getInstance().save("isLogin", "true");
	}

	private void showing(final String... wanted) throws Exception {
		waitFor(() -> texts().containsAll(Arrays.asList(wanted)));
	}

	private List<String> texts() {
		return TestSupport.texts(main.getWindow().getDecorView());
	}
}
