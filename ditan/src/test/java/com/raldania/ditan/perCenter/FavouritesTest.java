/*
 * Tests favourites end to end: collecting a goods item, a news item or a work from its detail
 * screen, listing them in the four tabs of PerCenterMyFavorites, removing checked rows, and
 * loading them in CollectionActivity. Favourites live in the server's "collects" table, where type
 * 0 is goods, 1 a shop, 2 news and 3 a work; fav writes rows into it directly and favourites reads
 * it back as "id|type|targetId" strings. Most actions go through a confirm dialog that confirm
 * answers, and results are read from the toast or from the table. Each test starts its own server
 * and logs in as user 1, though some tests then clear the user to check the login gate.
 */
package com.raldania.ditan.perCenter;

import static com.raldania.ditan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.R;
import com.raldania.ditan.competition.CompetitionOtherWorksInfo;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.home.MainActivity;
import com.raldania.ditan.home.collection.CollectionActivity;
import com.raldania.ditan.loginAndRegist.IndexMessageInfo;
import com.raldania.ditan.loginAndRegist.UserLoginActivity;
import com.raldania.ditan.shop.ShopActivity;
import com.raldania.ditan.shop.ShopShopingInfo;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;

import dtserver.DtServer;

/** Favourites: collect from the detail screens, the four favourites lists, removing, CollectionActivity. */
@RunWith(AppTestRunner.class)
public class FavouritesTest {
	private DtServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		MyApplication.getInstance().save("id", "1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// ---- collect

	@Test
	public void collectGoodsFromItsDetail() throws Exception {
		// "0" marks the goods as not collected yet, so the first click asks to confirm.
		Activity a = goodsDetail("0");
		click(a, R.id.iv_coll);
		Dialog confirm = confirm("是否确定收藏");
		toast("收藏成功");
		assertFalse(confirm.isShowing());
		// The table started empty, so the new favourite gets id 1; 1003 is the id of goods row 2
		// used by goodsDetail.
		assertEquals(list("1|0|1003"), favourites());
		// a second try: the screen knows it is collected now
		click(a, R.id.iv_coll);
		assertEquals("您已经收藏过该商品", ShadowToast.getTextOfLatestToast());
		// The screen checks its own flag and answers with a toast, without opening a confirm
		// dialog or sending a request.
		assertFalse(asking());
		assertEquals(1, favourites().size());
	}

	/** From the home tab's news row: the content's text and its image (at the <img> mark); collecting needs a login. */
	@Test
	public void collectNewsFromItsDetail() throws Exception {
		MyApplication.getInstance().clearUserInfo();
		MainActivity main = start(MainActivity.class, null);
		final ListView news = (ListView) main.findViewById(R.id.home_pager_list);
		// The home list loads asynchronously and holds three news rows here.
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 3);
		row(news, 1).performClick();
		// Row 1's click only records the IndexMessageInfo intent; the test starts that screen
		// itself from it.
		Activity a = start(IndexMessageInfo.class, started(main, IndexMessageInfo.class));
		LinearLayout content = (LinearLayout) a.findViewById(R.id.ll_content);
		// The content is split at the image mark into text, image, text, so there are three
		// children with the image in the middle.
		assertEquals(3, content.getChildCount());
		assertEquals("本月摄影大赛开始报名，奖品丰厚。", ((TextView) content.getChildAt(0)).getText().toString());
		assertEquals("作品请在赛事页提交。", ((TextView) content.getChildAt(2)).getText().toString());
		final ImageView image = (ImageView) content.getChildAt(1);
		// the server's placeholder image is 16 px wide, the loading image is not
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16);

		click(a, R.id.ll_shoucan);
		// When logged out, collecting opens the login screen instead of asking to confirm.
		started(a, UserLoginActivity.class);
		MyApplication.getInstance().save("id", "1");
		click(a, R.id.ll_shoucan);
		confirm("是否确定收藏");
		toast("收藏成功");
		assertEquals(list("1|2|402"), favourites());
		// the server refuses the second
		click(a, R.id.ll_shoucan);
		confirm("是否确定收藏");
		// The second request for the same news comes back as a failure, and the table keeps one
		// row.
		toast("收藏失败");
		assertEquals(1, favourites().size());
	}

	/** Logged out → login; already collected → no request; cancel sends nothing; the work detail sends its type; no server → network toast. */
	@Test
	public void collectRules() throws Exception {
		MyApplication.getInstance().clearUserInfo();
		Activity goods = goodsDetail("0");
		click(goods, R.id.iv_coll);
		started(goods, UserLoginActivity.class);
		// The work detail reads "id", "type" and "state" from its intent; "3" is the favourite
		// type it sends.
		Intent workIntent = new Intent().putExtra("id", "601").putExtra("type", "3").putExtra("state", "1");
		Activity work = start(CompetitionOtherWorksInfo.class, workIntent);
		click(work, R.id.ll_shoucan);
		started(work, UserLoginActivity.class);

		MyApplication.getInstance().save("id", "1");
		// A goods item opened as already collected ("1") is refused locally with a toast and no
		// dialog.
		goodsDetail("1").findViewById(R.id.iv_coll).performClick();
		assertEquals("您已经收藏过该商品", ShadowToast.getTextOfLatestToast());
		assertFalse(asking());

		click(work, R.id.ll_shoucan);
		Dialog d = ShadowDialog.getLatestDialog();
		// Cancel closes the dialog; the favourites check below still shows only the one collected
		// later.
		d.findViewById(R.id.btn_cancle).performClick();
		assertFalse(d.isShowing());
		click(work, R.id.ll_shoucan);
		confirm("是否确定收藏");
		toast("收藏成功");
		assertEquals(list("1|3|601"), favourites());

		// With the server stopped, the request fails and the screen shows its network toast.
		server.stop();
		click(work, R.id.ll_shoucan);
		confirm("是否确定收藏");
		toast("网络异常，请检查网络");
	}

	// ---- the favourites lists

	@Test
	public void myFavouritesListEachTypeAndOpenIt() throws Exception {
		fav("1", "0", "1001");
		// User 2's row must not appear, so the goods tab shows exactly one row.
		fav("2", "0", "1002"); // another user's
		fav("1", "1", "102");
		fav("1", "2", "401");
		fav("1", "3", "601");
		PerCenterMyFavorites a = start(PerCenterMyFavorites.class, null);
		ListView lv = shownList(a);
		assertEquals(1, lv.getCount());
		View row = lv.getChildAt(0);
		assertEquals("丁坦数码店|蓝牙耳机|￥89.00元|￥99.00元",
				text(row, R.id.fav_shop_name) + "|" + text(row, R.id.shoping_info) + "|" + text(row, R.id.shoping_deals_money) + "|" + text(row, R.id.shoping_money));
		row.performClick();
		Intent next = started(a, ShopShopingInfo.class);
		// The row opens the goods detail with the GoodsInfo and its shop id, 101 for goods 1001.
		assertEquals("1001|101", ((GoodsInfo) next.getSerializableExtra("goodsInfo")).getId() + "|" + next.getStringExtra("shopId"));

		click(a, R.id.rl_favorites_shop);
		row = shownList(a).getChildAt(0);
		assertEquals("丁坦运动店", text(row, R.id.favorites_name));
		row.performClick();
		next = started(a, ShopActivity.class);
		assertEquals("102|丁坦运动店", next.getStringExtra("shopId") + "|" + next.getStringExtra("shopName"));

		click(a, R.id.rl_favorites_message);
		row = shownList(a).getChildAt(0);
		// The news row shows the news item's content, read from the first row of the server's
		// "news" table.
		assertEquals(server.table("news").get(0).get("content"), text(row, R.id.tv_message_name));
		row.performClick();
		next = started(a, IndexMessageInfo.class);
		assertEquals("401", next.getStringExtra("id"));

		click(a, R.id.rl_favorites_works);
		row = shownList(a).getChildAt(0);
		assertEquals("江边夜景", text(row, R.id.tv_works_persion));
		row.performClick();
		next = started(a, CompetitionOtherWorksInfo.class);
		// The work row passes its id, type and the "newsId" of the contest it belongs to.
		assertEquals("601|3|202", next.getStringExtra("id") + "|" + next.getStringExtra("type") + "|" + next.getStringExtra("newsId"));
	}

	@Test
	public void removeCheckedFavourites() throws Exception {
		fav("1", "0", "1001");
		fav("1", "0", "1002");
		fav("1", "0", "1003");
		PerCenterMyFavorites a = start(PerCenterMyFavorites.class, null);
		ListView lv = shownList(a);
		View delete = a.findViewById(R.id.iv_user_delete);
		assertEquals(View.GONE, delete.getVisibility());
		// Checks rows 0 and 2 (1001 and 1003); any checked row makes the delete icon show.
		lv.getChildAt(0).findViewById(R.id.cb).performClick();
		lv.getChildAt(2).findViewById(R.id.cb).performClick();
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		confirm("是否确定删除");
		toast("删除成功");
		// Only the unchecked 1002 is left, keeping its id 2 from when it was added.
		assertEquals(list("2|0|1002"), favourites());
		waitFor(() -> lv.getChildCount() == 1);
		assertEquals("智能手机", text(lv.getChildAt(0), R.id.shoping_info));
		assertEquals(View.GONE, delete.getVisibility());
		// After the reload the selection is cleared: the icon hides and the remaining row's box is
		// unchecked.
		assertFalse(((CheckBox) lv.getChildAt(0).findViewById(R.id.cb)).isChecked());
	}

	/** In every tab, a checked row's view drawn again for another row takes that row's check; the checked row keeps the delete icon. */
	@Test
	public void recycledRowsTakeTheirCheckFromTheSelection() throws Exception {
		// Two favourites in each of the four types, so every tab has a second row to reuse a view
		// for.
		String[][] favs = { { "0", "1001", "1002" }, { "1", "101", "102" }, { "2", "401", "402" }, { "3", "601", "602" } };
		for (String[] f : favs) {
			fav("1", f[0], f[1]);
			fav("1", f[0], f[2]);
		}
		PerCenterMyFavorites a = start(PerCenterMyFavorites.class, null);
		// 0 stands for the goods tab, which is shown on start and needs no click.
		for (int tab : new int[] { 0, R.id.rl_favorites_shop, R.id.rl_favorites_message, R.id.rl_favorites_works }) {
			if (tab != 0) {
				click(a, tab);
			}
			ListView lv = shownList(a);
			View first = lv.getChildAt(0);
			first.findViewById(R.id.cb).performClick();
			// The adapter is handed row 0's view to draw row 1; the box must come from row 1's
			// state, not from the view's.
			View again = lv.getAdapter().getView(1, first, lv); // the checked row's view scrolled off and reused for row 1
			assertFalse(((CheckBox) again.findViewById(R.id.cb)).isChecked());
			assertEquals(View.VISIBLE, a.findViewById(R.id.iv_user_delete).getVisibility());
		}
	}

	/** Each tab removes from its own list; unchecking hides the delete icon. */
	@Test
	public void removeInTheOtherTabs() throws Exception {
		fav("1", "1", "101");
		fav("1", "1", "102");
		fav("1", "2", "401");
		fav("1", "3", "601");
		PerCenterMyFavorites a = start(PerCenterMyFavorites.class, null);
		View delete = a.findViewById(R.id.iv_user_delete);
		int[] tabs = { R.id.rl_favorites_shop, R.id.rl_favorites_message, R.id.rl_favorites_works };
		for (int tab : tabs) {
			a.findViewById(tab).performClick();
			ListView lv = shownList(a);
			// Uses the last row in each tab; in the shop tab that is 102, so 101 is what remains.
			View cb = lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.cb);
			cb.performClick();
			// Checking and then unchecking the only checked row leaves nothing selected, so the
			// delete icon hides again.
			cb.performClick();
			assertEquals(View.GONE, delete.getVisibility());
			cb.performClick();
			delete.performClick();
			confirm("是否确定删除");
			toast("删除成功");
			ShadowToast.reset();
			// Waits until the removed row is gone and every remaining row is drawn.
			waitFor(() -> lv.getCount() == lv.getChildCount());
		}
		assertEquals(list("1|1|101"), favourites());
		click(a, R.id.rl_favorites_shop);
		assertEquals("丁坦数码店", text(shownList(a).getChildAt(0), R.id.favorites_name));
	}

	@Test
	public void emptyFavouritesSayNothingCollected() throws Exception {
		PerCenterMyFavorites a = start(PerCenterMyFavorites.class, null);
		// Each tab shows its own empty message when its list comes back empty.
		toast("亲,您还没有收藏商品...");
		click(a, R.id.rl_favorites_shop);
		toast("亲,您还没有收藏商铺...");
		click(a, R.id.rl_favorites_message);
		toast("亲,您还没有收藏新闻...");
		click(a, R.id.rl_favorites_works);
		toast("亲,您还没有收藏作品...");
	}

	@Test
	public void collectionActivityGetsTheGoodsFavourites() throws Exception {
		fav("1", "0", "1004");
		// Cleared so the first log line under this tag comes from this activity.
		ShadowLog.clear();
		CollectionActivity a = start(CollectionActivity.class, null);
		waitFor(() -> !LoadingDialog.newInstance().isShow());
		// Goods row 3 is the favourite 1004 added above; its name must appear in the logged reply.
		String goods = server.table("goods").get(3).get("name");
		assertTrue(ShadowLog.getLogsForTag("商品收藏返回数据").get(0).msg.contains(goods));
		android.app.Fragment shown = a.getFragmentManager().findFragmentById(R.id.content);
		click(a, R.id.rl_favorites_works);
		click(a, R.id.rl_favorites_shoping);
		// Switching to works and back adds a second fragment and shows the first again rather than
		// making a new one.
		waitFor(() -> a.getFragmentManager().getFragments().size() == 2);
		assertFalse(shown.isHidden());
		// no server: the loading dialog goes once the request failed
		server.stop();
		start(CollectionActivity.class, null);
		waitFor(() -> !LoadingDialog.newInstance().isShow());
	}

	// ---- helpers

	private Activity goodsDetail(String isCollected) {
		// A copy, so setting "isCollected" does not change the server's goods row; the JSON round
		// trip turns the map into a GoodsInfo.
		Map<String, String> g = new LinkedHashMap<String, String>(server.table("goods").get(2));
		g.put("isCollected", isCollected);
		GoodsInfo goods = new Gson().fromJson(new Gson().toJson(g), GoodsInfo.class);
		Intent intent = new Intent().putExtra("goodsInfo", goods).putExtra("shopId", g.get("shopId"));
		return start(ShopShopingInfo.class, intent);
	}

	private void fav(String user, String type, String target) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		// Ids count up from the table size, so they are 1, 2, 3 … as long as nothing was removed
		// before the call.
		row.put("id", "" + (server.table("collects").size() + 1));
		row.put("userId", user);
		row.put("type", type);
		row.put("targetId", target);
		server.table("collects").add(row);
	}

	/** The server's favourites as "id|type|targetId". */
	private List<String> favourites() {
		List<String> out = new ArrayList<String>();
		for (Map<String, String> c : server.table("collects")) {
			out.add(c.get("id") + "|" + c.get("type") + "|" + c.get("targetId"));
		}
		return out;
	}

	private static List<String> list(String... s) {
		return java.util.Arrays.asList(s);
	}

	/**
	 * Checks the question, presses OK and returns the dialog so a caller can check that it closed.
	 */
	private static Dialog confirm(String question) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) d.findViewById(R.id.tv_remind)).getText().toString());
		d.findViewById(R.id.btn_ok).performClick();
		return d;
	}

	/** A confirm dialog is open. */
	private static boolean asking() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// A dialog with btn_ok counts as a confirm; other dialogs and closed ones are skipped.
			if (d.isShowing() && d.findViewById(R.id.btn_ok) != null) {
				return true;
			}
		}
		return false;
	}

	private static ListView shownList(Activity a) throws Exception {
		final ListView lv = (ListView) a.findViewById(R.id.lv_content_view);
		// Waits for at least one drawn row, so getChildAt(0) works once this returns.
		waitFor(() -> lv.getAdapter() != null && lv.getChildCount() > 0);
		return lv;
	}
}
