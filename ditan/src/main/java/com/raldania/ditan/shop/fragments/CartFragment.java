/*
 * Shows the user's shopping cart as an expandable list, with one group per Cart and that cart's
 * goods as children, loaded page by page from the service. onResume and pull-to-refresh set
 * isRefresh and reset currentPage to 1, while load-more leaves the page to loadData, which
 * advances it only while it is below the pageCount from the last response. loadData posts the
 * request through FinalHttp, and obtinCartListHandler receives the reply, replacing or appending
 * carts before it creates or updates Cart3Adapter. Because isRefresh, currentPage and pageCount
 * are shared between the request and the asynchronous reply, they must be set before loadData
 * runs. Both the back button and the host's key-down callback finish the activity.
 */
package com.raldania.ditan.shop.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.Cart3Adapter;
import com.raldania.ditan.entity.Cart;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.home.interfaces.MyOnKeyDownInterface;
import com.raldania.ditan.shop.ShopActivity;
import com.raldania.ditan.util.DialogTools;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.PullableExpandableListView;
import com.dalvatra.FinalDb;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车
 *
 */
public class CartFragment extends Fragment implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener, MyOnKeyDownInterface {
    /**
     * Inflated once in onCreateView and also handed to Cart3Adapter, so the adapter can reach
     * views of this layout.
     */
    private View view;
    private ShopActivity activity;
    private DialogTools dialogTools;
    /**
     * Parallel with lists: lists.get(i) is always carts.get(i).getGoods(). Both objects are only
     * mutated in place and never reassigned, because the same instances were given to Cart3Adapter
     * when it was built.
     */
    private ArrayList<Cart> carts = new ArrayList<Cart>();
    private ArrayList<List<GoodsInfo>> lists = new ArrayList<List<GoodsInfo>>();
    private Cart3Adapter cart3Adapter;
    private PullableExpandableListView expandableListView;
    private LinearLayout ll_back;
    private TextView tv_title;
    private LinearLayout ll_other;
    private TextView tv_other;
    private Button btn_jiesuan;
    private CheckBox btn_selectedall;
    private TextView tv_total_money;
    private FinalDb finalDb;
    private FinalHttp finalHttp;
    private PullToRefreshLayout refreshLayout;
    /**
     * Total page count from the last "totalPage" value. It stays 0 until a non-empty reply sets
     * it, so a load-more before that stops at once, because currentPage 1 >= 0.
     */
    private int pageCount;
    /**
     * True for a page-1 reload and false for load-more. The handler reads it when the reply
     * arrives to choose which indicator to finish and whether to replace or append.
     */
    private boolean isRefresh;
    /**
     * Starts true and is not reassigned here, so every onResume reloads page 1.
     */
    private boolean isNeedRe = true;
    private int currentPage = 1;

    /**
     * msg.what 0 means a reply arrived, with a HashMap in msg.obj. Any other value is treated as a
     * network failure.
     */
    private Handler obtinCartListHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The pull indicator is finished before the reply is inspected, so it stops spinning
            // on success, empty data and failure alike.
            if (isRefresh) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else {
                refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
            switch (msg.what) {
                case 0:
                    HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
                    Log.e("购物车列表:", result + "");
                    if (result != null && !result.isEmpty()) {
                        Gson gson = new Gson();
                        ArrayList<HashMap<String, Object>> cartsList = (ArrayList<HashMap<String, Object>>) result
                                .get("data");
                        // Round-trips the generic maps through JSON so Gson can build typed Cart
                        // objects from the untyped "data" list.
                        ArrayList<Cart> pageCarts = gson.fromJson(
                                gson.toJson(cartsList),
                                new TypeToken<ArrayList<Cart>>() {
                                }.getType());
                        if (null != pageCarts && !pageCarts.isEmpty()) {
                            // Only a refresh replaces the earlier pages; a load-more appends to
                            // them.
                            if (isRefresh) {
                                carts.clear();
                                currentPage = 1;
                            }
                            carts.addAll(pageCarts);
                            // lists is rebuilt from every cart rather than only the new page,
                            // which keeps its indexes aligned with carts.
                            lists.clear();
                            for (int i = 0; i < carts.size(); i++) {
                                lists.add(carts.get(i).getGoods());
                            }
                            // The adapter is created on the first non-empty page and reused after
                            // that.
                            if (cart3Adapter == null) {
                                cart3Adapter = new Cart3Adapter(getActivity(),
                                        view, carts, lists);
                                expandableListView.setAdapter(cart3Adapter);
                            } else {
                                if (isRefresh) {
                                    btn_selectedall.setChecked(false);
                                    cart3Adapter.onCheckedChanged(btn_selectedall, false);// 未全选时上一行不回调：重置选择并刷新
                                } else {
                                    cart3Adapter.initSelected();
                                    cart3Adapter.notifyDataSetChanged();
                                }
                            }
                            // 默认展开
                            for (int i = 0; i < cart3Adapter.getGroupCount(); i++) {
                                expandableListView.expandGroup(i);
                            }
                            // "totalPage" is read through string concatenation, so a value of 3 or
                            // "3" gives pageCount 3. A null or empty value leaves the previous
                            // pageCount in place.
                            if (result.get("totalPage") != null
                                    && !"".equals("" + result.get("totalPage"))) {
                                pageCount = Integer.parseInt(""
                                        + result.get("totalPage"));
                            }
                            LoadingDialog.newInstance().dismiss();
                        } else {
                            LoadingDialog.newInstance().dismiss();
                            if (getActivity() != null && isRefresh) {// 加载更多的空页不清空已有的
                                carts.clear();
                                currentPage = 1;
                                lists.clear();
                                if (cart3Adapter != null) {
                                    btn_selectedall.setChecked(false);
                                    cart3Adapter.onCheckedChanged(btn_selectedall, false);// 购物车空了：重置选择并刷新
                                }
                            }
                        }
                    } else {
                        // A missing or empty reply map clears the cart whether this was a refresh
                        // or a load-more.
                        LoadingDialog.newInstance().dismiss();
                        if (getActivity() != null) {
                            carts.clear();
                            currentPage = 1;
                            lists.clear();
                            if (cart3Adapter != null) {
                                cart3Adapter.notifyDataSetChanged();
                            }
                            StringUtil
                                    .toast(getActivity(),
                                            "暂无商品被添加入购物车!");
                        }
                    }
                    break;

                default:
                    LoadingDialog.newInstance().dismiss();
                    if (!isRefresh) {
                        // The rollback matters because loadData had already incremented
                        // currentPage before the request was sent.
                        currentPage--;// 加载更多失败：页码退回，下次重取这一页
                    }
                    if (getActivity() != null) {
                        StringUtil.toast(getActivity(),
                                "亲，您的网络不可用！");
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must be a ShopActivity; it is used later to register for key-down
        // callbacks.
        activity = (ShopActivity) getActivity();
        finalHttp = MyApplication.getInstance().getFinalHttp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.cart2_activity, null);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads page 1, so changes made elsewhere to the cart appear when the user
        // returns.
        if (isNeedRe) {
            isRefresh = true;
            currentPage = 1;
            loadData();
        }

        // Registered on every resume so that ShopActivity forwards key presses to this fragment
        // while it is shown.
        activity.setOnKeyDownInterface(this);
    }

    private void initView() {
        ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
        ll_other = (LinearLayout) view.findViewById(R.id.ll_other);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_other = (TextView) view.findViewById(R.id.tv_other);
        tv_title.setText("购物车");
        tv_other.setBackgroundResource(R.drawable.ico_delete);
        btn_jiesuan = (Button) view.findViewById(R.id.btn_jiesuan);
        btn_selectedall = (CheckBox) view.findViewById(R.id.btn_selectedall);
        tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);
        tv_total_money.setText("￥0.00");
        refreshLayout = (PullToRefreshLayout) view
                .findViewById(R.id.refresh_view);

        expandableListView = (PullableExpandableListView) view
                .findViewById(R.id.content_view);
        // A null indicator removes the default expand or collapse arrow from the groups.
        expandableListView.setGroupIndicator(null);
        setListener();
    }

    private void setListener() {
        ll_back.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        expandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        // Returning true consumes the click, so tapping a group header never
                        // collapses it.
                        return true;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    /**
     * For a load-more with pageCount 3, currentPage 2 becomes 3 and is requested, while
     * currentPage 3 stops with a "last page" toast. A refresh uses currentPage exactly as the
     * caller set it.
     */
    private void loadData() {
        if (!isRefresh) {
            if (currentPage >= pageCount) {
                refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                Toast.makeText(getActivity(), "最后一页", Toast.LENGTH_SHORT).show();
                return;
            } else {
                currentPage++;
            }
        }
        // When the fragment is detached, nothing is sent and no loading dialog is shown.
        if (getActivity() != null) {
            LoadingDialog.newInstance().show(getActivity(), "");
            String url = "http://203.0.113.10/dt/service";
            HashMap<String, String> fields = new HashMap<String, String>();
            fields.put("action", "cartPage");
            // The user id comes from the "id" preference, or an empty string if that preference is
            // absent.
            fields.put("userId", MyApplication.getInstance().mPreferences.getString("id", ""));
            fields.put("currentPage", currentPage + "");
            // The call returns without waiting, and the result is delivered to
            // obtinCartListHandler.
            finalHttp.postMap(url, fields, obtinCartListHandler);
            System.out.println("url=" + url + "\n fields=" + fields);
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
        // The page number is not advanced here; loadData increments it only if another page
        // exists.
        isRefresh = false;
        loadData();
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        // Any key forwarded by ShopActivity closes the activity, whatever keyCode it has.
        getActivity().finish();
    }

}
