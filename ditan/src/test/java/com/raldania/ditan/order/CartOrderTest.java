/*
 * Robolectric tests for the cart, check-out and my-orders screens, run against a stub DtServer
 * whose tables the tests seed and then read back. setUp starts the server and stores user id "1",
 * which is the userId of every cart and address row the helpers add. Flows start from the home
 * screen's cart tab (homeCart) and go through CommitOrderActivity (checkOut). The tests then
 * assert on the totals shown, on the toasts and on the server's tables, read as lists by column.
 * Results of activities started for a result are fed back by hand with receiveResult, and
 * lifecycle restarts through an ActivityController make a screen reload from the server.
 */
package com.raldania.ditan.order;

import static com.raldania.ditan.TestSupport.*;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.CommentsActivity;
import com.raldania.ditan.home.MainActivity;
import com.raldania.ditan.perCenter.MyOrderActivity;
import com.raldania.ditan.perCenter.NewAddressActivity;
import com.raldania.ditan.perCenter.OrderDetailActivity;
import com.raldania.ditan.perCenter.PerCenterAddAddress;
import com.raldania.ditan.perCenter.PerCenterMyOrders;
import com.raldania.ditan.perCenter.PerCenterMyOrdersInfo;
import com.raldania.ditan.perCenter.SelectedActivity;
import com.raldania.ditan.shop.CommitOrderActivity;
import com.raldania.ditan.shop.ShopActivity;
import com.raldania.ditan.shop.ShopShopingInfo;
import com.raldania.ditan.shopingCar.ShopingCarConfirmOrders;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;

import dtserver.DtServer;

/** The cart, check-out and my-orders screens against the stub server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen: every row of the lists gets laid out
public class CartOrderTest {
	/**
	 * Replaced in myOrdersPageOnLoadMore after a stop and restart, so tearDown stops whichever
	 * server is current.
	 */
	private DtServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		// Matches the userId "1" that the cart and address helpers write.
		MyApplication.getInstance().save("id", "1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void cartGroupsSelectsCountsAndRemoves() throws Exception {
		cart("11", "1001", "2");
		cart("12", "1004", "1");
		cart("13", "1005", "1");
		View root = homeCart();
		assertEquals("[丁坦数码店, 丁坦运动店]", texts(root, R.id.tv_storeName).toString());
		assertEquals("[蓝牙耳机, 运动T恤, 跑步鞋]", texts(root, R.id.tv_goodsName).toString());
		TextView total = (TextView) root.findViewById(R.id.tv_total_money);
		views(root, R.id.cb).get(0).performClick();
		assertEquals("¥198.00", total.getText().toString());
		views(root, R.id.tv_jia).get(0).performClick();
		assertEquals("¥297.00", total.getText().toString());
		root.findViewById(R.id.btn_selectedall).performClick();
		assertEquals("¥675.00", total.getText().toString());
		root.findViewById(R.id.btn_selectedall).performClick();
		waitFor(() -> "¥0.00".equals(total.getText().toString()));
		views(root, R.id.cb).get(1).performClick();
		root.findViewById(R.id.ll_other).performClick();
		toast("删除成功!");
		waitFor(() -> views(root, R.id.cb).size() == 2);
		assertEquals("[蓝牙耳机, 跑步鞋]", texts(root, R.id.tv_goodsName).toString());
		assertEquals("[11, 13]", column("carts", "id"));
		views(root, R.id.cb).get(1).performClick();
		root.findViewById(R.id.btn_jiesuan).performClick();
		Activity main = (Activity) root.getContext();
		// Check-out is started for a result, so the test waits until that launch is queued.
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		assertEquals("13", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("ids"));
	}

	@Test
	public void noPriceAClearedCountAndAnEmptiedCartKeepTheTotal() throws Exception {
		cart("11", "1001", "2");
		cart("16", "1006", "1");
		for (Map<String, String> g : server.table("goods")) {
			if ("1006".equals(g.get("id"))) {
				g.put("retailPrice", ""); // points only
			}
		}
		// Built through a controller so the test can run the lifecycle again later and make the
		// cart reload.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		View root = homeCart(home.get());
		TextView total = (TextView) root.findViewById(R.id.tv_total_money);
		((TextView) views(root, R.id.et_quantity).get(0)).setText(""); // the count cleared: the cart's count
		views(root, R.id.cb).get(0).performClick();
		assertEquals("¥198.00", total.getText().toString());
		root.findViewById(R.id.btn_selectedall).performClick();
		assertEquals("¥198.00", total.getText().toString());
		server.table("carts").clear(); // ordered elsewhere: the cart comes back empty
		home.pause().stop().restart().start().resume();
		waitFor(() -> views(root, R.id.cb).isEmpty());
		assertEquals("¥0.00", total.getText().toString());
		root.findViewById(R.id.btn_jiesuan).performClick();
		assertEquals("请选择您要购买的商品!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkOutChangesAddressAndSavesTheOrder() throws Exception {
		cart("11", "1001", "2");
		cart("12", "1004", "1");
		cart("13", "1005", "1");
		// isDefault "0": check-out first shows the default address, and this one has to be picked.
		address("502", "阿坦", "0");
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		View cartRoot = homeCart(home.get());
		CommitOrderActivity commit = checkOut(cartRoot, 0, 1);
		assertEquals("[丁坦数码店, 丁坦运动店]", texts(commit.getWindow().getDecorView(), R.id.tv_storeName).toString());
		assertEquals("[共2件商品,运费¥0.00元,合计:¥198.00, 共1件商品,运费¥8.00元,合计:¥87.00]",
				texts(commit.getWindow().getDecorView(), R.id.tv_heji).toString());
		assertEquals("¥277.00", text(commit, R.id.zje));
		assertEquals("¥8.00", text(commit, R.id.tv_total_yunfei));
		assertEquals("丁小坦 13800000000", text(commit, R.id.xxdz));

		click(commit, R.id.xzdzRtl);
		Intent pick = shadowOf(commit).getNextStartedActivityForResult().intent;
		SelectedActivity selected = start(SelectedActivity.class, pick);
		ListView addresses = (ListView) selected.findViewById(R.id.lv_content_view);
		// The picker lists two addresses; the one at index 1 is 502, and its result code and
		// intent are handed to the check-out screen by hand.
		waitFor(() -> addresses.getChildCount() == 2);
		shadowOf(addresses).performItemClick(1);
		shadowOf(commit).receiveResult(pick, shadowOf(selected).getResultCode(), shadowOf(selected).getResultIntent());
		assertEquals("阿坦 13900000502", text(commit, R.id.xxdz));

		click(commit, R.id.tjddBtn);
		click(commit, R.id.tjddBtn); // again before the reply: saved once
		toast("订单提交成功!");
		started(commit, MyOrderActivity.class);
		// Only the checked carts 11 and 12 are removed from the server; cart 13 stays.
		assertEquals("[13]", column("carts", "id"));
		// The four orders already in the table are followed by two new ones, one for each shop,
		// both sent to delivery 502.
		assertEquals("[0, 0, 0, 501, 502, 502]", column("orders", "deliveryId"));
		home.pause().stop().restart().start().resume(); // back on the cart: the ordered rows are gone
		waitFor(() -> views(cartRoot, R.id.cb).size() == 1);
		assertEquals("[跑步鞋]", texts(cartRoot, R.id.tv_goodsName).toString());

		MyOrderActivity orders = start(MyOrderActivity.class, null);
		ListView list = (ListView) orders.findViewById(R.id.lv_content_view);
		waitFor(() -> list.getChildCount() == 3);
		// The new orders' goods must appear in the order list.
		assertTrue(texts(list, R.id.tv_goodsName).containsAll(List.of("蓝牙耳机", "运动T恤")));
	}

	@Test
	public void myOrdersByTabOpenDetailAndComment() throws Exception {
		MyOrderActivity orders = start(MyOrderActivity.class, null);
		ListView list = (ListView) orders.findViewById(R.id.lv_content_view);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("[丁坦运动店]", texts(list, R.id.tv_storeName).toString());
		assertEquals("[共1件商品,运费￥8.00,合计:￥87.00]", texts(list, R.id.tv_heji).toString());

		click(orders, R.id.ll_handlering);
		waitFor(() -> list.getAdapter().getCount() == 0);
		click(orders, R.id.ll_waitcomment);
		waitFor(() -> views(list, R.id.btn_comments).size() == 1);

		list.getChildAt(0).performClick();
		Intent detail = started(orders, OrderDetailActivity.class);
		Activity shown = start(OrderDetailActivity.class, detail);
		assertEquals("20240101000704", text(shown, R.id.tv_orderId));
		assertEquals("网上支付", text(shown, R.id.tv_pay_name));

		views(list, R.id.btn_comments).get(0).performClick();
		Intent comment = started(orders, CommentsActivity.class);
		// The comment screen gets the order, order item and goods ids together, joined here as
		// "704 804 1004".
		assertEquals("704 804 1004", comment.getStringExtra("orderId") + " " + comment.getStringExtra("orderItemId") + " "
				+ comment.getStringExtra("goodsId"));
	}

	// ---- rules and error paths

	@Test
	public void shopCartAndTheSampleOrderScreens() throws Exception {
		// With jump "3", ShopActivity shows its own cart tab. Checking the first row (count 1)
		// gives ¥99.00. After the server drops one row and the screen restarts, one row remains
		// and the total is back to ¥0.00, since the selection is not kept across the reload.
		cart("11", "1001", "1");
		cart("12", "1004", "1");
		Intent jump = new Intent().putExtra("jump", "3").putExtra("shopId", "101").putExtra("shopName", "丁坦数码店");
		ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class, jump).setup();
		View root = shop.get().findViewById(R.id.tab_content);
		waitFor(() -> views(root, R.id.cb).size() == 2);
		views(root, R.id.cb).get(0).performClick();
		TextView total = (TextView) root.findViewById(R.id.tv_total_money);
		assertEquals("¥99.00", total.getText().toString());
		// List.remove(int): removes the row at index 1, which is cart 12, not a row equal to "1".
		server.table("carts").remove(1); // ordered elsewhere; the cart reloads on return
		shop.pause().stop().restart().start().resume();
		waitFor(() -> views(root, R.id.cb).size() == 1);
		assertEquals("¥0.00", total.getText().toString());

		// These screens are started with no intent: the confirm screen lists four shop_name rows,
		// and choosing an address opens PerCenterAddAddress.
		Activity confirm = start(ShopingCarConfirmOrders.class, null);
		assertEquals(4, texts(confirm.findViewById(R.id.lv_shoping_car_confirm_orders), R.id.shop_name).size());
		click(confirm, R.id.rl_choose_address);
		started(confirm, PerCenterAddAddress.class);

		Activity orders = start(PerCenterMyOrders.class, null);
		views(orders.findViewById(R.id.lv_my_orders), R.id.buy_shop_info).get(0).performClick();
		started(orders, PerCenterMyOrdersInfo.class);
		Activity info = start(PerCenterMyOrdersInfo.class, null);
		shadowOf((ListView) info.findViewById(R.id.lv_my_orders_info)).performItemClick(0);
		started(info, ShopShopingInfo.class);
	}

	@Test
	public void nothingSelectedAndNoAddressShowTheirMessagesThenOneIsAdded() throws Exception {
		cart("11", "1001", "1");
		server.table("deliveries").clear();
		View root = homeCart();
		root.findViewById(R.id.btn_jiesuan).performClick();
		assertEquals("请选择您要购买的商品!", ShadowToast.getTextOfLatestToast());
		views(root, R.id.tv_jian).get(0).performClick();
		assertEquals("请选中该商品，再进行该操作!", ShadowToast.getTextOfLatestToast());
		views(root, R.id.cb).get(0).performClick();
		views(root, R.id.tv_jian).get(0).performClick();
		assertEquals("1为最小购买数量!", ShadowToast.getTextOfLatestToast());

		CommitOrderActivity commit = checkOut(root);
		assertEquals("您还未设置收货地址，点此添加!", text(commit, R.id.xxdz));
		click(commit, R.id.tjddBtn);
		assertEquals("请选择收货地址!", ShadowToast.getTextOfLatestToast());
		assertEquals(4, server.table("orders").size());

		click(commit, R.id.xzdzRtl);
		Intent add = shadowOf(commit).getNextStartedActivityForResult().intent;
		// The form is told it was opened from check-out, so its result goes back to that screen.
		assertEquals("CommitOrderActivity", add.getStringExtra("from"));
		Activity form = start(NewAddressActivity.class, add);
		int[][] picks = { { R.id.province, 2 }, { R.id.city, 0 }, { R.id.county, 0 } }; // 广东省 广州市 越秀区
		for (int[] pick : picks) {
			form.findViewById(pick[0]).performClick();
			// Each region field opens a PopupWindow; the test picks the list item at the given
			// index in the most recent popup.
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			shadowOf((ListView) pop.getContentView().findViewById(R.id.lv_filter)).performItemClick(pick[1]);
		}
		type(form, R.id.shrEdt, "阿坦");
		type(form, R.id.phoneEdt, "13900000009");
		type(form, R.id.xxEdt, "北京路9号");
		click(form, R.id.bt);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_back) != null);
		// Saving shows a dialog, and btn_back closes it before the form's result is handed to
		// check-out.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_back).performClick();
		shadowOf(commit).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		waitFor(() -> "阿坦 13900000009".equals(text(commit, R.id.xxdz)));
		click(commit, R.id.rl_pay);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_choose).performClick(); // 货到付款
		click(commit, R.id.tjddBtn);
		toast("订单提交成功!");
		started(commit, MyOrderActivity.class);
		assertEquals("[]", column("carts", "id"));
		assertEquals("1", server.table("orders").get(4).get("payType"));
	}

	@Test
	public void myOrdersPageOnLoadMore() throws Exception {
		// The ten copied orders give a first page of ten rows. When page 2 fails while the server
		// is down, the next onLoadMore asks for it again and the list grows to 11. A further call
		// toasts "最后一页". The wait-comment tab keeps its own paging, so its onLoadMore still loads.
		tenMoreOrders();
		MyOrderActivity orders = start(MyOrderActivity.class, null);
		ListView list = (ListView) orders.findViewById(R.id.lv_content_view);
		waitFor(() -> list.getAdapter().getCount() == 10);
		click(orders, R.id.ll_waitcomment); // the same orders, paged on their own
		waitFor(() -> !LoadingDialog.newInstance().isShow());
		click(orders, R.id.ll_allorder);
		server.stop(); // page 2 fails: asked again once the server is back
		orders.onLoadMore(null);
		waitFor(() -> !LoadingDialog.newInstance().isShow());
		// A new server starts from its own tables, so the ten copies must be added again.
		server = startServer();
		tenMoreOrders();
		orders.onLoadMore(null);
		waitFor(() -> list.getAdapter().getCount() == 11);
		orders.onLoadMore(null);
		assertEquals("最后一页", ShadowToast.getTextOfLatestToast());
		click(orders, R.id.ll_waitcomment); // its page 2 is still to come
		orders.onLoadMore(null);
		waitFor(() -> list.getAdapter().getCount() == 11);
	}

	// ---- helpers

	private void tenMoreOrders() {
		// Copies the order at index 3 ten times under ids 900 to 909; each copy is a new
		// LinkedHashMap, so changing its id leaves the original row unchanged.
		for (int i = 0; i < 10; i++) {
			Map<String, String> o = new LinkedHashMap<String, String>(server.table("orders").get(3));
			o.put("id", "" + (900 + i));
			server.table("orders").add(o);
		}
	}

	/**
	 * Checks the cart rows at the given indexes, presses check-out, waits for the for-result
	 * launch, checks that it targets CommitOrderActivity, and then opens that screen with the same
	 * intent.
	 */
	private CommitOrderActivity checkOut(View root, int... rows) throws Exception {
		for (int row : rows) {
			views(root, R.id.cb).get(row).performClick();
		}
		Activity main = (Activity) root.getContext();
		root.findViewById(R.id.btn_jiesuan).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CommitOrderActivity.class.getName(), intent.getComponent().getClassName());
		CommitOrderActivity commit = start(CommitOrderActivity.class, intent);
		waitFor(() -> true);
		return commit;
	}

	// the home screen, its reply let in, then the cart tab once the cart arrived
	private View homeCart() throws Exception {
		return homeCart(start(MainActivity.class, null));
	}

	private View homeCart(Activity main) throws Exception {
		// The home list must have its adapter before the cart tab is clicked.
		waitFor(() -> ((ListView) main.findViewById(R.id.home_pager_list)).getAdapter() != null);
		click(main, R.id.tab_rb_cart);
		View root = main.findViewById(R.id.tab_content);
		// n counts every row in the server's carts table, whatever its userId, so the wait ends
		// only when the cart shows all of them.
		int n = server.table("carts").size();
		waitFor(() -> views(root, R.id.cb).size() == n);
		return root;
	}

	private void cart(String id, String goodsId, String count) {
		// Every cart row belongs to user 1, the id stored in setUp.
		server.table("carts").add(row("id", id, "userId", "1", "goodsId", goodsId, "count", count));
	}

	private void address(String id, String name, String isDefault) {
		// The phone number ends in the id: id "502" gives 13900000502, which check-out shows as
		// "阿坦 13900000502".
		server.table("deliveries").add(row("id", id, "userId", "1", "name", name, "telephone", "13900000" + id, "province",
				"广东省", "city", "广州市", "area", "越秀区", "address", "北京路" + id + "号", "isDefault", isDefault));
	}

	private static Map<String, String> row(String... kv) {
		// Takes alternating keys and values and keeps them in insertion order; an odd number of
		// arguments throws ArrayIndexOutOfBoundsException.
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			row.put(kv[i], kv[i + 1]);
		}
		return row;
	}

	private String column(String table, String key) {
		// Returns the key's values in table order as List.toString, for example "[11, 13]"; a row
		// without the key adds "null".
		List<String> out = new ArrayList<String>();
		for (Map<String, String> row : server.table(table)) {
			out.add(row.get(key));
		}
		return out.toString();
	}

	static List<View> views(View root, int id) {
		// Searches depth-first in layout order, skipping every view that is not VISIBLE together
		// with all its children, so hidden rows are never counted and the results come in
		// on-screen order.
		List<View> out = new ArrayList<View>();
		if (root.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (root.getId() == id) {
			out.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return out;
	}

	static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<String>();
		for (View v : views(root, id)) {
			// Every match must be a TextView, or the cast throws ClassCastException.
			out.add(((TextView) v).getText().toString());
		}
		return out;
	}
}
