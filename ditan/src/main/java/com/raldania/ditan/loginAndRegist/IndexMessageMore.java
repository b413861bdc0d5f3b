/*
 * Loads the news list by repeating the home screen's index request, and shows only the newsData
 * part of the reply in a ListView. onCreate wires the views and sends the request at once.
 * newsHandler dismisses the loading dialog, converts newsData to HomeMessageEntity objects and
 * sets a new IndexHomeMessageAdapter on the list.
 */
package com.raldania.ditan.loginAndRegist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.IndexHomeMessageAdapter;
import com.raldania.ditan.entity.HomeMessageEntity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更多资讯：index 接口的 newsData 列表
 */
public class IndexMessageMore extends BaseActivity {
	private ImageView iv_return;
	private ListView lv_content;
	private FinalHttp finalHttp;
	private ArrayList<HomeMessageEntity> homeMessageEntities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_more_message_pager);
		findViews();
		initViews();
		getNewsData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		}
	}

	@Override
	public void findViews() {
		// finalHttp is fetched here, so findViews must run before getNewsData.
		finalHttp = MyApplication.getInstance().getFinalHttp();
		iv_return = (ImageView) findViewById(R.id.iv_return);
		lv_content = (ListView) findViewById(R.id.lv_content);
	}

	@Override
	public void initViews() {
		iv_return.setOnClickListener(this);
	}

	// 与首页相同的请求(index)
	private void getNewsData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "index");
		// The coordinates come from preferences as strings and default to "0" when no location has
		// been saved.
		params.put("latitude", MyApplication.getInstance().mPreferences.getString("lat", "0"));// 纬度
		params.put("longitude", MyApplication.getInstance().mPreferences.getString("lng", "0"));// 经度
		// If the user info map has no id, the value put here is null.
		params.put("userId", MyApplication.getInstance().getUserInfo().get("id"));// 用户ID
		finalHttp.postMap("http://203.0.113.5/dt/service", params, newsHandler);
		// The dialog is shown after the request is queued. newsHandler is bound to the main
		// thread's looper, so the reply cannot be handled before onCreate returns.
		LoadingDialog.newInstance().show(this, "正在加载数据...");
	}

	private Handler newsHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {
			case 0:
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				// A null or empty reply only shows "no data" and sets no adapter, so the list
				// stays as it was.
				if (map != null && !map.isEmpty()) {
					ArrayList<HashMap<String, Object>> newsData = (ArrayList<HashMap<String, Object>>) map.get("newsData");
					Log.e("newsData", newsData + "");
					if (newsData != null && !newsData.isEmpty()) {
						Gson gson = new Gson();
						homeMessageEntities = gson.fromJson(gson.toJson(newsData), new TypeToken<ArrayList<HomeMessageEntity>>() {
						}.getType());
					} else {
						// A reply without news still gets an adapter over an empty list, so the
						// screen shows an empty list.
						homeMessageEntities = new ArrayList<HomeMessageEntity>();
					}
					lv_content.setAdapter(new IndexHomeMessageAdapter(IndexMessageMore.this, homeMessageEntities));
				} else {
					StringUtil.toast(IndexMessageMore.this, "暂无数据!");
				}
				break;
			// Any msg.what other than 0 is treated as a network failure.
			default:
				StringUtil.toast(IndexMessageMore.this, "亲！您的网络不可用哦!");
				break;
			}
		}
	};
}
