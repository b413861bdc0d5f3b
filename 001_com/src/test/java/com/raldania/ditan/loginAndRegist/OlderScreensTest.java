package com.raldania.ditan.loginAndRegist;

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
import org.robolectric.Robolectric;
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
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.view.ViewFlow;

import dtserver.DtServer;

/** The older main screen (IndexMainActivity and its pagers) reached from the consume ranking. */
@RunWith(AppTestRunner.class)
public class OlderScreensTest {
	private DtServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void login() {
		MyApplication.getInstance().save("id", "1");
		MyApplication.getInstance().save("isLogin", "true");
	}

	private static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getShortClassName();
	}

	/** Opens IndexMainActivity the way ShopingConsumeTop's bottom tab does. */
	private static IndexMainActivity fromConsumeTop(int tab) {
		ShopingConsumeTop top = Robolectric.buildActivity(ShopingConsumeTop.class).setup().get();
		top.findViewById(tab).performClick();
		Intent next = shadowOf(top).getNextStartedActivity();
		return Robolectric.buildActivity(IndexMainActivity.class, next).setup().get();
	}

	private static View content(Activity a) {
		return ((ViewGroup) a.findViewById(R.id.index_context)).getChildAt(0);
	}

	@Test
	public void consumeRankingShowsItsListAndLeadsToTheMainScreen() {
		ShopingConsumeTop a = Robolectric.buildActivity(ShopingConsumeTop.class).setup().get();
		ViewGroup box = (ViewGroup) a.findViewById(R.id.ll_xiaofei_context);
		box.findViewById(R.id.btn_month_top).performClick();
		ListView list = (ListView) box.findViewById(R.id.lv_consumeTopList);
		assertEquals(5, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("落花有意随流水", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("NO.1", ((TextView) row.findViewById(R.id.tv_ranking)).getText().toString());
		a.findViewById(R.id.iv_return).performClick();
		assertNull(box.findViewById(R.id.lv_consumeTopList));
		box.findViewById(R.id.btn_consume_top).performClick();
		assertNotNull(box.findViewById(R.id.lv_consumeTopList));

		String[] types = { "home", "competition", "shopingcar", "persion_center" };
		int[] tabs = { R.id.home_pager, R.id.competition_pager, R.id.shopingcar_pager, R.id.persion_center_pager };
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(IndexMainActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(types[i], next.getStringExtra("jumpType"));
		}
		a.findViewById(R.id.game_pager).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void mainScreenHomeLoadsIndexAndTabsSwitch() throws Exception {
		login();
		final IndexMainActivity a = fromConsumeTop(R.id.home_pager);
		final ListView news = (ListView) a.findViewById(R.id.home_pager_list);
		TestSupport.waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 3);
		assertEquals(2, ((ViewFlow) a.findViewById(R.id.viewFlow)).getAdapter().getCount());
		ViewFlow shops = (ViewFlow) a.findViewById(R.id.viewFlow_shop);
		View shop = shops.getAdapter().getView(0, null, shops);
		assertEquals("丁坦数码店", ((TextView) shop.findViewById(R.id.tv_index_shop_name)).getText().toString());
		shop.performClick();
		Intent shopInfo = shadowOf(a).getNextStartedActivity();
		assertEquals(".shop.IndexShopInfo", shopInfo.getComponent().getShortClassName());
		assertEquals("101", shopInfo.getStringExtra("shopId"));
		a.findViewById(R.id.tv_more_message).performClick();
		assertEquals(".loginAndRegist.IndexMessageMore", started(a));

		a.findViewById(R.id.competition_pager).performClick();
		final ListView comps = (ListView) a.findViewById(R.id.lv_content_view);
		TestSupport.waitFor(() -> comps.getAdapter().getCount() == 3);
		assertEquals(Color.rgb(255, 66, 66), ((TextView) a.findViewById(R.id.competition_text)).getCurrentTextColor());
		assertEquals(Color.rgb(102, 102, 102), ((TextView) a.findViewById(R.id.home_text)).getCurrentTextColor());

		a.findViewById(R.id.game_pager).performClick();
		assertNotNull(content(a).findViewById(R.id.game_the_arena));
		content(a).findViewById(R.id.game_the_arena).performClick();
		content(a).findViewById(R.id.game_home).performClick();
		assertEquals(1, ((ViewGroup) content(a).findViewById(R.id.ll_game_context)).getChildCount());

		Map<String, String> row = new HashMap<String, String>();
		row.put("id", "1");
		row.put("userId", "1");
		row.put("goodsId", "1001");
		row.put("shopId", "101");
		row.put("count", "2");
		server.table("carts").add(row);
		a.findViewById(R.id.shopingcar_pager).performClick();
		final ExpandableListView cart = (ExpandableListView) a.findViewById(R.id.content_view);
		TestSupport.waitFor(() -> cart.getExpandableListAdapter() != null
				&& cart.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("丁坦数码店", ((Cart) cart.getExpandableListAdapter().getGroup(0)).getCompanyName());
		assertEquals(1, cart.getExpandableListAdapter().getChildrenCount(0));

		a.findViewById(R.id.persion_center_pager).performClick();
		content(a).findViewById(R.id.rl_my_orders).performClick();
		assertEquals(".perCenter.PerCenterMyOrders", started(a));
	}

	@Test
	public void cartAndPersonCentreAskForLoginWhenLoggedOut() {
		IndexMainActivity a = fromConsumeTop(R.id.shopingcar_pager);
		assertEquals(".loginAndRegist.UserLoginActivity", started(a));
		assertNotNull(content(a).findViewById(R.id.home_pager_list));
		a.findViewById(R.id.shopingcar_pager).performClick();
		assertEquals(".loginAndRegist.UserLoginActivity", started(a));
		a.findViewById(R.id.persion_center_pager).performClick();
		assertEquals(".loginAndRegist.UserLoginActivity", started(a));
		assertNotNull(content(a).findViewById(R.id.home_pager_list));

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

		PerCenterMyOrders orders = Robolectric.buildActivity(PerCenterMyOrders.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.lv_my_orders);
		assertEquals(5, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.buy_shop_info).performClick();
		assertEquals(".perCenter.PerCenterMyOrdersInfo", started(orders));
		PerCenterMyOrdersInfo info = Robolectric.buildActivity(PerCenterMyOrdersInfo.class).setup().get();
		ListView goods = (ListView) info.findViewById(R.id.lv_my_orders_info);
		goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
		assertEquals(".shop.ShopShopingInfo", started(info));
		assertTrue(goods.getAdapter().getCount() > 0);
	}

	@Test
	public void shareDialogFromNewsAndWorkDetailTitledByType() throws Exception {
		IndexMainActivity a = fromConsumeTop(R.id.home_pager);
		final ListView news = (ListView) a.findViewById(R.id.home_pager_list);
		TestSupport.waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 3);
		news.getAdapter().getView(0, null, news).performClick();
		IndexMessageInfo info = Robolectric.buildActivity(IndexMessageInfo.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		info.findViewById(R.id.ll_fenxiang).performClick();
		assertEquals("分享到", dialogTitle(shadowOf(info).getNextStartedActivity()));

		Intent work = new Intent().putExtra("id", "601").putExtra("type", "3");
		CompetitionOtherWorksInfo w = Robolectric.buildActivity(CompetitionOtherWorksInfo.class, work).setup().get();
		w.findViewById(R.id.ll_dianzan).performClick();
		assertEquals("邀请点赞", dialogTitle(shadowOf(w).getNextStartedActivity()));
		assertEquals("邀请好友", dialogTitle(new Intent().putExtra("dialogType", "yaoqing")));
	}

	private static String dialogTitle(Intent intent) {
		intent.setClassName(RuntimeEnvironment.getApplication(), FenXiangDialog.class.getName());
		FenXiangDialog d = Robolectric.buildActivity(FenXiangDialog.class, intent).setup().get();
		return ((TextView) d.findViewById(R.id.txt_title)).getText().toString();
	}

	@Test
	public void cityListOpensByExplicitIntentOnly() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityList.class);
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		CityList c = Robolectric.buildActivity(CityList.class, intent).setup().get();
		assertFalse(c.isFinishing());
		assertNotNull(((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0));
	}
}
