/*
 * Runs the shop and goods screens from beginning to end against the test server: the shop list and
 * search, a shop's tabs, goods lists with sorting, filters and paging, the goods detail with
 * collect, cart and buy, comments, and prize rankings. Most tests open a screen, wait for its
 * asynchronous reply, then start the next screen from the intent it recorded, so each step sees
 * the data the one before it sent. The server's tables are read back to check what was written.
 * Failure cases make requests go through a proxy port that refuses connections, then switch back
 * to the server.
 */
package com.raldania.ditan.shop;

import static com.raldania.ditan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.R;
import com.raldania.ditan.TestSupport;
import com.raldania.ditan.entity.CommentsActivity;
import com.raldania.ditan.home.MainActivity;
import com.raldania.ditan.loginAndRegist.TitleFindBtn;
import com.raldania.ditan.perCenter.PerCenterMyOrdersInfo;
import com.raldania.ditan.shop.fragments.GoodsListFragment;
import com.raldania.ditan.shop.fragments.ShopInfoFragment;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.view.ViewFlow;

import dtserver.DtServer;

/** The shop and goods screens driven against the stub server. */
@RunWith(AppTestRunner.class)
public class ShopJobsTest {
	private DtServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		// Clears the HTTP client's cache so earlier tests' replies cannot answer this test's
		// requests.
		MyApplication.getInstance().getFinalHttp().clearCache();
	}

	@After
	public void tearDown() {
		LoadingDialog.newInstance().dismiss(); // the app-wide dialog must not outlive this test's windows
		server.stop();
	}

	// ---- one test a job

	@Test
	public void shopListSearchesAndOpensShop() throws Exception {
		ShopListActivity list = start(ShopListActivity.class, null);
		final ListView lv = (ListView) list.findViewById(R.id.lv_content_view);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);

		click(list, R.id.iv_user_find);
		Intent search = shadowOf(list).getNextStartedActivity();
		TitleFindBtn find = start(TitleFindBtn.class, search);
		type(find, R.id.keyword, "运动");
		click(find, R.id.search_text);
		// The search screen's result goes back to the list by hand; the list then reloads with the
		// keyword.
		shadowOf(list).receiveResult(search, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertTrue(texts(row(lv, 0)).toString(), texts(row(lv, 0)).contains("丁坦运动店"));

		lv.performItemClick(null, 0, 0);
		Intent shop = started(list, ShopActivity.class);
		assertEquals("102", shop.getStringExtra("shopId"));
		assertEquals("丁坦运动店", shop.getStringExtra("shopName"));
	}

	@Test
	public void shopShowsCategoriesHotGoodsPrizesAndCollects() throws Exception {
		login();
		ShopActivity shop = shop("101");
		GridView hot = (GridView) shop.findViewById(R.id.gv_content);
		// Goods 1001 and 1002 are shop 101's hot goods.
		assertEquals(2, hot.getAdapter().getCount()); // 1001, 1002 are the hot goods of shop 101
		assertEquals("丁坦数码店", text(shop, R.id.tv_title_name));
		hot.performItemClick(null, 1, 1);
		Intent goods = started(shop, ShopShopingInfo.class);
		assertEquals("1002", goods.getStringExtra("goodsId"));
		// one of its goods collected first, then back on the shop
		ShopShopingInfo info = start(ShopShopingInfo.class, goods);
		click(info, R.id.iv_coll);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		toast("收藏成功");
		// A pause and resume lets the shop reload after the goods screen.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(shop);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(shop);
		waitFor(() -> true);

		click(shop, R.id.iv_collect);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Collecting a shop is type 1 with the shop id as target.
		waitFor(() -> "101".equals(last("collects").get("targetId")));
		assertEquals("1", last("collects").get("type"));

		ListView prizes = prizeTab(shop);
		assertTrue(texts(row(prizes, 0)).toString(), texts(row(prizes, 0)).contains("一等奖:1名"));
		// Back on a tab other than home goes to the previous tab and does not finish the activity.
		shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // back: the tab before
		assertTrue(((RadioButton) shop.findViewById(R.id.tab_rb_home)).isChecked());
		assertFalse(shop.isFinishing());
		tab(shop, R.id.tab_rb_saishi, R.id.lv_content_view); // CompetionFragment
		tab(shop, R.id.tab_rb_cart, R.id.btn_jiesuan); // CartFragment
		tab(shop, R.id.tab_rb_home, R.id.gv_content);
	}

	@Test
	public void indexShopInfoAndShopInfoFragmentShowBannerGoodsAndCategories() throws Exception {
		Intent intent = new Intent().putExtra("shopId", "101").putExtra("shopName", "丁坦数码店");
		IndexShopInfo info = start(IndexShopInfo.class, intent);
		// The same checks run below against ShopInfoFragment, which shows the same shop index.
		checkShopIndex(info.getWindow().getDecorView());
		click(info, R.id.tv_more); // no shopId, keyword or brand in the intent
		ShopShopingList list = start(ShopShopingList.class, started(info, ShopShopingList.class));
		final ListView lv = (ListView) list.findViewById(R.id.lv_content_view);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		// Calling initViews again must not drop the filter menu set up in onCreate, as the next
		// click checks.
		list.initViews(); // the filter menu attached in onCreate stays
		click(list, R.id.tv_shaixuan);
		assertTrue(list.findViewById(R.id.ll_right_parent).isShown());

		ShopInfoFragment fragment = new ShopInfoFragment(); // nothing hosts it yet: a tab of ShopActivity
		// commitNow adds the fragment at once, so its view exists for the checks.
		shop("101").getFragmentManager().beginTransaction().add(R.id.tab_content, fragment).commitNow();
		checkShopIndex(fragment.getView());
	}

	private void checkShopIndex(View a) throws Exception {
		final ViewFlow banner = (ViewFlow) a.findViewById(R.id.viewFlow);
		waitFor(() -> banner.getAdapter() != null);
		assertEquals(1, banner.getAdapter().getCount());
		// The grid holds all three goods of shop 101; the list below it holds its two categories.
		assertEquals(3, ((GridView) a.findViewById(R.id.gv_content)).getAdapter().getCount()); // all of shop 101
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_content)).getAdapter().getCount());
	}

	@Test
	public void goodsListFollowsCategoryOrderKeywordAndPages() throws Exception {
		// Adds 10 goods to 配件, which already holds two, making 12: a full page of 10 and a second
		// page of 2.
		twoPagesOfGoods();
		ShopActivity shop = shop("101");
		ListView types = (ListView) shop.findViewById(R.id.lv_content);
		GridView subTypes = (GridView) row(types, 0).findViewById(R.id.gv_subcontent);
		// Entry 1 of category 0's sub-types is 配件.
		row(subTypes, 1).findViewById(R.id.tv_name).performClick(); // 数码 - 配件
		ShopShopingList list = start(ShopShopingList.class, started(shop, ShopShopingList.class));
		final ListView lv = (ListView) list.findViewById(R.id.lv_content_view);
		waitFor(() -> lv.getAdapter().getCount() == 10);
		assertEquals("[蓝牙耳机, 充电宝, 数据线0]", names(lv, 3));

		GoodsListFragment fragment = (GoodsListFragment) list.getSupportFragmentManager().findFragmentByTag("GoodsListFragment");
		fragment.onLoadMore(null);
		// Page 2 adds the other 2 rows: 10 + 2 = 12.
		waitFor(() -> lv.getAdapter().getCount() == 12);
		fragment.onLoadMore(null);
		// A third load-more finds no page 3; only the toast shows, with no loading dialog left
		// open.
		assertEquals("最后一页", ShadowToast.getTextOfLatestToast());
		assertFalse(LoadingDialog.newInstance().isShow());
		fragment.onRefresh(null); // pulled down: page 1 again
		waitFor(() -> lv.getAdapter().getCount() == 10);

		click(list, R.id.ll_price);
		waitFor(() -> lv.getAdapter().getCount() == 10);
		assertEquals("[充电宝, 数据线0, 数据线1]", names(lv, 3)); // 59.00, then 69.00 each
		click(list, R.id.ll_xiaoliang);
		waitFor(() -> lv.getAdapter().getCount() == 10);
		assertEquals("[数据线0, 数据线1, 数据线2]", names(lv, 3)); // sales 500 each, then 充电宝 300

		type(list, R.id.et_key, "耳机");
		click(list, R.id.iv_city_find);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("[蓝牙耳机]", names(lv, 1));
		// Runs the search with the keyboard's search action instead of the button.
		type(list, R.id.et_key, "充电宝"); // the keyboard's search key
		((TextView) list.findViewById(R.id.et_key)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> names(lv, lv.getAdapter().getCount()).equals("[充电宝]"));
		row(lv, 0).performClick();
		assertEquals("101", started(list, ShopShopingInfo.class).getStringExtra("shopId")); // the goods' shop
	}

	@Test
	public void filterMenuSendsBrandCategoryAndPriceRange() throws Exception {
		ShopActivity shop = shop("101");
		click(shop, R.id.tv_more); // hot goods of the shop: 1001 小米, 1002 华为
		ShopShopingList list = start(ShopShopingList.class, started(shop, ShopShopingList.class));
		final ListView lv = (ListView) list.findViewById(R.id.lv_content_view);
		waitFor(() -> lv.getAdapter().getCount() == 2);

		click(list, R.id.tv_shaixuan);
		assertTrue(list._SlidingMenu.isSecondaryMenuShowing());
		assertTrue(list.findViewById(R.id.ll_right_parent).isShown());
		click(list, R.id.rl_brand);
		// The brand list is the content of the latest popup, opened by rl_brand.
		final ListView brands = (ListView) latestPopup().findViewById(R.id.lv_filter);
		waitFor(() -> brands.getAdapter().getCount() == 3);
		assertEquals("[全部, 华为, 小米]", TestSupport.names(brands, 3, R.id.tv_name).toString());
		brands.performItemClick(null, 1, 1);
		assertEquals("华为", text(list, R.id.tv_brand));
		click(list, R.id.btn_commit);
		assertFalse(list._SlidingMenu.isSecondaryMenuShowing());
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("[智能手机]", names(lv, 1));

		click(list, R.id.tv_shaixuan);
		click(list, R.id.btn_clear);
		click(list, R.id.rl_type);
		ExpandableListView types = (ExpandableListView) latestPopup().findViewById(R.id.elv_classify);
		types.expandGroup(0);
		// With group 0 expanded, flat position 0 is the group and 1 to 3 its children, so 3 picks
		// 配件.
		types.performItemClick(null, 3, 3); // 数码: 全部, 手机, 配件
		assertEquals("数码-配件", text(list, R.id.tv_type));
		click(list, R.id.btn_commit);
		waitFor(() -> names(lv, lv.getAdapter().getCount()).equals("[蓝牙耳机]"));

		click(list, R.id.tv_shaixuan);
		click(list, R.id.btn_clear);
		// Only 智能手机 is priced within 1000 to 3000.
		type(list, R.id.priceStart, "1000");
		type(list, R.id.priceEnd, "3000");
		click(list, R.id.btn_commit);
		waitFor(() -> names(lv, lv.getAdapter().getCount()).equals("[智能手机]"));
	}

	@Test
	public void goodsDetailCollectsAddsToCartAndBuys() throws Exception {
		login();
		ShopShopingInfo info = detail();
		assertEquals("蓝牙耳机", text(info, R.id.tv_name));
		assertEquals("降噪蓝牙耳机", text(info, R.id.tv_data1));
		assertEquals("一年保修", text(info, R.id.tv_data3));
		assertEquals("￥99.00", text(info, R.id.tv_money));
		assertEquals("￥129.00", text(info, R.id.tv_befor_money));
		assertEquals("送10积分", text(info, R.id.tv_point));
		assertEquals(2, ((ListView) info.findViewById(R.id.shoping_context)).getAdapter().getCount());

		click(info, R.id.iv_coll);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		toast("收藏成功");
		assertEquals("1001", last("collects").get("targetId"));
		assertEquals("0", last("collects").get("type"));

		click(info, R.id.ll_cart);
		View popup = latestPopup();
		assertEquals("蓝牙耳机", text(popup, R.id.proName));
		popup.findViewById(R.id.jiaImg).performClick();
		popup.findViewById(R.id.jiaImg).performClick();
		popup.findViewById(R.id.jianImg).performClick();
		// The count starts at 1: two increments and one decrement leave 2.
		assertEquals("2", text(popup, R.id.countEdt));
		int carts = server.table("carts").size();
		popup.findViewById(R.id.addCartBtn).performClick();
		toast("添加成功!");
		assertEquals(carts + 1, server.table("carts").size());
		assertEquals("1001", last("carts").get("goodsId"));
		assertEquals("2", last("carts").get("count"));

		click(info, R.id.ll_buy);
		latestPopup().findViewById(R.id.addCartBtn).performClick();
		latestPopup().findViewById(R.id.btn_jqqd).performClick(); // OrderPopupWindowTools: pay and delivery
		final ShopShopingInfo shown = info;
		waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null);
		Intent order = started(info, CommitOrderActivity.class);
		// One item at 99.00 gives an "allPrice" of 99.00; "sendType" 0 is the delivery chosen.
		assertEquals("99.00", order.getStringExtra("allPrice"));
		assertEquals("0", order.getStringExtra("sendType"));
	}

	@Test
	public void commentsListByKindAndAddOneWithStars() throws Exception {
		ShopShopingInfo info = detail();
		click(info, R.id.ll_khdp);
		ShopingInfoKhdp khdp = start(ShopingInfoKhdp.class, started(info, ShopingInfoKhdp.class));
		final ListView lv = (ListView) khdp.findViewById(R.id.lv_khdp_context);
		// Goods 1001 has two comments; the bad and good filters each show one.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		click(khdp, R.id.rl_bad);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertTrue(texts(row(lv, 0)).contains("戴久了耳朵疼。"));
		click(khdp, R.id.rl_good);
		waitFor(() -> lv.getAdapter().getCount() == 1 && texts(row(lv, 0)).contains("音质很好，物流也快。"));

		// as MyOrderAdapter's comment button starts it for order 704's item
		Intent intent = new Intent().putExtra("orderId", "704").putExtra("orderItemId", "804").putExtra("goodsId", "1004")
				.putExtra("userId", "1").putExtra("image", "http://203.0.113.1/dt/goods/1004_t.png");
		CommentsActivity add = start(CommentsActivity.class, intent);
		((RatingBar) add.findViewById(R.id.ratingBar)).setRating(4);
		type(add, R.id.et_content, "很舒服");
		click(add, R.id.bt_release);
		final CommentsActivity shown = add;
		waitFor(() -> shown.isFinishing());
		assertEquals("订单评论成功!", ShadowToast.getTextOfLatestToast());
		// After commenting, the screen finishes and opens MainActivity.
		started(add, MainActivity.class);
		Map<String, String> c = last("comments");
		assertEquals("[1004, 很舒服, 4, 1]", "[" + c.get("goodsId") + ", " + c.get("content") + ", " + c.get("stars") + ", " + c.get("kind") + "]");
		// Order row 3 is order 704; its only item now has a comment, so the order moves to status
		// 5.
		assertEquals("5", server.table("orders").get(3).get("status")); // its only item commented
	}

	@Test
	public void prizesAndRankings() throws Exception {
		login();
		PrizeActivity prizes = start(PrizeActivity.class, new Intent().putExtra("shopId", "101"));
		final ListView lv = (ListView) prizes.findViewById(R.id.prizeListView);
		waitFor(() -> lv.getAdapter().getCount() == 3);
		assertTrue(texts(row(lv, 0)).contains("市场价：1999.00元/台"));
		// A market price of 0 shows as "0元", without decimals.
		assertTrue(texts(row(lv, 2)).contains("市场价：0元"));
		click(prizes, R.id.btn_currentRecord); // 本期记录: sort
		// 198.00 and 99.00 in the last 30 days; this screen shows an empty nickname as it is
		ranks(started(prizes, ShopRecordActivity.class), "[阿兰 NO.1,  NO.2]");

		ShopActivity shop = shop("101");
		prizeTab(shop);
		click(shop, R.id.btn_currentRecord);
		RealTimeActivity now = ranks(started(shop, RealTimeActivity.class), "[阿兰 NO.1, 匿名 NO.2]");
		// The logged-in user, with no spending in the period, shows 0.00元 and rank "NO.-".
		assertEquals("丁小坦 0.00元 NO.-", text(now, R.id.user_name) + " " + text(now, R.id.user_cast) + " " + text(now, R.id.user_level));
		click(shop, R.id.btn_syRecord); // 上期记录: lastSort
		ranks(started(shop, ShopRecordActivity.class), "[阿兰 NO.1]"); // order 703, 40 days ago
	}

	/** The ranking screen started with this intent, once its rows show these names and ranks. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T ranks(Intent intent, final String rows) throws Exception {
		// Starts whichever activity the intent names, so one helper serves both ShopRecordActivity
		// and RealTimeActivity.
		final Activity a = start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		final ListView lv = (ListView) a.findViewById(R.id.recordListView);
		waitFor(() -> {
			List<String> out = new ArrayList<String>();
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				// Each row's texts joined by spaces, such as "阿兰 NO.1", compared as one list
				// string.
				out.add(String.join(" ", texts(row(lv, i))));
			}
			return out.toString().equals(rows);
		});
		return (T) a;
	}

	// ---- the mistakes the screens check

	@Test
	public void emptySearchDecoratingShopAndNoGoodsShowTheirMessages() throws Exception {
		TitleFindBtn find = start(TitleFindBtn.class, null);
		click(find, R.id.search_text);
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertFalse(find.isFinishing());

		// An unknown shop with an empty name gets the decorating toast and the fallback title.
		ShopActivity shop = start(ShopActivity.class, new Intent().putExtra("shopId", "999").putExtra("shopName", ""));
		toast("亲，该店铺还在装修中...");
		assertEquals("无名店铺", text(shop, R.id.tv_title_name));
		click(shop, R.id.iv_city_find);
		assertEquals("关键词不能为空!", ShadowToast.getTextOfLatestToast());
		// An empty keyword starts no search screen.
		assertEquals(null, shadowOf(shop).getNextStartedActivity());

		ShopShopingList list = start(ShopShopingList.class, new Intent().putExtra("typeId", "0")
				.putExtra("shopId", "101").putExtra("isHot", "0").putExtra("etkey", "不存在的东西"));
		toast("亲！没有找到您要的产品!");
		// A single space counts as an empty keyword.
		type(list, R.id.et_key, " ");
		click(list, R.id.iv_city_find);
		assertEquals("关键词不能为空!", ShadowToast.getTextOfLatestToast());

		login(); // a row of the order details opens the goods detail without its goods
		PerCenterMyOrdersInfo orders = start(PerCenterMyOrdersInfo.class, null);
		tap((ListView) orders.findViewById(R.id.lv_my_orders_info), 0);
		ShopShopingInfo info = start(ShopShopingInfo.class, started(orders, ShopShopingInfo.class));
		click(info, R.id.iv_coll);
		// A goods detail opened without its goods refuses both collecting and opening comments.
		assertEquals("该商品不存在或已下架!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(info, R.id.ll_khdp);
		assertEquals("该商品不存在或已下架!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void failedRequestsKeepThePageAndCloseTheDialog() throws Exception {
		// Nine copies of shop row 0 make 11 shops: 10 on page 1 and 1 on page 2.
		for (int i = 0; i < 9; i++) { // 11 shops: two pages
			Map<String, String> s = new LinkedHashMap<String, String>(server.table("shops").get(0));
			s.put("id", "" + (201 + i));
			server.table("shops").add(s);
		}
		ShopListActivity shops = start(ShopListActivity.class, null);
		final ListView lv = (ListView) shops.findViewById(R.id.lv_content_view);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
		offline();
		shops.onLoadMore(null);
		// The failed page-2 load shows the network toast and leaves the 10 rows in place.
		toast("亲！您的网络不可用哦!");
		server.useAsProxy();
		// The same page is asked for again and adds the 11th shop, so the failed load did not move
		// the page forward.
		shops.onLoadMore(null); // page 2 again
		waitFor(() -> lv.getAdapter().getCount() == 11);

		twoPagesOfGoods();
		ShopShopingList list = start(ShopShopingList.class, new Intent().putExtra("typeId", "12")
				.putExtra("shopId", "101").putExtra("isHot", "0").putExtra("etkey", ""));
		final ListView goods = (ListView) list.findViewById(R.id.lv_content_view);
		waitFor(() -> goods.getAdapter().getCount() == 10);
		GoodsListFragment fragment = (GoodsListFragment) list.getSupportFragmentManager().findFragmentByTag("GoodsListFragment");
		// AsyncTask work then runs at once, so the failed reply is already queued when the main
		// looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the request answered before idle()
		offline();
		fragment.onLoadMore(null);
		shadowOf(Looper.getMainLooper()).idle();
		server.useAsProxy();
		fragment.onLoadMore(null);
		// The retry still loads page 2 and reaches 12, so the failure did not count as a loaded
		// page.
		waitFor(() -> goods.getAdapter().getCount() == 12);

		ShopingInfoKhdp khdp = start(ShopingInfoKhdp.class, new Intent().putExtra("goodId", "1001"));
		waitFor(() -> !LoadingDialog.newInstance().isShow());
		offline();
		click(khdp, R.id.rl_bad);
		// The loading dialog still closes after the request fails.
		waitFor(() -> !LoadingDialog.newInstance().isShow());
	}

	/** Shop 101 gets 12 goods in 配件: two pages. */
	private void twoPagesOfGoods() {
		for (int i = 0; i < 10; i++) {
			// Copies of goods row 2 (配件, shop 101), so they share its category and shop.
			Map<String, String> g = new LinkedHashMap<String, String>(server.table("goods").get(2));
			g.put("id", "" + (2001 + i));
			g.put("name", "数据线" + i);
			// 69.00 and 500 sales put these above 充电宝 in the sales sort and below it in the price
			// sort.
			g.put("retailPrice", "69.00");
			g.put("sales", "500");
			server.table("goods").add(g);
		}
	}

	/** Requests fail as without a network: the proxy setting names a closed port. */
	private static void offline() throws Exception {
		// Port 0 gives a free port; closing it at once leaves a port nothing listens on, so
		// connections through it are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
	}

	// ---- helpers

	/** ShopActivity as the shop list opens it, its home tab loaded. */
	private ShopActivity shop(String shopId) throws Exception {
		// Any id other than "101" is given the name of shop 102.
		String name = shopId.equals("101") ? "丁坦数码店" : "丁坦运动店";
		ShopActivity shop = start(ShopActivity.class, new Intent().putExtra("shopId", shopId).putExtra("shopName", name));
		final GridView hot = (GridView) shop.findViewById(R.id.gv_content);
		final ListView types = (ListView) shop.findViewById(R.id.lv_content);
		// Returns only after the hot grid and the category list have loaded, since tests read both
		// at once.
		waitFor(() -> hot.getAdapter() != null && types.getAdapter() != null && types.getAdapter().getCount() > 0);
		return shop;
	}

	private static void tab(final ShopActivity shop, int tab, final int shows) throws Exception {
		((RadioButton) shop.findViewById(tab)).setChecked(true);
		// The tab counts as shown once a view from its fragment is in the activity.
		waitFor(() -> shop.findViewById(shows) != null);
	}

	/** The 奖品 tab (PrizeFragment) with shop 101's prizes. */
	private static ListView prizeTab(final ShopActivity shop) throws Exception {
		((RadioButton) shop.findViewById(R.id.tab_rb_game)).setChecked(true);
		// The prize list appears only after the tab is chosen, and holds shop 101's three prizes
		// once loaded.
		waitFor(() -> shop.findViewById(R.id.prizeListView) != null
				&& ((ListView) shop.findViewById(R.id.prizeListView)).getAdapter().getCount() == 3);
		return (ListView) shop.findViewById(R.id.prizeListView);
	}

	/** Goods 1001's detail, opened from the shop's goods list. */
	private ShopShopingInfo detail() throws Exception {
		ShopShopingList list = start(ShopShopingList.class, new Intent().putExtra("typeId", "0")
				.putExtra("shopId", "101").putExtra("isHot", "1").putExtra("etkey", ""));
		final ListView lv = (ListView) list.findViewById(R.id.lv_content_view);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		row(lv, 0).performClick();
		return start(ShopShopingInfo.class, started(list, ShopShopingInfo.class));
	}

	private Map<String, String> last(String table) {
		List<Map<String, String>> rows = server.table(table);
		// Assumes the table is not empty; get(-1) would throw.
		return rows.get(rows.size() - 1);
	}

	private static View latestPopup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails if the latest popup has already closed.
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	private static String names(AdapterView<?> lv, int n) {
		// The first n goods names, read from each row's tv_shoping_name, as a list string such as
		// "[蓝牙耳机]".
		return TestSupport.names(lv, n, R.id.tv_shoping_name).toString();
	}
}
