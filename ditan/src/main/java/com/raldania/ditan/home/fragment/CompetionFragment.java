/*
 * Lists competitions from the compPage action with typeId 5 in a pull-to-refresh list, optionally
 * filtered by a keyword returned from a search screen. onResume, onRefresh, onLoadMore and a
 * search result each set isRefresh and currentPage, then call loadData. competitionHandler parses
 * the data into CompetitionLevel objects, replaces or extends list, and creates or refreshes the
 * adapter. The back key returns to the tab recorded last in the host's pre_page, while the return
 * button always goes to the first tab.
 */
package com.raldania.ditan.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.raldania.ditan.home.MainActivity;
import com.raldania.ditan.home.interfaces.MyOnKeyDownInterface;
import com.raldania.ditan.loginAndRegist.TitleFindBtn;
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
    private MainActivity activity;
    private View view;
    private CompetitionAdapter competitionAdapter;
    private ImageView iv_return;
    private ImageView iv_user_find;

    // 上拉下拉刷新
    private PullToRefreshLayout refresh_view;
    private PullableListView lv_content_view;
    private FinalHttp finalHttp;

    // 加载标志位
    private boolean isNeedRe = true;
    private boolean isRefresh;
    /**
     * Starts at 0, but every path that begins a fresh load sets it to 1 first.
     */
    private int currentPage;
    /**
     * Stays 0 until a reply carries totalPage, so a load-more before then stops at once with "last
     * page".
     */
    private int pageCount;

    /**
     * The adapter reads this list by reference, so it is cleared and refilled in place and
     * notifyDataSetChanged is called afterwards.
     */
    private ArrayList<CompetitionLevel> list = new ArrayList<CompetitionLevel>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails unless the host is MainActivity.
        activity = (MainActivity) getActivity();
        finalHttp=MyApplication.getInstance().getFinalHttp();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.index_competition_pager, null);
        initView();
        return view;
    }

    private void initView() {
        lv_content_view = (PullableListView) view
                .findViewById(R.id.lv_content_view);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);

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
        // Registering here hands the back key to this fragment whenever it becomes the visible
        // tab, since the tab adapter calls onResume when switching back.
        activity.setOnKeyDownInterface(this);
        // isNeedRe is never cleared, so each resume reloads page 1 with the current keyword.
        if (isNeedRe) {
            isRefresh = true;
            currentPage = 1;
            loadData();
        }

    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        MainActivity.isNeedAdd = false;
        // Switches to the tab recorded last in pre_page; for example, ["0","2"] goes to
        // checkIds[2]. An empty pre_page makes get throw IndexOutOfBoundsException.
        activity.setCurrentPage(activity.checkIds[Integer
                .parseInt(activity.pre_page.get(activity.pre_page.size() - 1))]);
    }

    // 加载数据
    private void loadData() {
        if (!isRefresh) {
            // For example, with pageCount 2 and currentPage 2 this only closes the spinner and
            // shows "last page". With currentPage 1 it moves to 2 and fetches that page.
            if (currentPage >= pageCount) {
                refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                Toast.makeText(activity, "最后一页", Toast.LENGTH_SHORT).show();
                return;
            }
            currentPage++;
        }

        LoadingDialog.newInstance().show(activity, "正在加载...");

        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("action", "compPage");
        // keyword is "" unless a search result set it. onRefresh clears it, so paging keeps the
        // current search until the user pulls down.
        fields.put("keyword", keyword);
        fields.put("typeId", "5");
        fields.put("currentPage", String.valueOf(currentPage));
        finalHttp.postMap("http://203.0.113.10/dt/service", fields,
                competitionHandler);
    }

    private Handler competitionHandler = new Handler() {
        private String state;

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // The dialog is dismissed first, for success and failure alike.
            LoadingDialog.newInstance().dismiss();

            if (isRefresh) {
                refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else {
                refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            switch (msg.what) {
                case 0:
                    HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                    Log.e("ComptionFragment", data + "");
                    if (data != null && !data.isEmpty()) {
                        ArrayList<HashMap<String, Object>> resultData = (ArrayList<HashMap<String, Object>>) data
                                .get("data");
                        // An empty page clears the whole list and resets to page 1, even on
                        // load-more, so earlier pages are not kept.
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

                            break;
                        }

                        // A refresh drops old items before adding; a load-more appends.
                        if (isRefresh) {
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
                        // The generic maps are turned back into JSON and parsed as
                        // CompetitionLevel objects, so map keys that match field names fill those
                        // fields.
                        ArrayList<CompetitionLevel> ba = gson.fromJson(gson.toJson(resultData),new TypeToken<ArrayList<CompetitionLevel>>() {}.getType());
                        list.addAll(ba);
                        Log.e("Competion104",ba.toString());

                        if (competitionAdapter == null) {
                            competitionAdapter = new CompetitionAdapter(
                                    activity, list);
                            lv_content_view.setAdapter(competitionAdapter);

                        } else {
                            competitionAdapter.notifyDataSetChanged();
                        }

                        // A missing or blank totalPage leaves pageCount unchanged. Otherwise
                        // parseInt runs here with no catch, so text such as "3.0" throws out of
                        // the handler.
                        if (data.get("totalPage") == null
                                || "".equals("" + data.get("totalPage"))) {
                        } else {
                            pageCount = Integer.parseInt(""
                                    + data.get("totalPage"));
                        }
                    } else {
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
                    }

                    break;
                default:
                    StringUtil.toast(activity, "亲！您的网络不可用哦!");
                    // A failed load-more takes back the increment from loadData, so the same page
                    // is requested next time.
                    if (!isRefresh) {
                        currentPage--;
                    }
                    break;
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pulling down clears the search keyword and returns to the full list.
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
                // Clears isNeedAdd so the switch to the first tab is not recorded in pre_page.
                MainActivity.isNeedAdd = false;
                activity.setCurrentPage(activity.checkIds[0]);
                break;
            case R.id.iv_user_find:
                // Request code 23 lets onActivityResult recognise the search screen's reply.
                startActivityForResult(new Intent(activity, TitleFindBtn.class), 23);
                break;
            default:
                break;
        }
    }

    // 搜索关键字
    private String keyword = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 搜索
        if (23 == requestCode && 99 == resultCode) {
            if (data != null) {
                keyword = data.getStringExtra("keyword");

                isRefresh = true;
                currentPage = 1;
                loadData();
            }
        }
    }

}
