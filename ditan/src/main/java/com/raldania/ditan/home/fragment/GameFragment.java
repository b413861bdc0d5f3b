/*
 * Shows a game page: an image carousel above a pull-to-refresh list, filled page by page from a
 * remote service through FinalHttp. Tab clicks, pull-down, load-more and a returned search keyword
 * all set the shared paging state (isRefresh, currentPage, keyword) and then call loadGameData or
 * loadCompetionData. Those post a form whose reply goes to gameHandler or competitionHandler. On
 * the main thread, the handler stops the spinner, turns the reply maps into typed entities with
 * Gson, and appends to or replaces the lists that the adapters wrap. pageCount, taken from each
 * reply's totalPage, limits later load-more calls. The views must exist before a handler runs, so
 * requests start only from initViews onward.
 */
package com.raldania.ditan.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.CompetitionAdapter;
import com.raldania.ditan.adapter.IndexGameHomeAdapter;
import com.raldania.ditan.entity.CompetitionLevel;
import com.raldania.ditan.entity.IndexGameHomeEntity;
import com.raldania.ditan.game.GameTheArenaType;
import com.raldania.ditan.home.MainActivity;
import com.raldania.ditan.home.interfaces.MyOnKeyDownInterface;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.loginAndRegist.TitleFindBtn;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.view.CircleFlowIndicator;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.PullableListView;
import com.raldania.ditan.view.ViewFlow;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Title: GameFragment
 * Description:游戏页面
 */
@SuppressLint("HandlerLeak")
public class GameFragment extends Fragment implements View.OnClickListener, MyOnKeyDownInterface,
        PullToRefreshLayout.OnRefreshListener {
    private View view;
    private MainActivity activity;
    private LinearLayout ll_game_context;
    private Button game_home;
    private ImageView iv_return;
    private ImageView iv_user_find;
    private Button game_the_arena;
    private PullableListView lv_content_view;

    private ImageView game_line1;
    private ImageView game_line2;
    // 下拉刷新
    private PullToRefreshLayout refresh_view;
    /**
     * True when the next reply should replace the list (first load, tab click, pull-down, search)
     * and false when it should append (load-more); the handlers also use it to choose between
     * refreshFinish and loadmoreFinish.
     */
    private boolean isRefresh;
    /**
     * One-based page number sent with each request: the loaders raise it before a load-more
     * request and the handlers lower it again if that request fails.
     */
    private int currentPage;
    /**
     * Last page reported by the server's totalPage. It starts at 0, so until a reply sets it,
     * every load-more hits currentPage >= pageCount and stops with the last-page toast.
     */
    private int pageCount;
    private boolean isNeedRe = true;
    /**
     * Rows whose place is "1", shown by gameHomeAdapter; the adapter holds this same list, so the
     * handlers change it in place and call notifyDataSetChanged rather than replacing it.
     */
    private ArrayList<IndexGameHomeEntity> entities = new ArrayList<IndexGameHomeEntity>();

    private IndexGameHomeAdapter gameHomeAdapter;
    private IndexGameHomeAdapter arenaAdapter;
    /**
     * Rows whose place is "0", shown by arenaAdapter; filled from the same gamePage reply as
     * entities.
     */
    private ArrayList<IndexGameHomeEntity> arenaEntities = new ArrayList<IndexGameHomeEntity>();
    /* CompetitionLevel */
    private CompetitionAdapter competitionAdapter;
    /**
     * Rows parsed from compPage replies and wrapped by competitionAdapter.
     */
    private ArrayList<CompetitionLevel> levels = new ArrayList<CompetitionLevel>();
    private GameTheArenaType arenaTypeView;
    private FinalHttp finalHttp;
    private FinalBitmap finalBitmap;
    // 游戏首页轮播图
    private ViewFlow viewFlow;
    private CircleFlowIndicator viewflowindic;
    private Adapter_ViewFlow_Img adapter_ViewFlow_Img;
    /**
     * Picks the loader used by onRefresh, onLoadMore and onActivityResult: "game" calls
     * loadGameData, any other value calls loadCompetionData.
     */
    private String type = "game";
    /**
     * Receives the compPage reply: msg.what 0 carries the reply map in msg.obj, and every other
     * value is treated as a network failure.
     */
    private Handler competitionHandler = new Handler() {
        private String state;

        public void handleMessage(Message msg) {
            // The spinner and the refresh indicator are finished before the switch, so they stop
            // on every outcome, including the early break for an empty page.
            LoadingDialog.newInstance().dismiss();
            if (isRefresh) {
                refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else {
                refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
            switch (msg.what) {
                case 0:
                    HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                    System.out.println("dfdf="+ data);
                    if (data != null && !data.isEmpty()) {
                        ArrayList<HashMap<String, Object>> resultData = (ArrayList<HashMap<String, Object>>) data.get("data");
                        // A reply with no rows clears the list and resets to page 1, so the view
                        // shows nothing rather than stale rows.
                        if (resultData == null || resultData.isEmpty()) {
                            Toast.makeText(activity, "暂无赛事！", Toast.LENGTH_SHORT).show();
                            if (levels != null) {
                                levels.clear();
                                isRefresh = true;
                                currentPage = 1;
                                if (competitionAdapter != null) {
                                    competitionAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        } else {
                            // On refresh the old rows are dropped first, so the list holds only
                            // page 1; on load-more the new rows are appended after the existing
                            // ones.
                            if (isRefresh) {
                                if (levels == null) {
                                    levels = new ArrayList<CompetitionLevel>();
                                } else {
                                    levels.clear();
                                }
                                currentPage = 1;
                            }
                            Gson gson = new Gson();
                            if (levels == null) {
                                levels = new ArrayList<CompetitionLevel>();
                            }
                            // Round-trips through Gson: the list of maps is written back to JSON
                            // and parsed as CompetitionLevel objects, which matches map keys to
                            // fields by name.
                            ArrayList<CompetitionLevel> ba = gson.fromJson(
                                    gson.toJson(resultData),
                                    new TypeToken<ArrayList<CompetitionLevel>>() {
                                    }.getType());
                            levels.addAll(ba);
                            // The adapter is built and attached on the first non-empty reply;
                            // later replies only change levels and notify.
                            if (competitionAdapter == null) {
                                competitionAdapter = new CompetitionAdapter(getActivity(), levels);
                                lv_content_view.setAdapter(competitionAdapter);
                            } else {
                                competitionAdapter.notifyDataSetChanged();
                            }
                            // totalPage is turned into text with "" + value before parsing, and a
                            // missing or empty value leaves pageCount unchanged.
                            if (data.get("totalPage") != null && !"".equals("" + data.get("totalPage"))) {
                                pageCount = Integer.parseInt("" + data.get("totalPage"));
                            }
                        }

                    } else {
                        Toast.makeText(activity, "暂无赛事！", Toast.LENGTH_SHORT).show();
                        if (levels != null) {
                            levels.clear();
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
                    // Undoes the increment that the loader made for this load-more request, so the
                    // same page is asked for again next time; for example, 3 goes back to 2.
                    if (!isRefresh) {
                        currentPage--;
                    }
                    break;
            }
        }

    };
    private String keyword = "";
    /**
     * Receives the gamePage reply, which carries list rows in data and carousel items in topData.
     * One reply feeds both the game tab and the arena tab.
     */
    private Handler gameHandler = new Handler() {
        private String state;

        public void handleMessage(Message msg) {
            LoadingDialog.newInstance().dismiss();
            if (isRefresh) {
                refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else {
                refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
            switch (msg.what) {
                case 0:
                    HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                    System.out.println("dfdf="+ data);
                    Log.e("GAME","" + data);
                    if (data != null && !data.isEmpty()) {
                        ArrayList<HashMap<String, Object>> resultData = (ArrayList<HashMap<String, Object>>) data.get("data");
                        Log.e("resultData", "" + resultData);
                        ArrayList<HashMap<String, Object>> topData =
                                (ArrayList<HashMap<String, Object>>) data.get("topData");
                        // A missing topData becomes an empty list, because the carousel adapter's
                        // getCount calls list.size() on it.
                        if (topData == null) {
                            topData = new ArrayList<HashMap<String, Object>>();
                        }
                        // The carousel is rebuilt on every successful reply, load-more included,
                        // before the rows are checked, so even a reply without games updates it.
                        initGuangGao(topData);
                        if (resultData == null || resultData.isEmpty()) {
                            Toast.makeText(activity, "暂无游戏！", Toast.LENGTH_SHORT).show();
                            if (entities != null) {
                                entities.clear();
                                isRefresh = true;
                                currentPage = 1;
                                if (gameHomeAdapter != null) {
                                    gameHomeAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        } else {
                            // Both lists are cleared on refresh because a single reply refills
                            // both tabs.
                            if (isRefresh) {
                                if (entities == null) {
                                    entities = new ArrayList<IndexGameHomeEntity>();
                                } else {
                                    entities.clear();
                                }
                                arenaEntities.clear();
                                currentPage = 1;
                            }
                            Gson gson = new Gson();
                            if (entities == null) {
                                entities = new ArrayList<IndexGameHomeEntity>();
                            }
                            if (arenaEntities == null) {
                                arenaEntities = new ArrayList<IndexGameHomeEntity>();
                            }

                            ArrayList<IndexGameHomeEntity> ba = null;
                            ArrayList<IndexGameHomeEntity> bb = null;
                            // Each row is serialized alone as a one-element subList(i, i + 1) and
                            // parsed into a one-element entity list, so rows can be sent one at a
                            // time to either list while keeping the reply's order.
                            for (int i = 0; i < resultData.size(); i++) {
                                resultData.get(i);
                                Log.e("ba", resultData.get(i) + "");
                                // The place value picks the target list: "1" feeds entities and
                                // gameHomeAdapter, "0" feeds arenaEntities and arenaAdapter. Any other
                                // value adds nothing.
                                if (resultData.get(i).get("place").equals("1")) {
                                    ba = gson.fromJson(gson.toJson(resultData.subList(i, i + 1)), new TypeToken<ArrayList<IndexGameHomeEntity>>() {
                                    }.getType());
                                    entities.addAll(ba);
                                    Log.e("ba", ba + "");
                                    // The game adapter is attached to the list view on the first
                                    // place-"1" row, whereas the arena adapter is only created
                                    // here and is attached when its tab is clicked.
                                    if (gameHomeAdapter == null) {
                                        gameHomeAdapter = new IndexGameHomeAdapter(getActivity(),
                                                entities, finalBitmap, finalHttp);
                                        lv_content_view.setAdapter(gameHomeAdapter);
                                    } else {
                                        gameHomeAdapter.notifyDataSetChanged();
                                    }

                                } else if (resultData.get(i).get("place").equals("0")) {
                                    bb = gson.fromJson(gson.toJson(resultData.subList(i, i + 1)), new TypeToken<ArrayList<IndexGameHomeEntity>>() {
                                    }.getType());
                                    arenaEntities.addAll(bb);
                                    Log.e("ba", bb + "");
                                    if (arenaAdapter == null) {
                                        arenaAdapter = new IndexGameHomeAdapter(getActivity(),
                                                arenaEntities, finalBitmap, finalHttp);
                                    } else {
                                        arenaAdapter.notifyDataSetChanged();
                                    }
                                }

                            }


                            // pageCount is shared by both tabs, since both lists come from the
                            // same paged reply.
                            if (data.get("totalPage") != null && !"".equals("" + data.get("totalPage"))) {
                                pageCount = Integer.parseInt("" + data.get("totalPage"));
                            }

                        }

                    } else {
                        Toast.makeText(activity, "暂无游戏！", Toast.LENGTH_SHORT).show();
                        if (entities != null) {
                            entities.clear();
                            isRefresh = true;
                            currentPage = 1;
                            if (gameHomeAdapter != null) {
                                gameHomeAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                default:
                    StringUtil.toast(activity, "亲！您的网络不可用哦!");
                    // Same rollback as for competitions: a failed load-more leaves currentPage at
                    // the last page that loaded.
                    if (!isRefresh) {
                        currentPage--;
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to MainActivity, which the key handling, tab switching and toasts rely
        // on; onCreate runs before onCreateView, so activity is set before initViews starts the
        // first load.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViews must run before initViews, because initViews attaches listeners to the views
        // that findViews looks up and starts a request whose handler uses them.
        view = inflater.inflate(R.layout.index_game_pager, null);
        findViews();
        initViews();

        return view;
    }

    // 初始化广告视图
    @SuppressWarnings("deprecation")
    public void initGuangGao(ArrayList<HashMap<String, Object>> list_img) {
        // 广告
        adapter_ViewFlow_Img = new Adapter_ViewFlow_Img(list_img, getActivity());
        // A new adapter over list_img replaces the old one on every call, and the indicator is
        // attached again to follow it.
        viewFlow.setAdapter(adapter_ViewFlow_Img);
        viewFlow.setFlowIndicator(viewflowindic);
        adapter_ViewFlow_Img.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment through setOnKeyDownInterface on every resume, so the activity
        // holds the fragment that resumed last.
        activity.setOnKeyDownInterface(GameFragment.this);
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        // keyCode is ignored: any forwarded key clears MainActivity.isNeedAdd and switches to page
        // checkIds[0], the same target as iv_return.
        MainActivity.isNeedAdd = false;
        activity.setCurrentPage(activity.checkIds[0]);
    }

    public void findViews() {
        ll_game_context = (LinearLayout) view.findViewById(R.id.ll_game_context);
        game_home = (Button) view.findViewById(R.id.game_home);
        iv_return = (ImageView) view.findViewById(R.id.iv_return);// 首页
        iv_user_find = (ImageView) view.findViewById(R.id.iv_user_find);// 搜索
        game_the_arena = (Button) view.findViewById(R.id.game_the_arena);
        lv_content_view = (PullableListView) view.findViewById(R.id.lv_content_view);
        game_line1 = (ImageView) view.findViewById(R.id.game_line1);
        game_line2 = (ImageView) view.findViewById(R.id.game_line2);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        // 轮播图
        viewFlow = (ViewFlow) view.findViewById(R.id.viewFlow);
        viewflowindic = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
    }

    public void initViews() {
        // The shared FinalHttp and FinalBitmap are fetched before loadGameData, because the
        // request and the adapters use them.
        finalHttp = MyApplication.getInstance().getFinalHttp();
        finalBitmap = MyApplication.getInstance().getFinalBitmap();
        game_home.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        game_the_arena.setOnClickListener(this);
        iv_user_find.setOnClickListener(this);
        setListener();
        // Marks the first load as a refresh of page 1, so the first reply replaces rather than
        // appends.
        isRefresh = true;
        currentPage = 1;
        loadGameData();
        arenaTypeView = new GameTheArenaType(getActivity());
    }

    private void setListener() {
        refresh_view.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:// 返回首页
                MainActivity activity = (MainActivity) getActivity();
                activity.setCurrentPage(activity.checkIds[0]);
                break;
            case R.id.iv_user_find:
                Intent intent = new Intent(getActivity(), TitleFindBtn.class);
                // Request code 36 is matched in onActivityResult, together with result code 99, to
                // run a keyword search.
                startActivityForResult(intent, 36);
                break;
            case R.id.game_home:// 游戏
                // Clears any search, shows the cached game rows at once through a fresh adapter
                // over entities, marks the first underline bar, then reloads page 1.
                keyword = "";
                gameHomeAdapter = new IndexGameHomeAdapter(getActivity(),
                        entities, finalBitmap, finalHttp);
                lv_content_view.setAdapter(gameHomeAdapter);
                type = "game";
                showTitle(game_line1);
                isRefresh = true;
                currentPage = 1;
                loadGameData();
                break;
            case R.id.game_the_arena:// 赛事

                keyword = "";
                // Same as the game tab, but over arenaEntities and arenaAdapter.
                arenaAdapter = new IndexGameHomeAdapter(getActivity(),
                        arenaEntities, finalBitmap, finalHttp);
                lv_content_view.setAdapter(arenaAdapter);
                showTitle(game_line2);
                isRefresh = true;
                currentPage = 1;
                loadGameData();
                break;
            default:
                break;
        }
    }

    private void showTitle(ImageView view) {
        // Both underline bars are reset to light grey before the chosen one is painted red, so
        // only one bar is marked.
        game_line1.setBackgroundColor(0xfff8f8f8);
        game_line2.setBackgroundColor(0xfff8f8f8);
        view.setBackgroundColor(0xffff4242);
    }

    /**
     * 游戏
     */
    private void loadGameData() {
        // For load-more, the page is checked against pageCount first; with pageCount 3, a
        // currentPage of 3 ends with the toast and sends nothing, while 2 becomes 3 and is
        // requested. On refresh, the caller's currentPage is sent as it is.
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
        // The form carries action, keyword and currentPage; the reply goes to gameHandler.
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("action", "gamePage");
        fields.put("keyword", keyword);
        fields.put("currentPage", String.valueOf(currentPage));
        finalHttp.postMap("http://203.0.113.10/dt/service", fields, gameHandler);
        Log.e("Game", "url=http://203.0.113.10/dt/service\n fields=" + fields);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down drops any search keyword and reloads page 1 for the current type.
        keyword = "";
        isRefresh = true;
        currentPage = 1;
        if ("game".equals(type)) {
            loadGameData();
        } else {
            loadCompetionData();
        }
    }

    /**
     * 赛事
     */
    private void loadCompetionData() {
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
        // Same paging as loadGameData, but with action compPage and a fixed typeId field added;
        // the reply goes to competitionHandler.
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("action", "compPage");
        fields.put("keyword", keyword);
        fields.put("typeId", "5");
        fields.put("currentPage", String.valueOf(currentPage));
        finalHttp.postMap("http://203.0.113.10/dt/service", fields, competitionHandler);
        System.out.println("url=http://203.0.113.10/dt/service\n fields=" + fields);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Setting isRefresh to false makes the loader advance the page and the handler append the
        // rows.
        isRefresh = false;
        if ("game".equals(type)) {
            loadGameData();
        } else {
            loadCompetionData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when the search screen returns result code 99 with data; the "keyword" extra
        // then drives a page-1 reload for the current type.
        if (36 == requestCode && 99 == resultCode) {
            if (data != null) {
                keyword = data.getStringExtra("keyword");
                isRefresh = true;
                currentPage = 1;
                if ("game".equals(type)) {
                    loadGameData();
                } else {
                    loadCompetionData();
                }
            }
        }
    }

    /**
     * Carousel adapter over the topData maps; each item is one ImageView loaded from the map's
     * image path.
     */
    class Adapter_ViewFlow_Img extends BaseAdapter {
        Context context;
        ArrayList<HashMap<String, Object>> list;
        LayoutInflater inflater;

        public Adapter_ViewFlow_Img(ArrayList<HashMap<String, Object>> list, Context context) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView img;
            // The ImageView is stored as the tag of the inflated view, so recycled views skip
            // findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.game_index_item, null);
                img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(img);
            } else {
                img = (ImageView) convertView.getTag();
            }
            System.out.println("http://203.0.113.10/dt/" + list.get(position).get("image"));
            // The URL is the service's base path followed by the item's image value, shown at
            // screen width by one third of it; for example, SCREEN_W 1080 gives 1080 by 360.
            finalBitmap.display(img, "http://203.0.113.10/dt/" + list.get(position).get("image"),
                    BaseActivity.SCREEN_W, BaseActivity.SCREEN_W / 3);
            return convertView;
        }
    }

}
