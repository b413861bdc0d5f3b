/*
 * Builds the favourited-news tab. favMessage inflates a pull-to-refresh list, shows a loading
 * dialog, and posts a collectPage request for the logged-in user with typeId 2 and page 1. The
 * handler receives the reply on the main thread and converts its data list into HomeMessageEntity
 * objects with a Gson round-trip. It then replaces the contents of the static alllist and binds a
 * new NewAdapter to the list view. Because alllist and newAdapter are static, the last loaded list
 * and adapter stay reachable from other classes.
 */
package com.raldania.ditan.perCenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.NewAdapter;
import com.raldania.ditan.entity.HomeMessageEntity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.PullableListView;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @注释:新闻收藏，展示收藏的新闻
 */
public class MyFavoritesMessagePager extends View implements PullToRefreshLayout.OnRefreshListener {
	private Context context;
	private View favoMessage;
	private PullableListView lv_content_view;
	private PullToRefreshLayout refresh_view;
	private FinalBitmap finalBitmap;
	private FinalHttp finalHttp;
	private int currentPage;
	private int pageCount;
	public static NewAdapter newAdapter;
	public static List<HomeMessageEntity> alllist = new ArrayList<HomeMessageEntity>();

	// 展示收藏的新闻
	private Handler handler = new Handler() {
		// Only code 0 is handled; other codes are ignored here.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				HashMap<String, Object> allmap = (HashMap<String, Object>) msg.obj;
				Log.e("新闻收藏返回数据", allmap.toString());
				ArrayList<HashMap<String, Object>> hashDatas = (ArrayList<HashMap<String, Object>>) allmap
						.get("data");
				LoadingDialog.newInstance().dismiss();
				// A missing or empty data list means nothing has been favourited. A toast says so,
				// and alllist keeps whatever it held before.
				if (hashDatas != null && !hashDatas.isEmpty()) {

					Gson gson = new Gson();
					ArrayList<HomeMessageEntity> datas = null;
					if (hashDatas != null && !hashDatas.isEmpty()) {

						String json = new Gson().toJson(hashDatas);
						datas = gson.fromJson(json,
								new TypeToken<ArrayList<HomeMessageEntity>>() {
								}.getType());
					}

					// Clearing before adding makes each reply replace the shared list rather than
					// extend it. For example, 5 old items and 3 new ones leave 3.
					alllist.clear();
					if (datas == null) {
						datas = new ArrayList<HomeMessageEntity>();
					}
					alllist.addAll(datas);
					// showGoodsInfo needs lv_content_view, which is assigned in favMessage before
					// the request is sent, so it is set by the time a reply arrives.
					showGoodsInfo();
				} else {
					StringUtil.toast(getContext(), "亲,您还没有收藏新闻...");
				}

			}

		}
	};

	public MyFavoritesMessagePager(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Returns a freshly inflated view right away; the list fills in later, when the handler runs.
	 */
	public View favMessage() {
		favoMessage = LayoutInflater.from(context).inflate(R.layout.my_favorites_message_pager, null);
		lv_content_view = (PullableListView) favoMessage.findViewById(R.id.lv_content_view);
		refresh_view = ((PullToRefreshLayout) favoMessage.findViewById(R.id.refresh_view));
		refresh_view.setOnRefreshListener(this);
		LoadingDialog.newInstance().show(getContext(), "正在加载中");
		// 获取图片加载实例
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		// 获取网络请求实例
		finalHttp = MyApplication.getInstance().getFinalHttp();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "collectPage");
		// Needs getUserInfo to return a map, since get is called on it directly.
		map.put("userId", MyApplication.getInstance().getUserInfo().get("id"));
		// typeId 2 selects news favourites. The sibling pagers send 1 for shops and 0 for goods.
		map.put("typeId", "2");
		map.put("currentPage", "1");
		finalHttp.postMap("http://203.0.113.10/dt/service", map, handler);
		Log.e("信息请求", map.toString());
		return favoMessage;
	}

	private void showGoodsInfo() {
		// Each successful reply builds a new adapter over the static list and stores it in the
		// static field.
		newAdapter = new NewAdapter(getContext(), alllist);
		lv_content_view.setAdapter(newAdapter);
	}

	// 下拉刷新数据
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

	}

	// 上拉加载数据
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

}
