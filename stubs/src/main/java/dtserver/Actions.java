// Stand-in server's actions: one method per action of the app's /dt/service, computed from the Store.
package dtserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import dtserver.DtServer.Req;

/**
 * Every reply is a map of Strings, lists and maps (no numbers: the app casts scalars to String).
 * Money goes out as "12.50", counts and points as plain integers.
 */
class Actions {
	static final int PAGE = 10;
	static final long DAY = 86400000L;

	private final Store s;
	private final Random random = new Random();

	Actions(Store store) {
		this.s = store;
	}

	Map<String, Object> dispatch(Req r) {
		try {
			switch (r.get("action")) {
			case "login": return login(r);
			case "smsCode": return smsCode(r);
			case "regist": return regist(r);
			case "alterPassword": return alterPassword(r);
			case "userInfo": return userInfo(r);
			case "logout": return ok("退出成功");
			case "editUser": return editUser(r);
			case "index": return index(r);
			case "shopPage": return shopPage(r);
			case "shopIndex": return shopIndex(r);
			case "goodses": return goodses(r);
			case "brands": return brands(r);
			case "shopPrize": return shopPrize(r);
			case "sort": return ranking(r, 0);
			case "lastSort": return ranking(r, 1);
			case "commentGoodList": return commentGoodList(r);
			case "commentGoodAdd": return commentGoodAdd(r);
			case "addCart": return addCart(r);
			case "cartPage": return cartPage(r);
			case "removeCart": return removeCart(r);
			case "generate": return generate(r);
			case "saveOrder": return saveOrder(r);
			case "orderList": return orderList(r);
			case "deliveryPage": return deliveryPage(r);
			case "addDelivery": return addDelivery(r);
			case "alterDelivery": return alterDelivery(r);
			case "defaultDelivery": return defaultDelivery(r);
			case "removeDelivery": return removeDelivery(r);
			case "collect": return collect(r);
			case "collectPage": return collectPage(r);
			case "collectDel": return collectDel(r);
			case "compPage": return compPage(r);
			case "opusList": return opusList(r);
			case "isJoin": return isJoin(r);
			case "submitOpus": return submitOpus(r);
			case "gamePage": return gamePage(r);
			case "enterGame": return enterGame(r);
			case "feedBack": return feedBack(r);
			case "aboutUs": return aboutUs();
			default: return fail("unknown action");
			}
		} catch (RuntimeException e) {
			return fail("server error: " + e);
		}
	}

	// ---- account

	private Map<String, Object> login(Req r) {
		Map<String, String> u = s.first("users", "loginName", r.get("loginName").trim());
		if (u == null) {
			return fail("用户不存在");
		}
		if (!u.get("password").equals(r.get("password"))) {
			return fail("密码错误");
		}
		Map<String, Object> m = ok("登录成功");
		m.put("data", userView(u));
		return m;
	}

	// the code is kept (table smsCodes) for regist; it is not sent anywhere
	private Map<String, Object> smsCode(Req r) {
		String phone = r.get("phone").trim();
		if (!phone.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		Map<String, String> row = s.first("smsCodes", "phone", phone);
		if (row == null) {
			s.insert("smsCodes", "phone", phone, "code", code);
		} else {
			row.put("code", code);
		}
		return ok("验证码已发送");
	}

	private Map<String, Object> regist(Req r) {
		String phone = r.get("phone").trim();
		if (s.first("users", "loginName", phone) != null) {
			return fail("该手机号已注册");
		}
		Map<String, String> sms = s.first("smsCodes", "phone", phone);
		if (sms == null || !sms.get("code").equals(r.get("code").trim())) {
			return fail("验证码错误");
		}
		if (r.get("password").isEmpty()) {
			return fail("密码不能为空");
		}
		s.t("smsCodes").remove(sms);
		s.insert("users", "loginName", phone, "password", r.get("password"), "nickName", "用户" + phone.substring(7),
				"sex", "", "telephone", phone, "integral", "0", "totalCost", "0.00", "balance", "0.00", "image", "user/default.png");
		return ok("注册成功");
	}

	private Map<String, Object> alterPassword(Req r) {
		Map<String, String> u = s.find("users", r.get("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		if (!u.get("password").equals(r.get("oldPassword"))) {
			return fail("原密码错误");
		}
		if (r.get("newPassword").isEmpty()) {
			return fail("新密码不能为空");
		}
		u.put("password", r.get("newPassword"));
		return ok("密码修改成功");
	}

	private Map<String, Object> userInfo(Req r) {
		Map<String, String> u = s.find("users", r.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		Map<String, Object> m = ok("");
		m.put("data", userView(u));
		return m;
	}

	// multipart: userId, nickName, sex, telephone, optional file "image"
	private Map<String, Object> editUser(Req r) {
		Map<String, String> u = s.find("users", r.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		for (String key : new String[] { "nickName", "sex", "telephone" }) {
			if (r.p.containsKey(key)) {
				u.put(key, r.get(key).trim());
			}
		}
		byte[] image = r.files.get("image");
		if (image != null && image.length > 0) {
			String path = "upload/head_" + u.get("id") + "_" + (s.uploadCount() + 1) + ".jpg";
			s.putUpload(path, image);
			u.put("image", path);
		}
		Map<String, Object> m = ok("修改成功");
		m.put("data", userView(u));
		return m;
	}

	// ---- home, shops, goods

	private Map<String, Object> index(Req r) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("topData", copies(s.where("banners", "place", "index")));
		List<Object> shops = new ArrayList<Object>();
		for (Map<String, String> shop : s.t("shops")) {
			shops.add(shopView(shop, r));
		}
		m.put("shopData", shops);
		List<Object> news = new ArrayList<Object>();
		for (Map<String, String> n : s.t("news")) {
			Map<String, Object> v = copy(n);
			v.put("isCollect", collected(r.get("userId"), "2", n.get("id")) != null ? "1" : "0");
			news.add(v);
		}
		m.put("newsData", news);
		return m;
	}

	private Map<String, Object> shopPage(Req r) {
		String keyword = r.get("keyword").trim();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, String> shop : s.t("shops")) {
			if (shop.get("companyName").contains(keyword)) {
				rows.add(shopView(shop, r));
			}
		}
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare(num("" + a.get("distance")), num("" + b.get("distance")));
			}
		});
		return page(new LinkedHashMap<String, Object>(), rows, r.get("currentPage"), PAGE);
	}

	// userId = the shop; customerId = the user (for isCollect / isCollected)
	private Map<String, Object> shopIndex(Req r) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		Map<String, String> shop = s.find("shops", r.get("userId"));
		if (shop == null) {
			return m; // the app shows "still being decorated"
		}
		List<Map<String, String>> banners = new ArrayList<Map<String, String>>();
		for (Map<String, String> b : s.where("banners", "place", "shop")) {
			if (b.get("shopId").equals(shop.get("id"))) {
				banners.add(b);
			}
		}
		m.put("topData", copies(banners));
		m.put("imageData", copies(banners));
		List<Object> goods = new ArrayList<Object>();
		for (Map<String, String> g : s.where("goods", "shopId", shop.get("id"))) {
			goods.add(goodsView(g, r.get("customerId")));
		}
		m.put("goodsData", goods);
		m.put("typeData", typeTree());
		m.put("isCollect", collected(r.get("customerId"), "1", shop.get("id")) != null ? "1" : "0");
		return m;
	}

	private Map<String, Object> goodses(Req r) {
		final String order = r.get("order");
		double low = num(r.get("priceStart")), high = num(r.get("priceEnd"));
		String keyword = r.get("keyword").trim(), brand = r.get("brand").trim();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> g : matching(r)) {
			double price = num(g.get("retailPrice"));
			if (g.get("name").contains(keyword) && (brand.isEmpty() || brand.equals(g.get("brand")))
					&& (low <= 0 || price >= low) && (high <= 0 || price <= high)) {
				rows.add(g);
			}
		}
		Collections.sort(rows, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				if ("2".equals(order)) { // price, low first
					return Double.compare(num(a.get("retailPrice")), num(b.get("retailPrice")));
				} else if ("3".equals(order)) { // sales, most first
					return Double.compare(num(b.get("sales")), num(a.get("sales")));
				}
				return Double.compare(num(a.get("id")), num(b.get("id")));
			}
		});
		List<Object> views = new ArrayList<Object>();
		for (Map<String, String> g : rows) {
			views.add(goodsView(g, r.get("customerId")));
		}
		return page(new LinkedHashMap<String, Object>(), views, r.get("currentPage"), PAGE);
	}

	// the brands of the goods in typeId / shop (userId) / isHot
	private Map<String, Object> brands(Req r) {
		Set<String> names = new HashSet<String>();
		for (Map<String, String> g : matching(r)) {
			names.add(g.get("brand"));
		}
		List<Object> data = new ArrayList<Object>();
		for (Map<String, String> b : s.t("brands")) {
			if (names.contains(b.get("data1"))) {
				data.add(copy(b));
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("data", data);
		return m;
	}

	private Map<String, Object> shopPrize(Req r) {
		Map<String, String> shop = s.find("shops", r.get("shopId"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("prizeImage", shop == null ? "" : shop.get("prizeImage"));
		m.put("data", copies(s.where("prizes", "shopId", r.get("shopId"))));
		return m;
	}

	/**
	 * sort / lastSort: the shop's buyers ranked by what they spent there in the last 30 days (periodsBack 0)
	 * or the 30 days before (1). data[0] is the asking user, data[1..] one entry per rank.
	 */
	private Map<String, Object> ranking(Req r, int periodsBack) {
		long to = System.currentTimeMillis() - periodsBack * 30 * DAY, from = to - 30 * DAY;
		final Map<String, Double> spent = new LinkedHashMap<String, Double>();
		for (Map<String, String> o : s.where("orders", "shopId", r.get("shopId"))) {
			long t = Store.time(o.get("createTime"));
			if (t > from && t <= to) {
				Double before = spent.get(o.get("userId"));
				spent.put(o.get("userId"), (before == null ? 0 : before) + num(o.get("totalPrice")));
			}
		}
		List<Double> totals = new ArrayList<Double>(new HashSet<Double>(spent.values()));
		Collections.sort(totals, Collections.reverseOrder());
		List<Object> data = new ArrayList<Object>();
		Map<String, Object> me = new LinkedHashMap<String, Object>();
		Map<String, String> u = s.find("users", r.get("userId"));
		Double mine = spent.get(r.get("userId"));
		me.put("rank", mine == null ? "-" : "" + rank(totals, mine));
		if (u != null) {
			me.put("data", person(u, mine == null ? 0 : mine));
		}
		data.add(me);
		for (Double total : totals) {
			List<Object> people = new ArrayList<Object>();
			for (Map.Entry<String, Double> e : spent.entrySet()) {
				Map<String, String> p = s.find("users", e.getKey());
				if (e.getValue().equals(total) && p != null) {
					people.add(person(p, total));
				}
			}
			Map<String, Object> group = new LinkedHashMap<String, Object>();
			group.put("rank", "" + rank(totals, total));
			group.put("data", people);
			data.add(group);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("data", data);
		return m;
	}

	// competition ranking: 1 + how many spent more
	private static int rank(List<Double> totalsDesc, double total) {
		int more = 0;
		for (Double t : totalsDesc) {
			if (t > total) {
				more++;
			}
		}
		return more + 1;
	}

	private static Map<String, Object> person(Map<String, String> u, double total) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("userId", u.get("id"));
		p.put("image", u.get("image"));
		p.put("nickName", u.get("nickName"));
		p.put("totalPrice", money(total));
		return p;
	}

	private Map<String, Object> commentGoodList(Req r) {
		String kind = r.get("kind"), status = r.get("status");
		List<Object> rows = new ArrayList<Object>();
		List<Map<String, String>> comments = new ArrayList<Map<String, String>>(s.where("comments", "goodsId", r.get("goodId")));
		Collections.reverse(comments); // newest first
		for (Map<String, String> c : comments) {
			if ((kind.isEmpty() || "0".equals(kind) || kind.equals(c.get("kind")))
					&& (status.isEmpty() || status.equals(c.get("status")))) {
				Map<String, Object> v = copy(c);
				Map<String, String> u = s.find("users", c.get("userId"));
				v.put("nickName", u == null ? "" : u.get("nickName"));
				v.put("image", u == null ? "" : u.get("image"));
				rows.add(v);
			}
		}
		return page(new LinkedHashMap<String, Object>(), rows, r.get("currentPage"), PAGE);
	}

	// a comment on one bought item; an order whose items are all commented becomes status 5 (done)
	private Map<String, Object> commentGoodAdd(Req r) {
		if (s.find("users", r.get("userId")) == null) {
			return fail("请先登录");
		}
		if (s.find("goods", r.get("goodsId")) == null) {
			return fail("商品不存在");
		}
		if (r.get("content").trim().isEmpty()) {
			return fail("请填写评价内容");
		}
		String kind = r.get("kind").isEmpty() ? (integer(r.get("stars")) <= 2 ? "-1" : "1") : r.get("kind");
		s.insert("comments", "goodsId", r.get("goodsId"), "userId", r.get("userId"), "orderId", r.get("orderId"),
				"orderItemId", r.get("orderItemId"), "content", r.get("content").trim(), "kind", kind, "stars", r.get("stars"),
				"status", "2", "createTime", Store.now());
		Map<String, String> item = s.find("orderItems", r.get("orderItemId"));
		if (item != null) {
			item.put("commented", "1");
			Map<String, String> order = s.find("orders", item.get("orderId"));
			boolean all = true;
			for (Map<String, String> i : s.where("orderItems", "orderId", item.get("orderId"))) {
				all &= "1".equals(i.get("commented"));
			}
			if (order != null && all) {
				order.put("status", "5");
			}
		}
		return ok("评价成功");
	}

	// ---- cart

	// userId + goodsId + count adds to the user's row of that goods; without userId, id (a cart row) + count sets it
	private Map<String, Object> addCart(Req r) {
		int count = Math.max(1, integer(r.get("count")));
		Map<String, String> u = s.find("users", r.get("userId"));
		if (u == null) {
			Map<String, String> row = s.find("carts", r.get("id"));
			if (row == null) {
				return fail("请先登录");
			}
			row.put("count", "" + count);
			return ok("修改成功");
		}
		Map<String, String> g = s.find("goods", r.get("goodsId"));
		if (g == null) {
			return fail("商品不存在");
		}
		for (Map<String, String> row : s.where("carts", "userId", u.get("id"))) {
			if (row.get("goodsId").equals(g.get("id"))) {
				row.put("count", "" + (integer(row.get("count")) + count));
				return ok("添加成功");
			}
		}
		s.insert("carts", "userId", u.get("id"), "goodsId", g.get("id"), "shopId", g.get("shopId"), "count", "" + count);
		return ok("添加成功");
	}

	// the user's cart, one group per shop: {shopId, companyName, goods[]}; goods[].id is the cart row id
	@SuppressWarnings("unchecked")
	private Map<String, Object> cartPage(Req r) {
		Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, String> row : s.where("carts", "userId", r.get("userId"))) {
			Map<String, String> g = s.find("goods", row.get("goodsId"));
			if (g == null) {
				continue;
			}
			Map<String, Object> group = groups.get(g.get("shopId"));
			if (group == null) {
				group = new LinkedHashMap<String, Object>();
				group.put("shopId", g.get("shopId"));
				group.put("companyName", shopName(g.get("shopId")));
				group.put("goods", new ArrayList<Object>());
				groups.put(g.get("shopId"), group);
			}
			Map<String, Object> item = goodsView(g, r.get("userId"));
			item.put("id", row.get("id"));
			item.put("goodsId", g.get("id"));
			item.put("count", row.get("count"));
			item.put("buyCount", row.get("count"));
			((List<Object>) group.get("goods")).add(item);
		}
		return page(new LinkedHashMap<String, Object>(), new ArrayList<Object>(groups.values()), r.get("currentPage"), PAGE);
	}

	private Map<String, Object> removeCart(Req r) {
		List<String> ids = Arrays.asList(r.get("id").split(","));
		for (Iterator<Map<String, String>> it = s.t("carts").iterator(); it.hasNext();) {
			if (ids.contains(it.next().get("id"))) {
				it.remove();
			}
		}
		return ok("删除成功");
	}

	// ---- orders

	/** One shop's part of an order being made: goods with counts and the totals. */
	private static class Draft {
		Map<String, String> shop;
		List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
		List<Integer> counts = new ArrayList<Integer>();
		double cash, freight;
		int integral;
	}

	/**
	 * Groups goodsId/count (parallel comma lists) by shop. Cash counts goods paid in cash (payType 1, 3),
	 * points goods paid in points (2, 3). Freight is the shop's unless pick-up, points only, or the cash
	 * reaches its free threshold. Null when a goods id is unknown or nothing is asked.
	 */
	private List<Draft> drafts(String goodsIds, String counts, boolean pickUp) {
		Map<String, Draft> byShop = new LinkedHashMap<String, Draft>();
		String[] ids = goodsIds.split(","), n = counts.split(",");
		for (int i = 0; i < ids.length; i++) {
			Map<String, String> g = s.find("goods", ids[i].trim());
			if (g == null) {
				return null;
			}
			Draft d = byShop.get(g.get("shopId"));
			if (d == null) {
				d = new Draft();
				d.shop = s.find("shops", g.get("shopId"));
				byShop.put(g.get("shopId"), d);
			}
			int count = Math.max(1, i < n.length ? integer(n[i].trim()) : 1);
			d.goods.add(g);
			d.counts.add(count);
			if (!"2".equals(g.get("payType"))) {
				d.cash += num(g.get("retailPrice")) * count;
			}
			if (!"1".equals(g.get("payType"))) {
				d.integral += integer(g.get("integralPrice")) * count;
			}
		}
		for (Draft d : byShop.values()) {
			boolean free = pickUp || d.shop == null || d.cash == 0 || d.cash >= num(d.shop.get("free"));
			d.freight = free ? 0 : num(d.shop.get("freight"));
		}
		return byShop.isEmpty() ? null : new ArrayList<Draft>(byShop.values());
	}

	// order preview: orderData one per shop, the user's addresses (default first), totals
	private Map<String, Object> generate(Req r) {
		Map<String, String> u = s.find("users", r.get("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		List<Draft> drafts = drafts(r.get("goodsId"), r.get("count"), "1".equals(r.get("sendType")));
		if (drafts == null) {
			return fail("商品不存在");
		}
		double cash = 0, freight = 0;
		int integral = 0;
		List<Object> orderData = new ArrayList<Object>();
		for (Draft d : drafts) {
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("shopId", d.shop == null ? "" : d.shop.get("id"));
			o.put("shopName", d.shop == null ? "" : d.shop.get("companyName"));
			o.put("free", d.shop == null ? "0.00" : d.shop.get("free"));
			o.put("frightPrice", money(d.freight));
			o.put("totalPrice", money(d.cash));
			o.put("integralPrice", "" + d.integral);
			List<Object> goods = new ArrayList<Object>();
			for (int i = 0; i < d.goods.size(); i++) {
				Map<String, Object> g = goodsView(d.goods.get(i), u.get("id"));
				g.put("buyCount", "" + d.counts.get(i));
				goods.add(g);
			}
			o.put("goodsInfo", goods);
			orderData.add(o);
			cash += d.cash;
			freight += d.freight;
			integral += d.integral;
		}
		List<Object> addresses = new ArrayList<Object>();
		for (Map<String, String> a : s.where("deliveries", "userId", u.get("id"))) {
			if ("1".equals(a.get("isDefault"))) {
				addresses.add(0, copy(a));
			} else {
				addresses.add(copy(a));
			}
		}
		Map<String, Object> m = ok("");
		m.put("deliveryData", addresses);
		m.put("orderData", orderData);
		// "0.0" is what the app tests for a free (points only) order
		m.put("allPrice", cash == 0 ? "0.0" : money(cash));
		m.put("allFright", money(freight));
		m.put("allIntegralPrice", "" + integral);
		m.put("userIntegral", u.get("integral"));
		m.put("userBalance", u.get("balance"));
		return m;
	}

	// creates one order per shop (status 1), takes the points, removes the cartIds rows
	private Map<String, Object> saveOrder(Req r) {
		Map<String, String> u = s.find("users", r.get("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		boolean pickUp = "0".equals(r.get("deliveryId"));
		Map<String, String> address = s.find("deliveries", r.get("deliveryId"));
		if (!pickUp && (address == null || !u.get("id").equals(address.get("userId")))) {
			return fail("请选择收货地址");
		}
		List<Draft> drafts = drafts(r.get("goodsId"), r.get("count"), pickUp);
		if (drafts == null) {
			return fail("商品不存在");
		}
		int integral = 0;
		double paid = 0;
		for (Draft d : drafts) {
			integral += d.integral;
			paid += d.cash + d.freight;
		}
		if (integral > integer(u.get("integral"))) {
			return fail("积分不足");
		}
		for (Draft d : drafts) {
			Map<String, String> o = s.insert("orders", "userId", u.get("id"), "shopId", d.shop == null ? "" : d.shop.get("id"),
					"status", "1", "payType", r.get("payType"), "sendType", pickUp ? "1" : "0", "deliveryId", r.get("deliveryId"),
					"deliveryName", pickUp ? "" : address.get("name"), "deliveryTelephone", pickUp ? "" : address.get("telephone"),
					"deliveryAddress", pickUp ? "" : address.get("province") + address.get("city") + address.get("area") + address.get("address"),
					"totalPrice", money(d.cash), "totalFreight", money(d.freight), "integralPrice", "" + d.integral,
					"createTime", Store.now(), "finishTime", "");
			o.put("orderNumber", Store.now().replaceAll("\\D", "") + o.get("id"));
			for (int i = 0; i < d.goods.size(); i++) {
				Map<String, String> g = d.goods.get(i);
				s.insert("orderItems", "orderId", o.get("id"), "goodsId", g.get("id"), "buyCount", "" + d.counts.get(i),
						"retailPrice", g.get("retailPrice"), "discountPrice", g.get("discountPrice"),
						"integralPrice", g.get("integralPrice"), "payType", g.get("payType"), "commented", "0");
			}
		}
		u.put("integral", "" + (integer(u.get("integral")) - integral));
		u.put("totalCost", money(num(u.get("totalCost")) + paid));
		List<String> cartIds = Arrays.asList(r.get("cartIds").split(","));
		for (Iterator<Map<String, String>> it = s.t("carts").iterator(); it.hasNext();) {
			Map<String, String> row = it.next();
			if (cartIds.contains(row.get("id")) && u.get("id").equals(row.get("userId"))) {
				it.remove();
			}
		}
		return ok("订单提交成功");
	}

	// type "" all, else the status; newest first
	private Map<String, Object> orderList(Req r) {
		String type = r.get("type");
		List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
		for (Map<String, String> o : s.where("orders", "userId", r.get("userId"))) {
			if (type.isEmpty() || type.equals(o.get("status"))) {
				orders.add(o);
			}
		}
		Collections.sort(orders, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				int c = b.get("createTime").compareTo(a.get("createTime"));
				return c != 0 ? c : Double.compare(num(b.get("id")), num(a.get("id")));
			}
		});
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> o : orders) {
			Map<String, Object> v = copy(o);
			v.put("state", o.get("status")); // MyOrderAdapter reads the status as state
			Map<String, String> shop = s.find("shops", o.get("shopId"));
			v.put("companyName", shop == null ? "" : shop.get("companyName"));
			v.put("free", shop == null ? "0.00" : shop.get("free"));
			v.put("telephone", shop == null ? "" : shop.get("telephone"));
			List<Object> goods = new ArrayList<Object>();
			for (Map<String, String> item : s.where("orderItems", "orderId", o.get("id"))) {
				Map<String, String> g = s.find("goods", item.get("goodsId"));
				Map<String, Object> gv = g == null ? new LinkedHashMap<String, Object>() : goodsView(g, r.get("userId"));
				gv.putAll(item); // the prices and count at the time of the order
				gv.put("id", item.get("goodsId"));
				gv.put("goodsId", item.get("goodsId"));
				gv.put("orderItemId", item.get("id"));
				gv.put("userId", o.get("shopId"));
				goods.add(gv);
			}
			v.put("goods", goods);
			rows.add(v);
		}
		return page(new LinkedHashMap<String, Object>(), rows, r.get("currentPage"), PAGE);
	}

	// ---- addresses (one default per user)

	private Map<String, Object> deliveryPage(Req r) {
		return page(new LinkedHashMap<String, Object>(), copies(s.where("deliveries", "userId", r.get("userId"))),
				r.get("currentPage"), PAGE);
	}

	private static final String[] ADDRESS = { "name", "telephone", "province", "city", "area", "address" };

	private Map<String, Object> addDelivery(Req r) {
		Map<String, String> u = s.find("users", r.get("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		if (r.get("name").trim().isEmpty() || r.get("telephone").trim().isEmpty() || r.get("address").trim().isEmpty()) {
			return fail("请填写完整的收货信息");
		}
		Map<String, String> a = s.insert("deliveries", "userId", u.get("id"), "isDefault", "0");
		for (String key : ADDRESS) {
			a.put(key, r.get(key).trim());
		}
		if ("1".equals(r.get("isDefault")) || defaultOf(u.get("id")) == null) {
			makeDefault(a);
		}
		return ok("添加成功");
	}

	private Map<String, Object> alterDelivery(Req r) {
		Map<String, String> a = s.find("deliveries", r.get("id"));
		if (a == null) {
			return fail("地址不存在");
		}
		for (String key : ADDRESS) {
			if (r.p.containsKey(key)) {
				a.put(key, r.get(key).trim());
			}
		}
		if ("1".equals(r.get("isDefault"))) {
			makeDefault(a);
		}
		return ok("修改成功");
	}

	private Map<String, Object> defaultDelivery(Req r) {
		Map<String, String> a = s.find("deliveries", r.get("id"));
		if (a == null || !a.get("userId").equals(r.get("userId"))) {
			return fail("地址不存在");
		}
		makeDefault(a);
		return ok("设置成功");
	}

	private Map<String, Object> removeDelivery(Req r) {
		Map<String, String> a = s.find("deliveries", r.get("id"));
		if (a == null) {
			return fail("地址不存在");
		}
		s.t("deliveries").remove(a);
		List<Map<String, String>> left = s.where("deliveries", "userId", a.get("userId"));
		if ("1".equals(a.get("isDefault")) && !left.isEmpty()) {
			makeDefault(left.get(0));
		}
		return ok("删除成功");
	}

	private Map<String, String> defaultOf(String userId) {
		for (Map<String, String> a : s.where("deliveries", "userId", userId)) {
			if ("1".equals(a.get("isDefault"))) {
				return a;
			}
		}
		return null;
	}

	private void makeDefault(Map<String, String> a) {
		for (Map<String, String> other : s.where("deliveries", "userId", a.get("userId"))) {
			other.put("isDefault", other == a ? "1" : "0");
		}
	}

	// ---- favourites: type 0 goods, 1 shop, 2 news, 3 works

	private static final String[] COLLECTABLE = { "goods", "shops", "news", "works" };

	private Map<String, Object> collect(Req r) {
		Map<String, String> u = s.find("users", r.get("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		int type = integer(r.get("type"));
		if (type < 0 || type >= COLLECTABLE.length || s.find(COLLECTABLE[type], r.get("id")) == null) {
			return fail("收藏的内容不存在");
		}
		if (collected(u.get("id"), "" + type, r.get("id")) != null) {
			return fail("您已经收藏过了");
		}
		s.insert("collects", "userId", u.get("id"), "type", "" + type, "targetId", r.get("id"), "createTime", Store.now());
		return ok("收藏成功");
	}

	// rows carry the collected thing's fields plus cId (the favourite's id)
	private Map<String, Object> collectPage(Req r) {
		String userId = r.get("userId"), type = r.get("typeId");
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> c : s.where("collects", "userId", userId)) {
			if (!c.get("type").equals(type)) {
				continue;
			}
			int t = integer(type);
			Map<String, String> target = t >= 0 && t < COLLECTABLE.length ? s.find(COLLECTABLE[t], c.get("targetId")) : null;
			if (target == null) {
				continue;
			}
			Map<String, Object> v;
			if (t == 0) {
				v = goodsView(target, userId);
				v.put("data1", shopName(target.get("shopId"))); // the favourites grid shows data1 as the shop name
			} else if (t == 1) {
				v = shopView(target, r);
			} else if (t == 2) {
				v = copy(target);
				v.put("isCollect", "1");
			} else {
				v = workView(target, "-");
			}
			v.put("cId", c.get("id"));
			rows.add(v);
		}
		return page(new LinkedHashMap<String, Object>(), rows, "1", Integer.MAX_VALUE);
	}

	private Map<String, Object> collectDel(Req r) {
		List<String> ids = Arrays.asList(r.get("cId").split(","));
		for (Iterator<Map<String, String>> it = s.t("collects").iterator(); it.hasNext();) {
			if (ids.contains(it.next().get("id"))) {
				it.remove();
			}
		}
		return ok("删除成功");
	}

	private Map<String, String> collected(String userId, String type, String targetId) {
		for (Map<String, String> c : s.where("collects", "userId", userId)) {
			if (c.get("type").equals(type) && c.get("targetId").equals(targetId)) {
				return c;
			}
		}
		return null;
	}

	// ---- competitions, works, games

	private Map<String, Object> compPage(Req r) {
		String keyword = r.get("keyword").trim();
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> c : s.t("comps")) {
			if (c.get("title").contains(keyword)) {
				Map<String, Object> v = copy(c);
				v.put("level", copies(s.where("levels", "compId", c.get("id"))));
				rows.add(v);
			}
		}
		return page(new LinkedHashMap<String, Object>(), rows, r.get("currentPage"), PAGE);
	}

	/**
	 * Two groups: the asking user's works (any state), then the others' approved works by praise. Once the
	 * competition has ended each approved work has a rank (by praise), before that "-".
	 */
	private Map<String, Object> opusList(Req r) {
		Map<String, String> comp = s.find("comps", r.get("newsId"));
		String userId = r.get("userId");
		List<Map<String, String>> mine = new ArrayList<Map<String, String>>(), others = new ArrayList<Map<String, String>>();
		List<Map<String, String>> approved = new ArrayList<Map<String, String>>();
		for (Map<String, String> w : s.where("works", "compId", r.get("newsId"))) {
			if (w.get("userId").equals(userId)) {
				mine.add(w);
			} else if ("1".equals(w.get("state"))) {
				others.add(w);
			}
			if ("1".equals(w.get("state"))) {
				approved.add(w);
			}
		}
		Comparator<Map<String, String>> byPraise = new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Double.compare(num(b.get("praiseCount")), num(a.get("praiseCount")));
			}
		};
		Collections.sort(others, byPraise);
		Collections.sort(approved, byPraise);
		boolean ended = comp != null && Store.time(comp.get("finishTime")) < System.currentTimeMillis();
		List<Object> groups = new ArrayList<Object>();
		for (List<Map<String, String>> works : Arrays.asList(mine, others)) {
			List<Object> data = new ArrayList<Object>();
			for (Map<String, String> w : works) {
				data.add(workView(w, ended && approved.contains(w) ? "" + (approved.indexOf(w) + 1) : "-"));
			}
			Map<String, Object> group = new LinkedHashMap<String, Object>();
			group.put("data", data);
			groups.add(group);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("data", groups);
		return m;
	}

	// result: "1" approved, "0" under review, "-1" rejected (the user's latest work), "-2" not joined
	private Map<String, Object> isJoin(Req r) {
		Map<String, String> latest = null;
		for (Map<String, String> w : s.where("works", "compId", r.get("newsId"))) {
			if (w.get("userId").equals(r.get("userId"))) {
				latest = w;
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", latest == null ? "-2" : latest.get("state"));
		m.put("msg", latest == null ? "未参赛" : "1".equals(latest.get("state")) ? "审核通过"
				: "-1".equals(latest.get("state")) ? "审核未通过" : "审核中");
		return m;
	}

	// multipart: userId, compId, title, content, image1..imageN; the work waits for review (state 0)
	private Map<String, Object> submitOpus(Req r) {
		Map<String, String> u = s.find("users", r.get("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		Map<String, String> comp = s.find("comps", r.get("compId"));
		long now = System.currentTimeMillis();
		if (comp == null || now < Store.time(comp.get("createTime")) || now > Store.time(comp.get("finishTime"))) {
			return fail("比赛不在进行中");
		}
		for (Map<String, String> w : s.where("works", "compId", comp.get("id"))) {
			if (w.get("userId").equals(u.get("id")) && !"-1".equals(w.get("state"))) {
				return fail("您已提交过参赛作品");
			}
		}
		Map<String, String> w = s.insert("works", "compId", comp.get("id"), "userId", u.get("id"), "title", r.get("title"),
				"content", r.get("content"), "image", "", "imageList", "", "state", "0", "isRead", "1", "shareCount", "0",
				"praiseCount", "0", "createTime", Store.now());
		List<String> paths = new ArrayList<String>();
		for (int i = 1; r.files.containsKey("image" + i); i++) {
			String path = "upload/opus_" + w.get("id") + "_" + i + ".jpg";
			s.putUpload(path, r.files.get("image" + i));
			paths.add(path);
		}
		w.put("image", paths.isEmpty() ? "" : paths.get(0));
		w.put("imageList", String.join(",", paths));
		return ok("提交成功");
	}

	private Map<String, Object> gamePage(Req r) {
		String keyword = r.get("keyword").trim();
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> g : s.t("games")) {
			if (g.get("name").contains(keyword)) {
				rows.add(copy(g));
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("topData", copies(s.where("banners", "place", "game")));
		return page(m, rows, r.get("currentPage"), PAGE);
	}

	private Map<String, Object> enterGame(Req r) {
		Map<String, String> u = s.find("users", r.get("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		int need = Math.max(0, integer(r.get("integral"))), have = integer(u.get("integral"));
		if (have < need) {
			return fail("积分不足");
		}
		u.put("integral", "" + (have - need));
		Map<String, Object> m = ok("扣除积分成功");
		m.put("integral", u.get("integral"));
		return m;
	}

	private Map<String, Object> feedBack(Req r) {
		if (r.get("content").trim().isEmpty()) {
			return fail("请填写反馈内容");
		}
		s.insert("feedbacks", "userId", r.get("userId"), "title", r.get("title"), "content", r.get("content"),
				"createTime", Store.now());
		return ok("提交成功");
	}

	private Map<String, Object> aboutUs() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("data", copies(s.t("about")));
		return m;
	}

	// ---- views and helpers

	// the user as login/userInfo/editUser send it (everything but the password)
	private static Map<String, Object> userView(Map<String, String> u) {
		Map<String, Object> v = copy(u);
		v.remove("password");
		return v;
	}

	// distance in km from the request's latitude/longitude, "0.00" when the app has no location ("0")
	private static Map<String, Object> shopView(Map<String, String> shop, Req r) {
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("userId", shop.get("id"));
		v.put("companyName", shop.get("companyName"));
		v.put("headImage", shop.get("headImage"));
		v.put("telephone", shop.get("telephone"));
		v.put("address", shop.get("address"));
		v.put("free", shop.get("free"));
		double lat = num(r.get("latitude")), lng = num(r.get("longitude"));
		double km = 0;
		if (lat != 0 || lng != 0) {
			double la1 = Math.toRadians(lat), la2 = Math.toRadians(num(shop.get("lat")));
			double dLng = Math.toRadians(num(shop.get("lng")) - lng);
			double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
			km = 6371 * 2 * Math.asin(Math.sqrt(a));
		}
		v.put("distance", money(km));
		return v;
	}

	// GoodsInfo: the goods row plus userId (= its shop), companyName and isCollected for that user
	private Map<String, Object> goodsView(Map<String, String> g, String userId) {
		Map<String, Object> v = copy(g);
		v.put("userId", g.get("shopId"));
		v.put("companyName", shopName(g.get("shopId")));
		v.put("isCollected", collected(userId, "0", g.get("id")) != null ? "1" : "0");
		return v;
	}

	private Map<String, Object> workView(Map<String, String> w, String rank) {
		Map<String, Object> v = copy(w);
		Map<String, String> u = s.find("users", w.get("userId"));
		v.put("nickName", u == null ? "" : u.get("nickName"));
		v.put("rank", rank);
		return v;
	}

	private String shopName(String shopId) {
		Map<String, String> shop = s.find("shops", shopId);
		return shop == null ? "" : shop.get("companyName");
	}

	// top categories, each with its subType list (always a list)
	private List<Object> typeTree() {
		List<Object> tree = new ArrayList<Object>();
		for (Map<String, String> top : s.where("types", "parentId", "0")) {
			Map<String, Object> v = copy(top);
			List<Object> subs = new ArrayList<Object>();
			for (Map<String, String> sub : s.where("types", "parentId", top.get("id"))) {
				Map<String, Object> sv = copy(sub);
				sv.put("subType", new ArrayList<Object>());
				subs.add(sv);
			}
			v.put("subType", subs);
			tree.add(v);
		}
		return tree;
	}

	// goods in typeId (itself or a sub-type; "" / "0" = any), shop userId, and isHot "1" (else any)
	private List<Map<String, String>> matching(Req r) {
		String type = r.get("typeId"), shop = r.get("userId");
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> g : s.t("goods")) {
			Map<String, String> t = s.find("types", g.get("typeId"));
			boolean inType = type.isEmpty() || "0".equals(type) || type.equals(g.get("typeId"))
					|| (t != null && type.equals(t.get("parentId")));
			if (inType && (shop.isEmpty() || shop.equals(g.get("shopId")))
					&& (!"1".equals(r.get("isHot")) || "1".equals(g.get("isHot")))) {
				out.add(g);
			}
		}
		return out;
	}

	/** Puts one page of rows as data plus totalPage (at least "1"); a page past the end is empty. */
	private static Map<String, Object> page(Map<String, Object> m, List<?> rows, String currentPage, int size) {
		int pages = Math.max(1, (int) Math.ceil(rows.size() / (double) size));
		int from = (Math.max(1, integer(currentPage)) - 1) * size;
		m.put("data", new ArrayList<Object>(rows.subList(Math.min(from, rows.size()), (int) Math.min((long) from + size, rows.size()))));
		m.put("totalPage", "" + pages);
		return m;
	}

	private static Map<String, Object> ok(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", "success");
		m.put("msg", msg);
		return m;
	}

	private static Map<String, Object> fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", "fail");
		m.put("msg", msg);
		return m;
	}

	private static Map<String, Object> copy(Map<String, String> row) {
		return new LinkedHashMap<String, Object>(row);
	}

	private static List<Object> copies(List<Map<String, String>> rows) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> row : rows) {
			out.add(copy(row));
		}
		return out;
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static int integer(String v) {
		return (int) num(v);
	}
}
