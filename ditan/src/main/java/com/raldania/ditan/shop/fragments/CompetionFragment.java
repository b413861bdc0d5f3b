/*
 * Lists competitions in pages from the service, filtered by a fixed type id and an optional
 * keyword. A search screen opened from iv_user_find supplies the keyword: a result code of 99
 * stores it and reloads page 1, and pull-to-refresh clears it again. Paging follows the usual
 * pattern, where isRefresh and currentPage are set before loadData and competitionHandler either
 * replaces or appends list, then reads totalPage to set the load-more limit. The return icon and
 * the host's key-down callback both clear ShopActivity.isNeedAdd and switch the host to its first
 * page.
 */
package com.raldania.ditan.shop.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.CompetitionAdapter;
import com.raldania.ditan.entity.CompetitionLevel;
import com.raldania.ditan.home.interfaces.MyOnKeyDownInterface;
import com.raldania.ditan.loginAndRegist.TitleFindBtn;
import com.raldania.ditan.shop.ShopActivity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.PullableListView;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

public class CompetionFragment extends Fragment implements
		MyOnKeyDownInterface, PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
	private View view;
	private PullableListView lv_content_view;
	private PullToRefreshLayout refresh_view;
	private ShopActivity activity;
	private CompetitionAdapter competitionAdapter;
	private boolean isNeedRe = true;
	private ArrayList<CompetitionLevel> list = new ArrayList<CompetitionLevel>();
	private boolean isRefresh;
	/**
	 * Starts at 0, but onResume sets it to 1 before the first request is sent.
	 */
	private int currentPage;
	private int pageCount;
	private ImageView iv_return;
	private ImageView iv_user_find;

	private Handler competitionHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog and the pull indicator are both closed before the reply is examined, on
			// every outcome.
			LoadingDialog.newInstance().dismiss();
			if (isRefresh) {
				refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
			} else {
				refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);

			}
			switch (msg.what) {
			case 0:
				HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
				System.out.println("dfdf=" + data);
				if (data != null && !data.isEmpty()) {
					ArrayList<HashMap<String, Object>> resultData = (ArrayList<HashMap<String, Object>>) data
							.get("data");
					// Empty data clears the shown list even during a load-more and sets paging
					// back to page 1.
					if (resultData == null || resultData.isEmpty()) {
						Toast.makeText(activity, "暂无赛事！", Toast.LENGTH_SHORT)
								.show();
						if (list != null) {
							list.clear();
							isRefresh = true;
							currentPage = 1;
							if (competitionAdapter != null) {
								competitionAdapter.notifyDataSetChanged();
							}
						}
					} else {
						if (isRefresh) {
							// The null guards recreate list if it is ever missing, since the
							// adapter is built from this same object.
							if (list == null) {
								list = new ArrayList<CompetitionLevel>();
							} else {
								list.clear();
							}
							currentPage = 1;
						}
						Gson gson = new Gson();
						if (list == null) {
							list = new ArrayList<CompetitionLevel>();
						}
						// Gson re-parses the raw maps as JSON to produce typed CompetitionLevel
						// objects.
						ArrayList<CompetitionLevel> ba = gson.fromJson(
								gson.toJson(resultData),
								new TypeToken<ArrayList<CompetitionLevel>>() {
								}.getType());
						list.addAll(ba);
						if (competitionAdapter == null) {
							competitionAdapter = new CompetitionAdapter(
									activity, list);
							lv_content_view.setAdapter(competitionAdapter);
						} else {
							competitionAdapter.notifyDataSetChanged();
						}

						// pageCount comes from "totalPage" as text, so 4 gives 4 and caps
						// load-more at page 4.
						if (null != ("" + data.get("totalPage"))
								&& !"".equals("" + data.get("totalPage"))) {
							pageCount = Integer.parseInt(""
									+ data.get("totalPage"));
						}

					}
				} else {
					Toast.makeText(activity, "暂无赛事！", Toast.LENGTH_SHORT).show();
					if (list != null) {
						list.clear();
						isRefresh = true;
						currentPage = 1;
						if (competitionAdapter != null) {
							competitionAdapter.notifyDataSetChanged();
						}
					}
				}
				break;

			default:
				StringUtil.toast(activity, "亲！您的网络不可用哦!");
				if (!isRefresh) {
					// Undoes the increment that loadData made, so the same page is requested again
					// on the next load-more.
					currentPage--;
				}
				break;
			}
		}
	};
	/**
	 * The search keyword sent with every request. It is cleared by pull-to-refresh and set from
	 * the search screen's result.
	 */
	private String keyword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = (ShopActivity) getActivity();
		finalHttp = MyApplication.getInstance().getFinalHttp();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.index_competition_pager, null);
		initView();

		return view;
	}

	private void initView() {
		lv_content_view = (PullableListView) view
				.findViewById(R.id.lv_content_view);
		refresh_view = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		iv_return = (ImageView) view.findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);
		iv_user_find = (ImageView) view.findViewById(R.id.iv_user_find);
		iv_user_find.setOnClickListener(this);
		setListener();
	}

	private void setListener() {
		refresh_view.setOnRefreshListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		activity.setOnKeyDownInterface(this);

		if (isNeedRe) {
			isRefresh = true;
			currentPage = 1;
			loadData();
		}
	}

	@Override
	public void onKeyDown(int keyCode, KeyEvent event) {
		// The same action as the return icon: leave this fragment for the host's first page.
		ShopActivity.isNeedAdd = false;
		activity.setCurrentPage(activity.checkIds[0]);
	}

	private void loadData() {
		// A load-more either stops with a "last page" toast when currentPage has reached
		// pageCount, or advances one page.
		if (!isRefresh) {
			if (currentPage >= pageCount) {
				refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				Toast.makeText(activity, "最后一页", Toast.LENGTH_SHORT).show();
				return;
			} else {
				currentPage++;
			}
		}
		LoadingDialog.newInstance().show(activity, "");
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("action", "compPage");
		fields.put("keyword", keyword);
		// The type filter is fixed, so the keyword is the only criterion the user can change.
		fields.put("typeId", 5 + "");
		fields.put("currentPage", currentPage + "");
		finalHttp.postMap("http://203.0.113.10/dt/service", fields, competitionHandler);
		System.out.println("url=" + "http://203.0.113.10/dt/service" + "\n fields=" + fields);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		keyword = "";
		isRefresh = true;
		currentPage = 1;
		loadData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = false;
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_return:
				ShopActivity.isNeedAdd = false;
				activity.setCurrentPage(activity.checkIds[0]);
				break;
			case R.id.iv_user_find:
				Intent intent = new Intent(getActivity(), TitleFindBtn.class);
				// Request code 23 is matched in onActivityResult.
				startActivityForResult(intent, 23);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A search reload happens only when request 23 returns result 99 with a non-null Intent;
		// the new keyword then applies to page 1.
		if (23 == requestCode && 99 == resultCode) {
			if (data != null) {
				keyword = data.getStringExtra("keyword");
				isRefresh = true;
				currentPage = 1;
				loadData();
			}
		}
	}

	/**
	 * Set in onCreate and used by loadData, so onCreate must run before any load.
	 */
	private FinalHttp finalHttp;

}
