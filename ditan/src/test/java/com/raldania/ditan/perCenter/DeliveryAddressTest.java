/*
 * Drives the delivery-address screens against the test server, checking both what the screens show
 * and what the server's "deliveries" table holds afterwards. Each test starts a server whose table
 * already holds row 501, and logs in as user 1. The helpers work in layers: myAddresses or form
 * open a screen, act and choose tap a row or field and then pick from the popup list it opens, and
 * toast and answer check the reply. Rows are added straight into the server table before a screen
 * loads, so each list starts from known data.
 */
package com.raldania.ditan.perCenter;

import static com.raldania.ditan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.R;
import com.raldania.ditan.TestSupport;
import com.raldania.ditan.entity.AddressInfo;
import com.raldania.ditan.util.MyApplication;

import dtserver.DtServer;

/** Delivery address jobs: my addresses (default, edit, remove), choosing one for an order, adding one. */
@RunWith(AppTestRunner.class)
public class DeliveryAddressTest {
	/**
	 * Started fresh for each test and stopped after it, so rows added or removed never carry over
	 * into the next test.
	 */
	private DtServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		// User 1 owns row 501 and the rows added with userId "1"; tests that switch to "2" see
		// only that user's rows.
		MyApplication.getInstance().save("id", "1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Linear scan of the live server table; returns null once the row is gone, which the removal
	 * checks assert on.
	 */
	private Map<String, String> row(String id) {
		for (Map<String, String> r : server.table("deliveries")) {
			if (id.equals(r.get("id"))) return r;
		}
		return null;
	}

	/**
	 * Every added row is non-default ("isDefault" "0") with the same phone and a Zhejiang address,
	 * so only id, owner and name tell rows apart.
	 */
	private void addRow(String id, String userId, String name) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		String[] kv = { "id", id, "userId", userId, "name", name, "telephone", "13700000000", "province", "浙江省",
				"city", "杭州市", "area", "西湖区", "address", "文三路1号", "isDefault", "0" };
		// The array holds key/value pairs, hence the step of 2; the LinkedHashMap keeps the keys
		// in the order written.
		for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
		server.table("deliveries").add(r);
	}

	/**
	 * Resetting after the check means a later toast(...) can only match a toast shown after this
	 * one, not a leftover.
	 */
	private static void toast(String text) throws Exception {
		TestSupport.toast(text);
		ShadowToast.reset();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_content_view);
	}

	private static int count(Activity a) {
		// Before the first reply the list has no adapter; answering 0 lets waitFor poll a count
		// before the list has loaded.
		return list(a).getAdapter() == null ? 0 : list(a).getAdapter().getCount();
	}

	private static View item(Activity a, int i) {
		return TestSupport.row(list(a), i);
	}

	/** Clicks entry i of the latest popup's list (popup_list: R.id.lv_item or R.id.lv_filter). */
	private static void pick(int listId, int i) {
		// Reads the most recent popup window, so pick must follow the click that opened the popup,
		// with no other popup shown in between.
		ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(listId);
		tap(lv, i);
	}

	/** My addresses: tap row i, then the action at position action (0 default, 1 edit, 2 delete). */
	private static void act(Activity a, int i, int action) {
		// The row's ll_parent opens the action popup; the index given to pick then selects the
		// action in it.
		item(a, i).findViewById(R.id.ll_parent).performClick();
		pick(R.id.lv_item, action);
	}

	private static SelectedAddressActivity myAddresses() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SelectedAddressActivity.class);
		// This "from" value opens the list as the person-centre's address list, the one with the
		// default/edit/delete popup.
		in.putExtra("from", "IndexPersionCenterPager");
		return start(SelectedAddressActivity.class, in);
	}

	private static NewAddressActivity form(Intent in) {
		return start(NewAddressActivity.class, in);
	}

	private static void type(Activity a, String name, String phone, String detail) {
		((TextView) a.findViewById(R.id.shrEdt)).setText(name);
		((TextView) a.findViewById(R.id.phoneEdt)).setText(phone);
		((TextView) a.findViewById(R.id.xxEdt)).setText(detail);
	}

	/**
	 * Opens the picker for one of the province, city or county fields and takes entry i of its
	 * lv_filter list.
	 */
	private static void choose(Activity a, int viewId, int i) {
		click(a, viewId);
		pick(R.id.lv_filter, i);
	}

	/** Waits for the reply dialog, checks its text and presses its button. */
	private static void answer(String text) throws Exception {
		// The server's reply arrives after the click, so this polls until a showing dialog holds
		// tv_remind before reading it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(text, ((TextView) d.findViewById(R.id.tv_remind)).getText().toString());
		// Pressing btn_back is what lets the form set its result code, which the callers check
		// next.
		d.findViewById(R.id.btn_back).performClick();
	}

	@Test
	public void myAddressesSetDefaultEditRemove() throws Exception {
		addRow("502", "1", "李四");
		SelectedAddressActivity a = myAddresses();
		// Two rows: the seeded 501 first, then the added 502.
		waitFor(() -> count(a) == 2);
		assertEquals("广东省 广州市 天河区", text(item(a, 0), R.id.shdz));

		// Set-default on row 1 (502): the server clears 501's flag and sets 502's, and the list
		// moves the tv_default mark.
		act(a, 1, 0);
		toast("默认地址设置成功!");
		waitFor(() -> item(a, 1).findViewById(R.id.tv_default).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, item(a, 0).findViewById(R.id.tv_default).getVisibility());
		assertEquals("0", row("501").get("isDefault"));
		assertEquals("1", row("502").get("isDefault"));

		act(a, 1, 1);
		// Edit starts the form for a result; the same intent is handed back through receiveResult
		// below so the list reloads.
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		NewAddressActivity e = form(edit);
		assertEquals("浙江省", text(e, R.id.province));
		((TextView) e.findViewById(R.id.phoneEdt)).setText("13911112222");
		click(e, R.id.bt);
		answer("修改成功,返回上一级界面");
		// 12 is the result code after an edit; adding an address gives 11.
		assertEquals(12, shadowOf(e).getResultCode());
		assertEquals("13911112222", row("502").get("telephone"));
		// Passes the form's code 12 to the list by hand, since nothing returns the result to it
		// otherwise; the list then shows the new phone.
		shadowOf(a).receiveResult(edit, 12, null);
		waitFor(() -> text(item(a, 1), R.id.namePhone).equals("李四 13911112222"));

		// Deleting row 0 removes the default 501, leaving 502 as the only row on screen and on the
		// server.
		act(a, 0, 2);
		toast("地址删除成功!");
		assertEquals(1, count(a));
		assertEquals(null, row("501"));
		assertEquals(1, server.table("deliveries").size());
	}

	@Test
	public void chooseAddressForOrderReturnsIt() throws Exception {
		addRow("502", "1", "李四");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SelectedActivity.class);
		// An empty list passed as "addressInfo" opens the order's address chooser.
		in.putExtra("addressInfo", new ArrayList<AddressInfo>());
		SelectedActivity a = start(SelectedActivity.class, in);
		waitFor(() -> count(a) == 2);
		tap(list(a), 1);
		assertTrue(a.isFinishing());
		// Tapping a row finishes the chooser with code 10080 and the chosen AddressInfo as the
		// "addressInfo" extra.
		assertEquals(10080, shadowOf(a).getResultCode());
		AddressInfo chosen = (AddressInfo) shadowOf(a).getResultIntent().getSerializableExtra("addressInfo");
		assertEquals("502", chosen.getId());
	}

	@Test
	public void addAddressFromPerCenter() throws Exception {
		PerCenterAddAddress p = start(PerCenterAddAddress.class, null);
		TestSupport.row((ListView) p.findViewById(R.id.lv_address), 0).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The row's dialog has an ll_default_address entry; the next two asserts check that
		// clicking it only closes this dialog.
		d.findViewById(R.id.ll_default_address).performClick(); // closes the row's dialog, opens no other
		assertEquals(false, d.isShowing());
		assertEquals(d, ShadowDialog.getLatestDialog());
		click(p, R.id.iv_user_add);
		NewAddressActivity a = form(shadowOf(p).getNextStartedActivity());
		type(a, "王五", "13612345678", "文一路8号");
		// Province entry 1 is 浙江省, city entry 0 杭州市, county entry 1 西湖区, as the assert below
		// confirms.
		choose(a, R.id.province, 1);
		choose(a, R.id.city, 0);
		choose(a, R.id.county, 1);
		assertEquals("浙江省 杭州市 西湖区", text(a, R.id.province) + " " + text(a, R.id.city) + " " + text(a, R.id.county));
		click(a, R.id.bt);
		answer("添加成功,返回上一级界面");
		assertEquals(11, shadowOf(a).getResultCode());
		// Index 1 is the new row, after the seeded 501; its id is made by the server, so it is
		// copied into the expected map.
		Map<String, String> added = server.table("deliveries").get(1);
		Map<String, String> want = new HashMap<String, String>();
		String[] kv = { "userId", "1", "name", "王五", "telephone", "13612345678", "province", "浙江省", "city", "杭州市",
				"area", "西湖区", "address", "文一路8号", "isDefault", "1" };
		for (int i = 0; i < kv.length; i += 2) want.put(kv[i], kv[i + 1]);
		want.put("id", added.get("id"));
		assertEquals(want, added);
		// The new address comes in as the default, so the server clears 501's flag.
		assertEquals("0", row("501").get("isDefault"));
	}

	/** The form's empty-field checks in order, and province → city → area each following the one before. */
	@Test
	public void formChecksAndPickerOrder() throws Exception {
		NewAddressActivity a = form(new Intent(RuntimeEnvironment.getApplication(), NewAddressActivity.class));
		// Each step fills more fields and expects the next check's toast; "123" passes the empty
		// check but fails as a phone number.
		String[][] steps = { { "", "", "", "收货人不能为空!" }, { "王五", "", "", "电话号码不能为空!" },
				{ "王五", "123", "", "详细地址不能为空!" }, { "王五", "123", "文一路8号", "非法的电话号码!" },
				{ "王五", "13612345678", "文一路8号", "请选择省份!" } };
		for (String[] s : steps) {
			type(a, s[0], s[1], s[2]);
			click(a, R.id.bt);
			toast(s[3]);
		}
		// The city picker refuses to open before a province is chosen.
		click(a, R.id.city);
		toast("请先选择省份!");
		choose(a, R.id.province, 0); // 北京市: no cities
		click(a, R.id.city);
		toast("该省没有城市信息");
		// After a province without cities the city field stays disabled.
		assertTrue(!a.findViewById(R.id.city).isEnabled());

		choose(a, R.id.province, 2); // 广东省
		click(a, R.id.bt);
		toast("请选择城市!");
		choose(a, R.id.city, 2); // 珠海市: no areas
		click(a, R.id.county);
		toast("该市没有县区信息");
		choose(a, R.id.city, 1); // 深圳市
		click(a, R.id.bt);
		toast("请选择区县!");
		choose(a, R.id.county, 1);
		assertEquals("广东省 深圳市 南山区", text(a, R.id.province) + " " + text(a, R.id.city) + " " + text(a, R.id.county));
		choose(a, R.id.province, 1); // a new province clears city and area
		assertEquals("", text(a, R.id.city) + text(a, R.id.county));
		// No check above lets the form send, so the table still holds only 501.
		assertEquals(1, server.table("deliveries").size());
	}

	/** The popup's action hits the tapped row though the list redrew meanwhile; back after removing the default. */
	@Test
	public void actionHitsTheTappedRowAfterARedraw() throws Exception {
		addRow("502", "1", "李四");
		addRow("503", "1", "王五");
		// 503 becomes the default, so the last row is the one carrying the default mark.
		row("501").put("isDefault", "0");
		row("503").put("isDefault", "1");
		SelectedAddressActivity a = myAddresses();
		waitFor(() -> count(a) == 3);
		item(a, 1).findViewById(R.id.ll_parent).performClick();
		// Asks the adapter to draw row 2 between the tap and the pick; the delete must still hit
		// 502, the row tapped, not the row drawn last.
		item(a, 2); // the default row is drawn again
		pick(R.id.lv_item, 2);
		item(a, 2);
		toast("地址删除成功!");
		assertEquals(null, row("502"));
		// With 502 gone, position 1 holds 503.
		assertEquals("503", ((AddressInfo) list(a).getAdapter().getItem(1)).getId());

		// Deletes 503, the default; pressing back then returns 501 as "addressInfo", so the caller
		// still gets an address.
		act(a, 1, 2);
		toast("地址删除成功!");
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("501", ((AddressInfo) shadowOf(a).getResultIntent().getSerializableExtra("addressInfo")).getId());
	}

	/** Both address lists: an empty first page, then load-more brings addresses. */
	@Test
	public void loadMoreAfterAnEmptyFirstPage() throws Exception {
		MyApplication.getInstance().save("id", "2");
		SelectedActivity a = start(SelectedActivity.class, null);
		toast("暂无收货地址!");
		SelectedAddressActivity b = myAddresses();
		toast("暂无收货地址!");
		// Eleven rows for user 2 at 10 a page: page 2 holds only the 11th, which is why each list
		// then shows 1.
		for (int i = 0; i < 11; i++) addRow("" + (510 + i), "2", "用户" + i);
		a.onLoadMore(null);
		b.onLoadMore(null);
		waitFor(() -> count(a) == 1 && count(b) == 1);
	}

	/** deliveryPage per user and by page (totalPage ends load-more); set-default/remove of an address gone meanwhile. */
	@Test
	public void listPagingAndFailures() throws Exception {
		MyApplication.getInstance().save("id", "2");
		myAddresses();
		toast("暂无收货地址!");

		MyApplication.getInstance().save("id", "1");
		// 20 added rows plus 501 make 21 for user 1; row 599 belongs to user 2 and must not show
		// up.
		for (int i = 0; i < 20; i++) addRow("" + (510 + i), "1", "用户" + i);
		addRow("599", "2", "别人");
		SelectedAddressActivity a = myAddresses();
		waitFor(() -> count(a) == 10);
		// Pages of 10 give 10, then 20, then 21; a fourth load-more finds no more pages and shows
		// "最后一页".
		for (int n : new int[] { 20, 21 }) {
			a.onLoadMore(null);
			waitFor(() -> count(a) == n);
		}
		a.onLoadMore(null);
		toast("最后一页");

		// Row 1 on screen is 510; removing it from the server makes both the set-default and the
		// delete fail, so the list keeps 21 rows and 501 stays the default.
		server.table("deliveries").remove(row("510"));
		act(a, 1, 0);
		toast("默认地址设置失败!");
		act(a, 1, 2);
		toast("地址删除失败!");
		assertEquals(21, count(a));
		assertEquals("1", row("501").get("isDefault"));
	}
}
