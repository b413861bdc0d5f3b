/*
 * Builds the favourited-goods tab. myFavShoppingPager inflates a pull-to-refresh list and calls
 * showtime, which opens a loading dialog and posts a collectPage request with typeId 0 for page 1.
 * The handler parses the reply's data list into GoodsInfo objects with a Gson round-trip and
 * refills the static alllist. It then sets a new GoodsAdapter on the list view. The list view,
 * adapter and data list are all static, so other classes can reach the most recent ones.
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
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.home.adapter.GoodsAdapter;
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
 * @注释:商品收藏，展示收藏的商品
 */
public class MyFavoritesShoppingPager extends View implements PullToRefreshLayout.OnRefreshListener {
	private Context context;
	private View myFavShopping;
	/**
	 * Static, so code outside this class can reach the list. It refers to the view from the most
	 * recent inflate.
	 */
	public static PullableListView lv_content_view;
	private PullToRefreshLayout refresh_view;
	private FinalBitmap finalBitmap;
	private FinalHttp finalHttp;
	private int currentPage;
	private int pageCount;
	private boolean isRefresh;
	private boolean isNeedRe = true;	
	public static GoodsAdapter adapter;
	public static List<GoodsInfo> alllist = new ArrayList<GoodsInfo>();

	// 展示收藏的商品
	private Handler handler = new Handler() {
		// Only code 0 is handled, and the dialog is dismissed before the data is checked.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				HashMap<String, Object> allmap = (HashMap<String, Object>) msg.obj;
				Log.e("商品收藏返回数据", allmap.toString());
				LoadingDialog.newInstance().dismiss();
				ArrayList<HashMap<String, Object>> hashDatas = (ArrayList<HashMap<String, Object>>) allmap
						.get("data");
				// An absent or empty data list leads to a toast saying no goods have been
				// favourited. alllist is left as it was.
				if (hashDatas != null && !hashDatas.isEmpty()) {

					Gson gson = new Gson();
					ArrayList<GoodsInfo> datas = null;
					if (hashDatas != null && !hashDatas.isEmpty()) {

						String json = new Gson().toJson(hashDatas);
						datas = gson.fromJson(json,
								new TypeToken<ArrayList<GoodsInfo>>() {
								}.getType());
					}

					// Clear then add makes the shared list mirror this reply only. For example, 6
					// old items and 1 new one leave 1.
					alllist.clear();
					if (datas == null) {
						datas = new ArrayList<GoodsInfo>();
					}
					alllist.addAll(datas);
					showGoodsInfo();
				} else {
					StringUtil.toast(getContext(), "亲,您还没有收藏商品...");
				}

			}

		}
	};


	public MyFavoritesShoppingPager(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * The view has to be inflated first, because the handler later writes into lv_content_view,
	 * which is assigned here.
	 */
	public View myFavShoppingPager(){
		myFavShopping = LayoutInflater.from(context).inflate(R.layout.my_favorites_shopping_pager, null);
		lv_content_view = (PullableListView) myFavShopping.findViewById(R.id.lv_content_view);
		refresh_view = ((PullToRefreshLayout) myFavShopping.findViewById(R.id.refresh_view));
		refresh_view.setOnRefreshListener(this);

		showtime();

		return myFavShopping;
	}



	// 上拉加载数据
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

	// 下拉加载数据
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	}


	private void showGoodsInfo() {
		// Each reply creates a new GoodsAdapter over the static list and stores it statically.
		adapter = new GoodsAdapter(getContext(), alllist);
		lv_content_view.setAdapter(adapter);
	}
	/**
	 * Kept public and apart from inflation, so it can be called again to re-request page 1. Each
	 * call shows the loading dialog again, and the reply replaces alllist.
	 */
	public void showtime(){

		LoadingDialog.newInstance().show(getContext(), "正在加载中");
		// 获取图片加载实例
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		// 获取网络请求实例
		finalHttp = MyApplication.getInstance().getFinalHttp();
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("action", "collectPage");
		// Needs a stored user info map, since get is called on it directly.
		map.put("userId", MyApplication.getInstance().getUserInfo().get("id"));
		// typeId 0 selects goods favourites, compared with 1 for shops and 2 for news in the
		// sibling pagers.
		map.put("typeId", "0");
		map.put("currentPage", "1");
		finalHttp.postMap("http://203.0.113.10/dt/service", map, handler);
		}


	}
