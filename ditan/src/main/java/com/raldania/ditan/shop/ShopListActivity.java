/*
 * Loads a paged list of shops from the service, sending the saved coordinates and an optional
 * keyword, and opens ShopActivity for a tapped shop. Each resume, pull-to-refresh and returned
 * search restarts at page 1. Pull-up load-more asks for the next page until currentPage reaches
 * the server's totalPage. Every request goes through loadData, and shopHandler applies the reply:
 * it replaces or extends list, creates the adapter on the first non-empty page, stores pageCount
 * and ends the pull gesture. isRefresh, currentPage, pageCount and keywords carry the state
 * between these steps.
 */
package com.raldania.ditan.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.ShopInfo;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.loginAndRegist.TitleFindBtn;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.PullableListView;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 店铺列表
 *
 */
public class ShopListActivity extends BaseActivity
		implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	private ImageView iv_return;
	private PullableListView lv_content_view;
	private PullToRefreshLayout refresh_view;
	private ShopListAdapter adapter;
	private ArrayList<ShopInfo> list;
	private FinalHttp finalHttp;
	private FinalBitmap finalBitmap;
	/**
	 * True when the current request replaces the list at page 1, false when it appends; the
	 * handler reads it to pick which pull gesture to finish.
	 */
	private boolean isRefresh;
	private int currentPage;
	/**
	 * Set from the reply's totalPage; it stays 0 until a reply carries that field, so a load-more
	 * before then stops at once.
	 */
	private int pageCount;
	private ImageView iv_user_find;
	/**
	 * Never cleared in this class, so each onResume reloads page 1.
	 */
	private boolean isNeedRe = true;
	/**
	 * Empty means no filter; a search result sets it, and pull-to-refresh clears it.
	 */
	private String keywords = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoplist_activity);
		findViews();
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.iv_user_find:
			Intent intent = new Intent(ShopListActivity.this,
					TitleFindBtn.class);
			// Request code 31 is matched in onActivityResult together with result code 99.
			startActivityForResult(intent, 31);
			break;
		}
	}

	@Override
	public void findViews() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		lv_content_view = (PullableListView) findViewById(R.id.lv_content_view);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		iv_user_find = (ImageView) findViewById(R.id.iv_user_find);
	}

	@Override
	public void initViews() {
		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		iv_return.setOnClickListener(this);
		iv_user_find.setOnClickListener(this);
		lv_content_view.setOnItemClickListener(this);
		setListener();
	}

	private void setListener() {
		refresh_view.setOnRefreshListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This also runs right after onCreate on first start, so it is the initial load.
		if (isNeedRe) {
			isRefresh = true;
			currentPage = 1;
			loadData();
		}
	}

	private void loadData() {
		if (!isRefresh) {
			// Example: with pageCount 3 and currentPage 2, the request is for page 3; the next
			// load-more sees 3 >= 3 and stops with the last-page toast.
			if (currentPage >= pageCount) {
				refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				Toast.makeText(ShopListActivity.this, "最后一页", Toast.LENGTH_SHORT).show();
				return;
			}
			// Incremented before the request; the handler's default case decrements it again if
			// the request fails.
			currentPage++;
		}
		LoadingDialog.newInstance().show(ShopListActivity.this, "");
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("action", "shopPage");
		fields.put("keyword", keywords);
		// The coordinates default to "0" when no location has been stored.
		fields.put("latitude",
				MyApplication.getInstance().mPreferences.getString("lat", "0"));
		fields.put("longitude",
				MyApplication.getInstance().mPreferences.getString("lng", "0"));
		fields.put("currentPage", currentPage + "");
		finalHttp.postCacheMap("http://203.0.113.10/dt/service", fields,
				shopHandler);
		System.out.println("url=http://203.0.113.10/dt/service\n fields="
				+ fields);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = true;
		// Clearing the keyword here means pulling down returns the unfiltered list.
		keywords = "";
		currentPage = 1;
		loadData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = false;
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ShopActivity.class);
		// The shop's userId is passed as shopId; ShopActivity reads both extras by these keys.
		intent.putExtra("shopName", list.get(position).getCompanyName());
		intent.putExtra("shopId",list.get(position).getUserId());
		
		
		startActivity(intent);
	}

	private Handler shopHandler = new Handler() {
		private String state;

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed and the pull gesture ended before the result is checked, so
			// both happen on success and on failure.
			LoadingDialog.newInstance().dismiss();
			if (isRefresh) {
				refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
			} else {
				refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}

			switch (msg.what) {
			case 0:
				HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
				Log.e("ShopListActivity", data + "");
				if (null != data && !data.isEmpty()) {
					Log.e("ID", data.get("userID") + "");
					ArrayList<HashMap<String, Object>> resultData = (ArrayList<HashMap<String, Object>>) data
							.get("data");

					if (null != resultData && !resultData.isEmpty()) {
						// A refresh empties the list in place, keeping the instance the adapter
						// already holds.
						if (isRefresh) {
							if (null == list) {
								list = new ArrayList<ShopInfo>();
							} else {
								list.clear();
							}
							currentPage = 1;
						}
						Gson gson = new Gson();
						if (null == list) {
							list = new ArrayList<ShopInfo>();
						}
						// The raw maps are turned into JSON and read back, so Gson can bind them
						// to ShopInfo.
						ArrayList<ShopInfo> ba = gson.fromJson(
								gson.toJson(resultData),
								new TypeToken<ArrayList<ShopInfo>>() {
								}.getType());

						list.addAll(ba);

						// The adapter is created on the first non-empty page; after that the
						// shared list is changed in place and the adapter is notified.
						if (null == adapter) {
							adapter = new ShopListAdapter(ShopListActivity.this,
									list, finalBitmap);
							lv_content_view.setAdapter(adapter);

						} else {
							adapter.notifyDataSetChanged();
						}
						// pageCount changes only when totalPage is present and not empty;
						// otherwise the previous value stays.
						if (data.get("totalPage") != null
								&& !"".equals(("" + data.get("totalPage")))) {
							pageCount = Integer.parseInt(data.get("totalPage")
									+ "");
						}
					} else {
						Toast.makeText(ShopListActivity.this, "暂无店铺！", Toast.LENGTH_SHORT)
								.show();
						// An empty reply, even from a load-more, clears the list and resets paging
						// to page 1.
						if (null != list) {
							list.clear();
							isRefresh = true;
							currentPage = 1;
							if (null != adapter)
								adapter.notifyDataSetChanged();
						}
					}
				} else {
					Toast.makeText(ShopListActivity.this, "暂无店铺！", Toast.LENGTH_SHORT).show();
					if (null != list) {
						list.clear();
						isRefresh = true;
						currentPage = 1;
						if (null != adapter)
							adapter.notifyDataSetChanged();
					}
				}
				break;

			// Any non-zero msg.what is reported as no network; a failed load-more gives its page
			// back.
			default:
				StringUtil.toast(ShopListActivity.this, "亲！您的网络不可用哦!");
				if (!isRefresh) {
					currentPage--;
				}
				break;
			}
		}
	};

	class ShopListAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<ShopInfo> dataList;
		private FinalBitmap finalBitmap;
		private LayoutInflater inflater;

		public ShopListAdapter(Context context,
				ArrayList<ShopInfo> dataList, FinalBitmap finalBitmap) {
			super();
			this.context = context;
			this.dataList = dataList;
			this.finalBitmap = finalBitmap;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.shoplist_item,
						null);
				holder.shop_name = (TextView) convertView
						.findViewById(R.id.shop_name);
				holder.shop_distance = (TextView) convertView
						.findViewById(R.id.shop_distance);
				holder.shop_img = (ImageView) convertView
						.findViewById(R.id.shop_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The image box is the full screen width and a third of that tall, e.g. SCREEN_W 1080
			// gives 1080 x 360; the loader gets the same size.
			ViewManager.setLayoutParams(holder.shop_img, SCREEN_W, SCREEN_W / 3);
			finalBitmap.display(holder.shop_img,
					"http://203.0.113.10/dt/" + dataList.get(position).getHeadImage(),
					SCREEN_W, SCREEN_W / 3);
			holder.shop_name.setText(dataList.get(position).getCompanyName());
			// The distance is formatted by StringUtil.formatNumber with argument 2, and a km
			// suffix is added.
			holder.shop_distance.setText(StringUtil.formatNumber(
					dataList.get(position).getDistance(), 2) + "km");
			return convertView;
		}

		class ViewHolder {
			ImageView shop_img;
			TextView shop_distance, shop_name;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 99 with data starts a keyword search; the keyword then stays in use for
		// later pages and resumes until a pull-to-refresh clears it.
		if (31 == requestCode && 99 == resultCode) {
			if (null != data) {
				keywords = data.getStringExtra("keyword");
				isRefresh = true;
				currentPage = 1;
				loadData();
			}
		}
	}
}
