/*
 * Shows the user's shopping cart as an expandable list, with one group per cart and that cart's
 * goods as its children, loaded page by page through the "cartPage" action. shopingCarPager
 * inflates the layout and starts a first refresh. Pull-to-refresh and load-more both go through
 * loadData, and isRefresh tells obtinCartListHandler whether to replace or append the reply. carts
 * and lists are handed once to Cart3Adapter, which keeps reading them as they are cleared and
 * refilled. pageCount comes from each reply's totalPage and bounds load-more.
 */
package com.raldania.ditan.shopingCar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.Cart3Adapter;
import com.raldania.ditan.entity.Cart;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.loginAndRegist.IndexMainActivity;
import com.raldania.ditan.util.DialogTools;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.PullableExpandableListView;
import com.dalvatra.FinalDb;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexShopingCarPager extends View implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {
	private IndexMainActivity context;
	private View view;
	private Cart3Adapter cart3Adapter;
	private PullableExpandableListView expandableListView;
	private PullToRefreshLayout refreshLayout;
	private FinalDb finalDb;
	private FinalHttp finalHttp;
	private Button btn_jiesuan;
	private TextView tv_total_money, tv_title, tv_other;
	private DialogTools dialogTools;
	private LinearLayout ll_back, ll_other;
	private ArrayList<Cart> carts = new ArrayList<Cart>();
	private ArrayList<List<GoodsInfo>> lists = new ArrayList<List<GoodsInfo>>();
	/**
	 * currentPage is the page last requested. pageCount stays 0 until a reply supplies totalPage,
	 * so load-more is refused before then.
	 */
	private int currentPage = 1, pageCount;
	/**
	 * Set by onRefresh, onLoadMore and shopingCarPager before each request, and read when the
	 * reply arrives.
	 */
	private boolean isRefresh;

	@SuppressWarnings("unchecked")
	private Handler obtinCartListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The pull animation is closed first for every reply, whether it succeeded or failed.
			if (isRefresh) {
				refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			} else {
				refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			switch (msg.what) {
			case 0:
				HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
				System.out.println("obtinCartListHandler=" + data);
				if (data != null && !data.isEmpty()) {
					Gson gson = new Gson();
					ArrayList<HashMap<String, Object>> cartsList = (ArrayList<HashMap<String, Object>>) data
							.get("data");
					ArrayList<Cart> list = gson.fromJson(
							gson.toJson(cartsList),
							new TypeToken<ArrayList<Cart>>() {
							}.getType());
					// An empty page clears everything only on a refresh; an empty load-more page
					// leaves earlier pages on screen.
					if (list == null || list.isEmpty()) {
						LoadingDialog.newInstance().dismiss();
						if (context != null && isRefresh) {// 加载更多的空页不清空已有的
							StringUtil.toast(context, "您的购物车还没有添加商品!");
							carts.clear();
							currentPage = 1;
							lists.clear();
							if (cart3Adapter != null) {
								// Unchecking select-all and calling the adapter's handler directly
								// resets the selection and redraws the now-empty list.
								CheckBox selectedAll = (CheckBox) view.findViewById(R.id.btn_selectedall);
								selectedAll.setChecked(false);
								cart3Adapter.onCheckedChanged(selectedAll, false);// 购物车空了：重置选择并刷新
							}
						}
						return;
					}
					// A refresh drops earlier pages while load-more appends, so after pages 1 and
					// 2 carts holds both, in that order.
					if (isRefresh) {
						carts.clear();
						currentPage = 1;
					}
					carts.addAll(list);
					// 把每个购物车的商品存储起来
					lists.clear();
					for (int j = 0; j < carts.size(); j++) {
						lists.add(carts.get(j).getGoods());
					}
					// The adapter is created only once over carts and lists. Later replies change
					// those same lists and reset the selection instead of creating a new adapter.
					if (cart3Adapter == null) {
						cart3Adapter = new Cart3Adapter(context, view, carts,
								lists);
						expandableListView.setAdapter(cart3Adapter);
					} else {
						CheckBox selectedAll = (CheckBox) view.findViewById(R.id.btn_selectedall);
						selectedAll.setChecked(false);
						cart3Adapter.onCheckedChanged(selectedAll, false);// 未全选时上一行不回调：重置选择并刷新
					}
					// 遍历所有的group，将所有项设置成默认就展开的
					for (int k = 0; k < cart3Adapter.getGroupCount(); k++) {
						expandableListView.expandGroup(k);
					}
					// Concatenation turns a missing value into "null", hence the check on the raw
					// value. For example, "3" gives pageCount 3, while a non-numeric value keeps
					// the old count.
					String totalPage = data.get("totalPage") + "";
					if (data.get("totalPage") != null && !"".equals(totalPage)) {
						// 总页数格式不对时保持原值
						try {
							pageCount = Integer.parseInt(totalPage);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				} else {
					LoadingDialog.newInstance().dismiss();
					if (context != null) {
						carts.clear();
						currentPage = 1;
						lists.clear();
						if (cart3Adapter != null) {
							cart3Adapter.notifyDataSetChanged();
						}
						StringUtil.toast(context, "暂无商品被添加入购物车!");
					}
					return;
				}
				LoadingDialog.newInstance().dismiss();
				break;
			default:
				LoadingDialog.newInstance().dismiss();
				if (!isRefresh) {
					// Undoes the increment made in loadData. With pageCount 3, a failed load of
					// page 2 returns currentPage to 1, and the next load-more asks for page 2
					// again.
					currentPage--;// 加载更多失败：页码退回，下次重取这一页
				}
				if (context == null) {
					return;
				}
				StringUtil.toast(context, "亲，您的网络不可用！");
				break;
			}
		};
	};

	public IndexShopingCarPager(Context context) {
		super(context);
		// The context must be an IndexMainActivity, or the cast throws.
		this.context = (IndexMainActivity) context;
	}

	/**
	 * 初始化购物车的自布局
	 */
	public View shopingCarPager() {
		// Must be called before any refresh or load-more, because it inflates view and sets
		// finalHttp, which loadData and the handler use.
		System.out.println("IndexShopingCarPager===shopingCarPager");
		view = View.inflate(context, R.layout.cart2_activity, null);
		finalHttp = MyApplication.getInstance().getFinalHttp();
		/** 初始化组件 **/
		initView();
		isRefresh = true;
		currentPage = 1;
		loadData();
		return view;
	}

	private void initView() {
		ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
		ll_other = (LinearLayout) view.findViewById(R.id.ll_other);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_other = (TextView) view.findViewById(R.id.tv_other);
		tv_title.setText("购物车");
		tv_other.setBackgroundResource(R.drawable.ico_delete);
		btn_jiesuan = (Button) view.findViewById(R.id.btn_jiesuan);
		tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);
		tv_total_money.setText("￥0.00");
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		expandableListView = (PullableExpandableListView) view
				.findViewById(R.id.content_view);
		expandableListView.setGroupIndicator(null);
		// 设置监听事件
		setListener();
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the click, so tapping a group header never
						// collapses it.
						return true;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Load-more stops at the last page. With pageCount 3, currentPage 3 ends here with a
		// toast, while currentPage 2 becomes 3 before the request.
		if (!isRefresh) {
			if (currentPage >= pageCount) {
				refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				Toast.makeText(context, "最后一页", Toast.LENGTH_SHORT).show();
				return;
			} else {
				currentPage += 1;
			}
		}
		if (context != null) {
			LoadingDialog.newInstance().show(context, "");
			HashMap<String, String> fields = new HashMap<String, String>();
			fields.put("action", "cartPage");
			// The user id is read from the application's saved preferences under "id".
			fields.put("userId", MyApplication.getInstance().mPreferences
					.getString("id", ""));
			fields.put("currentPage", currentPage + "");
			finalHttp.postMap("http://203.0.113.10/dt/service", fields,
					obtinCartListHandler);
			System.out.println("url=http://203.0.113.10/dt/service\n fields="
					+ fields);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = true;
		currentPage = 1;
		loadData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = false;
		loadData();
	}

}
