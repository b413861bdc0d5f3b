/*
 * Shows the user's delivery addresses so one can be picked and handed back to the caller as a
 * result. The list comes from the launching Intent's addressInfo extra when that is non-empty.
 * Otherwise it comes from paged deliveryPage requests whose replies obtinDeliveryHandler parses
 * into AddressInfo objects. loadData and the handler share isRefresh and currentPage: a pull-down
 * resets to page 1 and replaces the list, while a pull-up advances one page and appends, up to the
 * server's totalPage. Tapping a row, the back button and the back key each finish with their own
 * result code.
 */
package com.raldania.ditan.perCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.AddressInfo;
import com.raldania.ditan.home.adapter.AddreAdapter;
import com.raldania.ditan.shop.CommitOrderActivity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.PullableListView;
import com.dalvatra.FinalDb;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectedActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	private LinearLayout ll_back, ll_other;

	private TextView tv_title, tv_other;

	private PullToRefreshLayout refresh_view;

	private PullableListView lv_content_view;

	private AddreAdapter addressAdapter;

	private ArrayList<AddressInfo> allDatas;

	private FinalDb finalDb;

	private FinalHttp finalHttp;

	/**
	 * Page last requested, counted from 1. It is advanced before a load-more request and rolled
	 * back by the handler if that request fails.
	 */
	private int currentPage = 1;

	/**
	 * True for a first load or pull-down, false for a pull-up. The handler reads it to know which
	 * spinner to stop and whether to clear the list.
	 */
	public boolean isRefresh = true;
	/**
	 * Page limit for load-more; it starts at 2 until a reply's totalPage replaces it.
	 */
	private int pageCount = 2;
	private int NEWADD_CODE = 9996;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selected);

		init();
		initView();

		// Reuses the addresses passed in by the caller and fetches page 1 only when none came.
		if (allDatas != null && !allDatas.isEmpty()) {
			addressAdapter = new AddreAdapter(this, allDatas);
			lv_content_view.setAdapter(addressAdapter);
		} else {
			isRefresh = true;
			loadData();
		}

	}

	private void init() {
		finalDb = MyApplication.getInstance().getFinalDb();
		finalHttp = MyApplication.getInstance().getFinalHttp();
		getAllDatas();
	}

	private void getAllDatas() {
		// Null when the caller passed no addressInfo extra.
		allDatas = (ArrayList<AddressInfo>) getIntent().getSerializableExtra("addressInfo");
	}

	private void initView() {

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_other = (TextView) findViewById(R.id.tv_other);
		tv_title.setText("收货地址");
		ViewManager.setReLayoutParams(ll_other, 60, 45);
		// The add-address button is sized and given its icon but hidden here.
		ll_other.setVisibility(View.GONE);
		tv_other.setBackgroundResource(R.drawable.ic_add_address);

		lv_content_view = (PullableListView) findViewById(R.id.lv_content_view);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		lv_content_view.setDividerHeight(0);

		lv_content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e("点击:", position + "");
				Log.e("....", addressAdapter.localPosition + "");
				Intent intent = new Intent(getApplicationContext(), CommitOrderActivity.class);
				// Here addressInfos and addressInfo both carry the tapped address under result
				// code 10080. The back paths instead put the whole list in addressInfos.
				intent.putExtra("addressInfos", allDatas.get(position));
				if (allDatas != null) {
					if (allDatas.size() > 0) {
						intent.putExtra("addressInfo", allDatas.get(position));
					} else {
						intent.putExtra("addressInfo", new AddressInfo());
					}
				}
				setResult(10080, intent);
				finish();
			}
		});

		setListener();

	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		ll_other.setOnClickListener(this);

		refresh_view.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_back:

			// Back button: returns the full list plus the address at the adapter's localPosition
			// with code 10086, or an empty AddressInfo when the list is empty.
			Intent intent = new Intent(this, CommitOrderActivity.class);
			intent.putExtra("addressInfos", allDatas);
			if (allDatas != null) {
				if (allDatas.size() > 0) {
					intent.putExtra("addressInfo", allDatas.get(addressAdapter.localPosition));
				} else {
					intent.putExtra("addressInfo", new AddressInfo());
				}
			}
			setResult(10086, intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * For a load-more, it stops with a "last page" toast when currentPage has reached pageCount.
	 * Otherwise it bumps the page first, e.g. currentPage 1 with pageCount 3 requests page 2. A
	 * refresh sends whatever currentPage holds, which onRefresh and onActivityResult set to 1.
	 */
	public void loadData() {
		if (!isRefresh) {
			if (currentPage >= pageCount) {
				refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				Toast.makeText(this, "最后一页", Toast.LENGTH_SHORT).show();
				return;
			}
			currentPage++;
		}

		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("action", "deliveryPage");
		fields.put("userId", MyApplication.getInstance().mPreferences.getString("id", ""));
		fields.put("currentPage", currentPage + "");

		finalHttp.postMap("http://203.0.113.1/dt/service", fields, obtinDeliveryHandler);
		LoadingDialog.newInstance().show(this, "");

		System.out.println("fields=" + fields);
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

	private Handler obtinDeliveryHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Both the loading dialog and the active spinner are closed with SUCCEED before the
			// reply is looked at, whatever it contains.
			LoadingDialog.newInstance().dismiss();
			if (isRefresh) {
				refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
			} else {
				refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			switch (msg.what) {
			case 0:
				HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
				System.out.println("obtinDeliveryHandler=" + result);
				if (result != null && !result.isEmpty()) {
					ArrayList<HashMap<String, Object>> datas = (ArrayList<HashMap<String, Object>>) result
							.get("data");
					if (datas != null && !datas.isEmpty()) {

						// 处理数据
						// 如果是刷新的话，清除数据，重置页数
						if (isRefresh) {
							currentPage = 1;
							if (allDatas == null) {
								allDatas = new ArrayList<AddressInfo>();
							} else {
								allDatas.clear();
							}

						}
						// 解析为地址列表
						Gson gson = new Gson();
						// Turns the raw map list into AddressInfo objects by round-tripping
						// through JSON, which matches map keys to AddressInfo field names.
						ArrayList<AddressInfo> addressInfos = gson.fromJson(gson.toJson(datas), new TypeToken<ArrayList<AddressInfo>>() {
						}.getType());
						// totalPage is taken only when present and non-blank; a non-numeric value
						// is ignored and pageCount keeps its previous value.
						if (result.get("totalPage") != null && !("").equals("" + result.get("totalPage"))) {
							try {
								pageCount = Integer.parseInt(result.get("totalPage") + "");
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}

						if (allDatas == null) {
							allDatas = new ArrayList<AddressInfo>();
						}
						allDatas.addAll(addressInfos);
						if (addressAdapter == null) {
							addressAdapter = new AddreAdapter(SelectedActivity.this, allDatas);
							lv_content_view.setAdapter(addressAdapter);
						} else {
							addressAdapter.notifyDataSetChanged();
						}
					} else {
						// An empty data page leaves the current list untouched and only shows a
						// "no addresses" toast.
						StringUtil.toast(getApplicationContext(), "暂无收货地址!");
					}
				} else {
					StringUtil.toast(getApplicationContext(), "暂无收货地址!");
				}

				break;

			default:
				// A failed load-more undoes the page bump made in loadData, so the next pull-up
				// asks for the same page again.
				if (!isRefresh) {
					currentPage--;
				}
				StringUtil.toast(getApplicationContext(), "亲，您的网络不可用哦!");
				break;
			}
		}

	};

	/**
	 * Any returned result, whatever its request or result code, reloads page 1.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		isRefresh = true;
		currentPage = 1;
		loadData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键时把当前选中的地址带回
			Intent intent = new Intent(this, CommitOrderActivity.class);
			if (allDatas != null) {
				Log.e("SelecteAddActivity", allDatas.size() + "");
				if (allDatas.size() > 0) {
					intent.putExtra("addressInfo", allDatas.get(addressAdapter.localPosition));
				} else {
					intent.putExtra("addressInfo", new AddressInfo());
				}
			}
			intent.putExtra("addressInfos", allDatas);
			setResult(10087, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
