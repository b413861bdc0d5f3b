/*
 * Robolectric tests for the older main screen, IndexMainActivity, which is opened from the bottom
 * tabs of the ShopingConsumeTop ranking screen and run against a stub DtServer. Each test starts a
 * new server in setUp and stops it in tearDown, and some tests add rows to its tables before a
 * pager loads them. The fromConsumeTop helper copies the ranking screen's own launch: it clicks a
 * tab, takes the intent that click started and opens IndexMainActivity with it. Assertions then
 * read the current pager view through content, or pop the next started intent from the Robolectric
 * shadow through started.
 */
package com.raldania.ditan.loginAndRegist;

import static com.raldania.ditan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.R;
import com.raldania.ditan.TestSupport;
import com.raldania.ditan.competition.CompetitionOtherWorksInfo;
import com.raldania.ditan.entity.Cart;
import com.raldania.ditan.entity.CityList;
import com.raldania.ditan.perCenter.PerCenterMyOrders;
import com.raldania.ditan.perCenter.PerCenterMyOrdersInfo;
import com.raldania.ditan.shop.ShopingConsumeTop;
import com.raldania.ditan.view.ViewFlow;

import dtserver.DtServer;

/** The older main screen (IndexMainActivity and its pagers) reached from the consume ranking. */
@RunWith(AppTestRunner.class)
public class OlderScreensTest {
	/**
	 * Started before each test and stopped after it, so rows a test adds to its tables never reach
	 * the next test.
	 */
	private DtServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Pops the next started intent from the shadow queue and returns its short class name, such as
	 * ".perCenter.PerCenterMyOrders", or null when nothing was started; each call consumes one
	 * intent, so repeated calls see the launches in order.
	 */
	private static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getShortClassName();
	}

	/** Opens IndexMainActivity the way ShopingConsumeTop's bottom tab does. */
	private static IndexMainActivity fromConsumeTop(int tab) {
		// The intent started by the tab click carries the jumpType extra, so IndexMainActivity
		// opens on the page that tab asks for.
		ShopingConsumeTop top = start(ShopingConsumeTop.class, null);
		click(top, tab);
		Intent next = shadowOf(top).getNextStartedActivity();
		return start(IndexMainActivity.class, next);
	}

	/**
	 * The current pager is the first child of index_context; callers read it again after a tab
	 * switch instead of keeping an old reference.
	 */
	private static View content(Activity a) {
		return ((ViewGroup) a.findViewById(R.id.index_context)).getChildAt(0);
	}

	@Test
	public void consumeRankingShowsItsListAndLeadsToTheMainScreen() {
		ShopingConsumeTop a = start(ShopingConsumeTop.class, null);
		ViewGroup box = (ViewGroup) a.findViewById(R.id.ll_xiaofei_context);
		box.findViewById(R.id.btn_month_top).performClick();
		ListView list = (ListView) box.findViewById(R.id.lv_consumeTopList);
		assertEquals(5, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("落花有意随流水", text(row, R.id.tv_user_name));
		assertEquals("NO.1", text(row, R.id.tv_ranking));
		click(a, R.id.iv_return);
		assertNull(box.findViewById(R.id.lv_consumeTopList));
		box.findViewById(R.id.btn_consume_top).performClick();
		assertNotNull(box.findViewById(R.id.lv_consumeTopList));

		String[] types = { "home", "competition", "shopingcar", "persion_center" };
		int[] tabs = { R.id.home_pager, R.id.competition_pager, R.id.shopingcar_pager, R.id.persion_center_pager };
		for (int i = 0; i < tabs.length; i++) {
			click(a, tabs[i]);
			// Qualified because the local started(Activity) method hides every statically imported
			// method of the same name, including this two-argument overload.
			Intent next = TestSupport.started(a, IndexMainActivity.class);
			assertEquals(types[i], next.getStringExtra("jumpType"));
		}
		// Unlike the other four tabs, the game tab starts no activity.
		click(a, R.id.game_pager);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void mainScreenHomeLoadsIndexAndTabsSwitch() throws Exception {
		// Logged in first, because logged-out cart and person-centre tabs send the user to
		// UserLoginActivity instead (see the next test).
		login();
		final IndexMainActivity a = fromConsumeTop(R.id.home_pager);
		final ListView news = (ListView) a.findViewById(R.id.home_pager_list);
		// The home list fills only after the server's reply, so the test waits until it holds the
		// three news items.
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 3);
		assertEquals(2, ((ViewFlow) a.findViewById(R.id.viewFlow)).getAdapter().getCount());
		ViewFlow shops = (ViewFlow) a.findViewById(R.id.viewFlow_shop);
		View shop = row(shops, 0);
		assertEquals("丁坦数码店", text(shop, R.id.tv_index_shop_name));
		shop.performClick();
		Intent shopInfo = shadowOf(a).getNextStartedActivity();
		assertEquals(".shop.IndexShopInfo", shopInfo.getComponent().getShortClassName());
		assertEquals("101", shopInfo.getStringExtra("shopId"));
		click(a, R.id.tv_more_message);
		assertEquals(".loginAndRegist.IndexMessageMore", started(a));

		click(a, R.id.competition_pager);
		final ListView comps = (ListView) a.findViewById(R.id.lv_content_view);
		waitFor(() -> comps.getAdapter().getCount() == 3);
		// The selected tab's label turns red, rgb(255, 66, 66), and the others go back to grey,
		// rgb(102, 102, 102).
		assertEquals(Color.rgb(255, 66, 66), ((TextView) a.findViewById(R.id.competition_text)).getCurrentTextColor());
		assertEquals(Color.rgb(102, 102, 102), ((TextView) a.findViewById(R.id.home_text)).getCurrentTextColor());

		click(a, R.id.game_pager);
		assertNotNull(content(a).findViewById(R.id.game_the_arena));
		content(a).findViewById(R.id.game_the_arena).performClick();
		// Going to the arena and back to the game home leaves exactly one view in ll_game_context.
		content(a).findViewById(R.id.game_home).performClick();
		assertEquals(1, ((ViewGroup) content(a).findViewById(R.id.ll_game_context)).getChildCount());

		// One cart row for user 1 is added before the cart tab loads, so the cart shows a single
		// shop group holding a single goods child.
		Map<String, String> row = new HashMap<String, String>();
		row.put("id", "1");
		row.put("userId", "1");
		row.put("goodsId", "1001");
		row.put("shopId", "101");
		row.put("count", "2");
		server.table("carts").add(row);
		click(a, R.id.shopingcar_pager);
		final ExpandableListView cart = (ExpandableListView) a.findViewById(R.id.content_view);
		waitFor(() -> cart.getExpandableListAdapter() != null
				&& cart.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("丁坦数码店", ((Cart) cart.getExpandableListAdapter().getGroup(0)).getCompanyName());
		assertEquals(1, cart.getExpandableListAdapter().getChildrenCount(0));

		click(a, R.id.persion_center_pager);
		content(a).findViewById(R.id.rl_my_orders).performClick();
		assertEquals(".perCenter.PerCenterMyOrders", started(a));
	}

	@Test
	public void cartAndPersonCentreAskForLoginWhenLoggedOut() {
		IndexMainActivity a = fromConsumeTop(R.id.shopingcar_pager);
		assertEquals(".loginAndRegist.UserLoginActivity", started(a));
		assertNotNull(content(a).findViewById(R.id.home_pager_list));
		click(a, R.id.shopingcar_pager);
		assertEquals(".loginAndRegist.UserLoginActivity", started(a));
		click(a, R.id.persion_center_pager);
		assertEquals(".loginAndRegist.UserLoginActivity", started(a));
		assertNotNull(content(a).findViewById(R.id.home_pager_list));

		// The competition pager needs no login; after login, the cart opens with no redirect at
		// all.
		a = fromConsumeTop(R.id.competition_pager);
		assertNotNull(content(a).findViewById(R.id.lv_content_view));
		login();
		a = fromConsumeTop(R.id.shopingcar_pager);
		assertNull(started(a));
		assertNotNull(content(a).findViewById(R.id.content_view));
	}

	@Test
	public void personCentreRowsOpenTheirScreens() {
		login();
		IndexMainActivity a = fromConsumeTop(R.id.persion_center_pager);
		View pc = content(a);
		int[] rows = { R.id.rl_my_favorites, R.id.rl_my_address, R.id.rl_setting, R.id.rl_user_info, R.id.rl_feedback,
				R.id.iv_user_find };
		String[] screens = { ".perCenter.PerCenterMyFavorites", ".perCenter.SelectedAddressActivity",
				".perCenter.PerCenterSetting", ".perCenter.PerCenterPersionInfo", ".perCenter.PerCenterFeedBack",
				".loginAndRegist.TitleFindBtn" };
		for (int i = 0; i < rows.length; i++) {
			pc.findViewById(rows[i]).performClick();
			assertEquals(screens[i], started(a));
		}

		// Started with no intent, the sample orders screen lists five rows, and a goods row in the
		// detail screen opens ShopShopingInfo.
		PerCenterMyOrders orders = start(PerCenterMyOrders.class, null);
		ListView list = (ListView) orders.findViewById(R.id.lv_my_orders);
		assertEquals(5, list.getAdapter().getCount());
		row(list, 0).findViewById(R.id.buy_shop_info).performClick();
		assertEquals(".perCenter.PerCenterMyOrdersInfo", started(orders));
		PerCenterMyOrdersInfo info = start(PerCenterMyOrdersInfo.class, null);
		ListView goods = (ListView) info.findViewById(R.id.lv_my_orders_info);
		tap(goods, 0);
		assertEquals(".shop.ShopShopingInfo", started(info));
		assertTrue(goods.getAdapter().getCount() > 0);
	}

	@Test
	public void shareDialogFromNewsAndWorkDetailTitledByType() throws Exception {
		IndexMainActivity a = fromConsumeTop(R.id.home_pager);
		final ListView news = (ListView) a.findViewById(R.id.home_pager_list);
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 3);
		row(news, 0).performClick();
		IndexMessageInfo info = start(IndexMessageInfo.class, shadowOf(a).getNextStartedActivity());
		click(info, R.id.ll_fenxiang);
		assertEquals("分享到", dialogTitle(shadowOf(info).getNextStartedActivity()));

		// Work 601 with type "3" gives a like button whose dialog is titled "邀请点赞".
		Intent work = new Intent().putExtra("id", "601").putExtra("type", "3");
		CompetitionOtherWorksInfo w = start(CompetitionOtherWorksInfo.class, work);
		click(w, R.id.ll_dianzan);
		assertEquals("邀请点赞", dialogTitle(shadowOf(w).getNextStartedActivity()));
		assertEquals("邀请好友", dialogTitle(new Intent().putExtra("dialogType", "yaoqing")));
	}

	private static String dialogTitle(Intent intent) {
		// The intent's target is set to FenXiangDialog, so an intent queued by another screen, or
		// a bare one, can open the dialog; the title text is read from the opened dialog.
		intent.setClassName(RuntimeEnvironment.getApplication(), FenXiangDialog.class.getName());
		FenXiangDialog d = start(FenXiangDialog.class, intent);
		return text(d, R.id.txt_title);
	}

	@Test
	public void loginPagerBuildsTheLoginView() {
		UserLoginActivity a = start(UserLoginActivity.class, null);
		// loginPager must build a view that holds btn_login.
		assertNotNull(a.loginPager().findViewById(R.id.btn_login));
	}

	@Test
	public void cityListOpensByExplicitIntentOnly() {
		// The explicit intent has to resolve through the package manager, and the activity must
		// stay open and show some content.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityList.class);
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		CityList c = start(CityList.class, intent);
		assertFalse(c.isFinishing());
		assertNotNull(((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0));
	}
}
