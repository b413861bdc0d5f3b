/*
 * Shows the user's orders in three tabs, each with its own list that a single adapter is switched
 * between. The flag field picks the tab, and it decides the request's type value, which list a
 * reply fills and which slot of tabPages/tabPageCounts holds that tab's paging state. loadData
 * posts an orderList request and obtinOrderListHandler applies the reply: on a refresh it replaces
 * the tab's list, on a load-more it appends to it. A tab's list is fetched only while it is empty,
 * on onStart or a tab click; after that, switching tabs reuses the cached rows and paging state.
 */
package com.raldania.ditan.perCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.MyOrderAdapter;
import com.raldania.ditan.entity.OrderInfo2;
import com.raldania.ditan.shop.CommitOrderActivity;
import com.raldania.ditan.util.HandlerButton;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.SubActivity;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.PullableListView;
import com.dalvatra.FinalDb;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderActivity extends SubActivity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {

	private LinearLayout ll_back;
	private LinearLayout ll_other;
	private TextView tv_title;
	private TextView tv_other;
	private LinearLayout ll_allorder;
	private LinearLayout ll_handlering;
	private LinearLayout ll_waitcomment;
	private List<LinearLayout> layouts;

	private PullableListView lv_content_view;
	private PullToRefreshLayout refresh_view;

	private FinalHttp finalHttp;
	private FinalDb finalDb;
	private int currentPage;
	private int pageCount;
	/**
	 * Indexed by flag; saved in onClick before the tab changes and restored only when the target
	 * tab already has rows.
	 */
	private int[] tabPages = new int[3], tabPageCounts = new int[3];// 每个标签各自的页码与总页数

	private MyOrderAdapter myOrderAdapter;
	private HandlerButton handlerButton;
	private int selectedColor;
	private int unselectedColor;
	/**
	 * 0 = all orders (type ""), 1 = type "1", 2 = type "4".
	 */
	private int flag = 0;

	private List<OrderInfo2> allDatas = new ArrayList<>();
	private List<OrderInfo2> waitHandlerDatas = new ArrayList<>();
	private List<OrderInfo2> waitcommentDatas = new ArrayList<>();

	private boolean isFirst = true;
	/**
	 * True reloads page 1 and replaces the tab's list; false fetches the next page and appends to
	 * it. It also picks which finish call the refresh view gets.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myorder_activity);
		// Order matters: init creates handlerButton, which addLayouts needs, and initView finds
		// lv_content_view, which initListView needs.
		init();
		initView();
		initListView();
		addLayouts();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only an empty tab is fetched, so coming back from another screen keeps the pages already
		// loaded.
		if(flag==0){
			if(allDatas==null||allDatas.isEmpty()){
				isRefresh = true;
				currentPage=1;
				loadData();
			}
		}else if(flag==1){
			if(waitHandlerDatas==null||waitHandlerDatas.isEmpty()){
				isRefresh = true;
				currentPage=1;
				loadData();
			}
		}else if(flag == 2){
			if(waitcommentDatas == null || waitcommentDatas.isEmpty()){
				isRefresh = true;
				currentPage=1;
				loadData();
			}
		}
	}

	private void addLayouts() {
		layouts = new ArrayList<>();
		layouts.add(ll_allorder);
		layouts.add(ll_handlering);
		layouts.add(ll_waitcomment);
		// Called with the all-orders tab, matching flag's starting value of 0.
		handlerButton.handleButton2(ll_allorder, layouts);
	}

	private void initListView() {
		// Runs once from onCreate while flag is 0, so the adapter starts on allDatas and later
		// tabs swap lists in with setAllDatas.
		if (flag == 0) {
			myOrderAdapter = new MyOrderAdapter(this, allDatas);
		} else if (flag == 1) {
			myOrderAdapter = new MyOrderAdapter(this, waitHandlerDatas);
		} else if (flag == 2) {
			myOrderAdapter = new MyOrderAdapter(this, waitcommentDatas);
		}
		lv_content_view.setAdapter(myOrderAdapter);
	}

	@Override
	public void init() {
		handlerButton = new HandlerButton(this);
		selectedColor = getResources().getColor(R.color.home_textcolor1);
		unselectedColor = getResources().getColor(R.color.home_textcolor2);
		handlerButton.setSelectedAndUnselectedColor(selectedColor,
				unselectedColor);

		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalDb = MyApplication.getInstance().getFinalDb();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_other = (TextView) findViewById(R.id.tv_other);
		tv_title.setText("我的订单");

		ll_allorder = (LinearLayout) findViewById(R.id.ll_allorder);
		ll_handlering = (LinearLayout) findViewById(R.id.ll_handlering);
		ll_waitcomment = (LinearLayout) findViewById(R.id.ll_waitcomment);

		lv_content_view = (PullableListView) findViewById(R.id.lv_content_view);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		lv_content_view.setDividerHeight(10);
		setListener();
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		ll_allorder.setOnClickListener(this);
		ll_handlering.setOnClickListener(this);
		ll_waitcomment.setOnClickListener(this);
		refresh_view.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		// Example: on tab 0 after loading page 2 of 5, slot 0 stores 2 and 5; clicking tab 0 again
		// later restores them.
		tabPages[flag] = currentPage;
		tabPageCounts[flag] = pageCount;
		switch (v.getId()) {
		case R.id.ll_allorder:
			flag = 0;
			handlerButton.handleButton((LinearLayout) v, layouts);
			// An empty tab starts again from page 1 over the network; otherwise its cached rows
			// and paging are shown with no request.
			if (allDatas == null || allDatas.isEmpty()) {
				isRefresh = true;
				currentPage = 1;
				loadData();
			} else {
				currentPage = tabPages[flag];
				pageCount = tabPageCounts[flag];
				myOrderAdapter.setAllDatas(allDatas);
				myOrderAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.ll_handlering:
			flag = 1;
			handlerButton.handleButton((LinearLayout) v, layouts);
			if (waitHandlerDatas == null || waitHandlerDatas.isEmpty()) {
				isRefresh = true;
				currentPage = 1;
				loadData();
			} else {
				currentPage = tabPages[flag];
				pageCount = tabPageCounts[flag];
				myOrderAdapter.setAllDatas(waitHandlerDatas);
				myOrderAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.ll_waitcomment:
			flag = 2;
			handlerButton.handleButton((LinearLayout) v, layouts);
			if (waitcommentDatas == null || waitcommentDatas.isEmpty()) {
				isRefresh = true;
				currentPage = 1;
				loadData();
			} else {
				currentPage = tabPages[flag];
				pageCount = tabPageCounts[flag];
				myOrderAdapter.setAllDatas(waitcommentDatas);
				myOrderAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.ll_back:
			// Sets result code 1 only when the launching intent's "from" extra is
			// "CommitOrderActivity"; otherwise it just finishes.
			if("CommitOrderActivity".equals(getIntent().getStringExtra("from"))){
				Intent intent = new Intent(this, CommitOrderActivity.class);
				setResult(1, intent);
			}
			finish();
			break;
		}
	}

	public void loadData() {
		if (!isRefresh) {
			// Example: currentPage 2 and pageCount 2 stop here with a toast; currentPage 1 and
			// pageCount 3 go on and request page 2. Before any reply pageCount is 0, so a
			// load-more stops at once.
			if (currentPage >= pageCount) {
				refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				Toast.makeText(this, "最后一页", Toast.LENGTH_SHORT).show();
				Log.e(".currentPage..", currentPage+"");
				Log.e(".pageCount..", pageCount+"");
				return;
			}
			currentPage++;
		}
		// Dismissed in the handler for every reply, whatever its what value.
		LoadingDialog.newInstance().show(this, "数据加载中....");
		
		HashMap<String, String> requestData = new HashMap<>();
		requestData.put("action", "orderList");
		if (flag == 0) {
			requestData.put("type", "");
		} else if (flag == 1) {
			requestData.put("type", "1");
		} else if (flag == 2) {
			requestData.put("type", "4");
		}
		requestData.put("userId",MyApplication.getInstance().getUserInfo().get("id"));
		requestData.put("currentPage", "" + currentPage);
		finalHttp.postMap("http://203.0.113.1/dt/service", requestData,
				obtinOrderListHandler);
		Log.e("orderList", requestData + "");
	}


	private Handler obtinOrderListHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// The pull gesture is finished before the reply is checked, so failed replies also end
			// the spinner.
			if (isRefresh) {
				refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
			} else {
				refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {
			case 0:
				@SuppressWarnings("unchecked")
				HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
				if (result != null && result.get("totalPage") != null) {
					// pageCount changes only when totalPage is present; otherwise it keeps the
					// last value.
					pageCount = Integer.parseInt("" + result.get("totalPage"));
				}
				Log.e("pageCount", pageCount+"");
				// An empty reply returns with the lists unchanged, and a page already advanced by
				// load-more stays advanced.
				if (result == null || result.isEmpty()) {
					StringUtil.toast(getApplicationContext(),
							"数据请求失败!");
					return;
				}
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) result
						.get("data");
				Log.e("订单：", "" + data);
				if (data == null) {
					StringUtil.toast(getApplicationContext(),
							"先购物才有订单哦!");
					return;
				}
				// A refresh empties only the current tab's list, so the new rows replace it, and
				// resets the page to 1.
				if (isRefresh) {
					if (flag == 0) {
						if (allDatas == null) {
							allDatas = new ArrayList<>();
						} else {
							allDatas.clear();
						}
					} else if (flag == 1) {
						if (waitHandlerDatas == null) {
							waitHandlerDatas = new ArrayList<>();
						} else {
							waitHandlerDatas.clear();
						}
					} else if (flag == 2) {
						if (waitcommentDatas == null) {
							waitcommentDatas = new ArrayList<>();
						} else {
							waitcommentDatas.clear();
						}
					}
					currentPage = 1;
				}
				Gson gson = new Gson();
				// Maps go through JSON again so that Gson can build OrderInfo2 objects; keys must
				// match its field names.
				ArrayList<OrderInfo2> orderInfos = gson.fromJson(gson.toJson(data),
						new TypeToken<ArrayList<OrderInfo2>>() {
						}.getType());
				// flag is read when the reply arrives, and the rows are appended to that tab's
				// list, which the adapter is then pointed at.
				if(flag==0){
					if(allDatas==null){
						allDatas = new ArrayList<>();
					}
					allDatas.addAll(orderInfos);
					myOrderAdapter.setAllDatas(allDatas);
				}else if(flag==1){
					if(waitHandlerDatas==null){
						waitHandlerDatas = new ArrayList<>();
					}
					waitHandlerDatas.addAll(orderInfos);
					myOrderAdapter.setAllDatas(waitHandlerDatas);
				}else if(flag==2){
					if(waitcommentDatas==null){
						waitcommentDatas = new ArrayList<>();
					}
					waitcommentDatas.addAll(orderInfos);
					myOrderAdapter.setAllDatas(waitcommentDatas);
				}
				myOrderAdapter.notifyDataSetChanged();
				break;
			// Any what value other than 0 counts as a failed request; a refresh keeps page 1.
			default:
				if (!isRefresh) {
					currentPage--;// 加载更多失败：页码退回，下次重取这一页
				}
				break;
			}
		};
	};

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-down starts again from page 1 and replaces the current tab's rows.
		isRefresh = true;
		currentPage = 1;
		loadData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-up leaves currentPage for loadData to check against pageCount and advance.
		isRefresh = false;
		loadData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the back button; other keys go to the default handling,
		// and back is consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if("CommitOrderActivity".equals(getIntent().getStringExtra("from"))){
				Intent intent = new Intent(this, CommitOrderActivity.class);
				setResult(1, intent);
			}
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
