/*
 * Builds the competition-list tab as a plain view. competition() inflates the layout, connects the
 * pull-to-refresh list to a CompetitionAdapter over the shared list, and starts the first load.
 * onRefresh and onLoadMore both go through loadData, which posts a compPage request for
 * currentPage. competitionHandler then ends the matching refresh or load-more animation, decodes
 * the rows and adds them. isRefresh, currentPage and pageCount are shared across these steps, so
 * each reply is handled in whatever mode the most recent call set.
 */
package com.raldania.ditan.competition;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.CompetitionAdapter;
import com.raldania.ditan.entity.CompetitionLevel;
import com.raldania.ditan.loginAndRegist.TitleFindBtn;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.PullableListView;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @注释:竞赛场地标签，赛事列表
 */
public class IndexCompetitionPager extends View implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private Context				context;
	private View				competition;
	private PullToRefreshLayout	refresh_view;
	private CompetitionAdapter	competitionAdapter;
	private FinalHttp			finalHttp;
	/**
	 * Handed to the adapter by reference; only the handler changes it, and it calls
	 * notifyDataSetChanged afterwards.
	 */
	private ArrayList<CompetitionLevel>	list	= new ArrayList<CompetitionLevel>();

	// 加载标志位
	private boolean				isRefresh;
	private int					currentPage	= 1;
	/**
	 * Taken from the last reply's totalPage. It stays 0 until a reply supplies it, so load-more
	 * before then stops at the last-page check.
	 */
	private int					pageCount;

	public IndexCompetitionPager(Context context) {
		super(context);
		this.context = context;
		finalHttp = MyApplication.getInstance().getFinalHttp();// 网络访问
	}

	/**
	 * Must run before any refresh, since loadData and the handler use the refresh_view set here.
	 */
	public View competition() {
		competition = LayoutInflater.from(context).inflate(R.layout.index_competition_pager, null);
		refresh_view = (PullToRefreshLayout) competition.findViewById(R.id.refresh_view);
		PullableListView lv_content_view = (PullableListView) competition.findViewById(R.id.lv_content_view);
		// 标签页没有上一页
		competition.findViewById(R.id.iv_return).setVisibility(View.GONE);
		competition.findViewById(R.id.iv_user_find).setOnClickListener(this);
		refresh_view.setOnRefreshListener(this);
		competitionAdapter = new CompetitionAdapter(context, list);
		lv_content_view.setAdapter(competitionAdapter);
		// Starts the first page load at once, so the list fills without the user having to pull.
		onRefresh(refresh_view);
		return competition;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_find:// 搜索
			context.startActivity(new Intent(context, TitleFindBtn.class));
			break;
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

	// 加载数据
	private void loadData() {
		if (!isRefresh) {
			// Example: with pageCount 3, currentPage 3 stops here with a toast, while currentPage
			// 2 moves to 3 and requests it. The page is advanced before the request and rolled
			// back in the handler if it fails.
			if (currentPage >= pageCount) {
				refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				Toast.makeText(context, "最后一页", Toast.LENGTH_SHORT).show();
				return;
			}
			currentPage++;
		}
		LoadingDialog.newInstance().show(context, "正在加载...");
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("action", "compPage");
		fields.put("keyword", "");
		fields.put("typeId", "5");
		fields.put("currentPage", "" + currentPage);
		finalHttp.postMap("http://203.0.113.10/dt/service", fields, competitionHandler);
	}

	// 赛事列表(compPage)
	private Handler	competitionHandler	= new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			LoadingDialog.newInstance().dismiss();
			// The finish call matches the mode that started the request and reports SUCCEED even
			// when the request failed.
			if (isRefresh) {
				refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
			} else {
				refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			switch (msg.what) {
			case 0:
				HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
				Log.e("IndexCompetitionPager", data + "");
				ArrayList<HashMap<String, Object>> resultData = data == null ? null
						: (ArrayList<HashMap<String, Object>>) data.get("data");
				// The list is cleared only when the reply arrives, so old rows stay visible during
				// a refresh; a refresh that returns no rows leaves the list empty.
				if (isRefresh) {
					list.clear();
				}
				if (resultData != null && !resultData.isEmpty()) {
					Gson gson = new Gson();
					ArrayList<CompetitionLevel> ba = gson.fromJson(gson.toJson(resultData),
							new TypeToken<ArrayList<CompetitionLevel>>() {
							}.getType());
					list.addAll(ba);
					// Joining with "" turns whatever type the reply holds into text before
					// parsing. pageCount changes only when the page had rows.
					if (data.get("totalPage") != null && !"".equals("" + data.get("totalPage"))) {
						pageCount = Integer.parseInt("" + data.get("totalPage"));
					}
				}
				if (list.isEmpty()) {
					Toast.makeText(context, "暂无赛事！", Toast.LENGTH_SHORT).show();
				}
				competitionAdapter.notifyDataSetChanged();
				break;

			default:
				StringUtil.toast(context, "亲！您的网络不可用哦!");
				if (!isRefresh) {
					// Undoes the increment made in loadData, so a retry asks for the same page.
					currentPage--;
				}
				break;
			}
		}
	};
}
