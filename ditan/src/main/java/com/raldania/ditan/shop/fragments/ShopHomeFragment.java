/*
 * Shows one shop's home page. When the view is created and again on every resume, it posts two
 * requests through the shared FinalHttp client: "shopIndex" for the shop's banner data, category
 * list and collect flag, and "goodses" for the first page of hot goods. The replies arrive on two
 * Handlers, which fill allType and allDatas and bind them to the category list and the goods grid.
 * The shop id and name come from the host activity's intent and are kept in public static fields.
 * Clicks lead to going back, keyword search, collecting the shop, the prize screen or the full
 * goods list.
 */
package com.raldania.ditan.shop.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.Adapter_ViewFlow_HeadImg;
import com.raldania.ditan.adapter.IndexShopGoodsAdapter;
import com.raldania.ditan.adapter.TypeInfoAdapter;
import com.raldania.ditan.entity.Classify;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.home.interfaces.MyOnKeyDownInterface;
import com.raldania.ditan.loginAndRegist.UserLoginActivity;
import com.raldania.ditan.shop.PrizeActivity;
import com.raldania.ditan.shop.ShopActivity;
import com.raldania.ditan.shop.ShopShopingInfo;
import com.raldania.ditan.shop.ShopShopingList;
import com.raldania.ditan.util.CollectUtils;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.view.CircleFlowIndicator;
import com.raldania.ditan.view.NoScrollListView;
import com.raldania.ditan.view.ViewFlow;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements MyOnKeyDownInterface so the hosting ShopActivity can forward key presses here;
 * onResume registers this instance with it.
 */
public class ShopHomeFragment extends Fragment implements View.OnTouchListener,
		View.OnClickListener, MyOnKeyDownInterface {
	/**
	 * Root of the inflated layout; findViews looks up every widget from it, so it must be set
	 * first.
	 */
	private View view;
	/**
	 * Cast in onCreate, so hosting this fragment in any activity other than ShopActivity throws
	 * ClassCastException there.
	 */
	private ShopActivity mainActivity;
	/**
	 * Taken from the application singleton in onCreate; showIndex and show use it, and onCreate
	 * runs before onCreateView, so it is set when they first run.
	 */
	private FinalHttp finalHttp;
	private FinalBitmap finalBitmap;
	private int SCREEN_W, SCREEN_H;

	private LinearLayout shop_context;
	private ScrollView sv;

	private LinearLayout index_context;

	private LinearLayout home_pager, competition_pager, game_pager,
			shopingcar_pager, persion_center_pager;
	private ImageView home_img, competition_img, game_img, shopingcar_img,
			persion_center_img;
	private TextView home_text, competition_text, game_text, shopingcar_text,
			persion_center_text;
	private LinearLayout home;
	private Button btn_ylyp;

	private NoScrollListView lv_content;
	private GridView gv_content;
	private LinearLayout ll_tuijian;
	private ImageView iv_index_shop_img;
	/**
	 * This one list instance is kept, cleared and refilled; the grid adapter wraps it and item
	 * clicks index straight into it by position.
	 */
	private List<GoodsInfo> allDatas = new ArrayList<GoodsInfo>();

	/**
	 * Replaced with a newly parsed list only when the reply has a non-empty "typeData"; otherwise
	 * it keeps its earlier contents.
	 */
	private ArrayList<Classify> allType = new ArrayList<Classify>(); // 店铺商品分类

	private TypeInfoAdapter typeInfoAdapter;
	private TextView tv_title_name, tv_more;
	private ImageView iv_return, iv_collect, iv_cast;
	private EditText et_key;
	private ImageView iv_city_find;

	// 顶部轮播图
	private ViewFlow viewFlow;
	private CircleFlowIndicator viewflowindic;
	private Adapter_ViewFlow_HeadImg flow_Img;
	/**
	 * Static, so it is shared by every instance and overwritten from the intent each time initData
	 * runs.
	 */
	public static String shopId;
	/**
	 * isCollect is the reply's "isCollect" value turned into a string: null before a reply or when
	 * the reply is null, and the text "null" when the key is absent, which matches neither branch
	 * in onClick.
	 */
	private String shopName,isCollect;
	public static String shopnames;
	

	// 价格排序的选择
	public String priceValue = "0";
	// 品牌的选择
	public String brandValue;
	// 类别的选择
	public String typeId = "0";

	private ArrayList<HashMap<String, Object>> imageData;
	private ArrayList<HashMap<String, Object>> topData;

	public int currentPage;
	public int pageCount;

	// 标识是否刷新页码
	public boolean isRefresh;
	// 排序方式
	private int ORDER = 1;

	/**
	 * Handles the "goodses" reply; only what == 0 is acted on, and any other message is ignored.
	 */
	private Handler obtinGoodsListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
				Log.e("ShopHome", result + "");
				if (result == null || result.isEmpty()) {
					StringUtil.toast(getActivity(), "亲，该店铺还在装修中...");
				} else {
					ArrayList<HashMap<String, Object>> goodsData = (ArrayList<HashMap<String, Object>>) result
							.get("data");
					Gson gson = new Gson();
					ArrayList<GoodsInfo> goodsInfos = null;
					if (goodsData != null && !goodsData.isEmpty()) {
						// The reply holds generic maps, so they are written back to JSON and read
						// again as typed GoodsInfo objects.
						goodsInfos = gson
								.fromJson(
										gson.toJson(goodsData),
										new TypeToken<ArrayList<GoodsInfo>>() {
										}.getType());
					}
					// Clearing first keeps the repeated requests from onCreateView and onResume
					// from stacking duplicate goods.
					allDatas.clear();
					// A missing or empty "data" list leaves allDatas empty, so the grid is shown
					// with no items.
					if (goodsInfos == null) {
						goodsInfos = new ArrayList<GoodsInfo>();
					}
					allDatas.addAll(goodsInfos);
					for (int i = 0; i < goodsInfos.size(); i++) {
						Log.e("dasdasd", goodsInfos.get(i).getIsCollected());
					}
					showGoodsInfo();
				}
				break;
			}
		}
	};

	/**
	 * Builds a new adapter on each reply; because the adapter wraps allDatas, the clicked position
	 * is the index of the matching GoodsInfo.
	 */
	private void showGoodsInfo() {
		IndexShopGoodsAdapter goodsAdapter = new IndexShopGoodsAdapter(getActivity(), allDatas);
		gv_content.setAdapter(goodsAdapter);
		gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ShopShopingInfo.class);
				intent.putExtra("goodsInfo", allDatas.get(position));
				intent.putExtra("goodsId", allDatas.get(position).getId());
				intent.putExtra("shopId", shopId);
				Log.e("goodsId",allDatas.get(position).getId());
				Log.e("传给ShopInfo的shopId", shopId + "");
				startActivity(intent);
			}
		});
	}

	/**
	 * Handles the "shopIndex" reply; the loading dialog that show() opens is closed here, for any
	 * message, and not in the goods handler.
	 */
	private Handler shopIndexHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {
			case 0:
				LoadingDialog.newInstance().dismiss();

				HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
				Log.e("店铺首页数据返回:", result + "");
				// "isCollect" 参数用来判断是否收藏该店
				isCollect = result != null ? result.get("isCollect") + "" : null;

				if (result == null || result.isEmpty()) {
					StringUtil.toast(getActivity(), "亲，该店铺还在装修中...");
				} else {
					// 头部轮播图
					topData = (ArrayList<HashMap<String, Object>>) result
							.get("topData");
					// A missing key becomes an empty list, so later code never sees null here.
					if (topData == null) {
						topData = new ArrayList<HashMap<String, Object>>();
					}
					// 尾部轮播图
					imageData = (ArrayList<HashMap<String, Object>>) result
							.get("imageData");
					if (imageData == null) {
						imageData = new ArrayList<HashMap<String, Object>>();
					}
					Gson gson = new Gson();
					ArrayList<HashMap<String, Object>> typeData = (ArrayList<HashMap<String, Object>>) result
							.get("typeData");
					// When "typeData" is missing or empty, allType is not touched, and showType
					// rebinds whatever it already held.
					if (typeData != null && !typeData.isEmpty()) {
						allType = gson
								.fromJson(
										gson.toJson(typeData),
										new TypeToken<ArrayList<Classify>>() {
										}.getType());
					}
					showType();
				}
				break;
			}
		}
	};

	/**
	 * Order matters: initData sets shopName before findViews writes the title, findViews finds the
	 * widgets before initViews attaches listeners, and the requests go out last.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.index_message_more, null);
		initData();
		findViews();
		initViews();
		showIndex();
		show();
		return view;
	}
	/**
	 * Sends the shop id as "userId" and the current user's id as "customerId"; the reply goes to
	 * shopIndexHandler.
	 */
	public void showIndex() {
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("action", "shopIndex"); // 接口名称
		fields.put("userId", shopId); // 店铺ID
		fields.put("customerId",
				MyApplication.getInstance().getUserInfo().get("id")); // 当前用户ID
		Log.e("shopHomeFragment:", "userId:" + shopId + "...."
				+ "customerId"
				+ MyApplication.getInstance().getUserInfo().get("id"));
		finalHttp.postMap("http://203.0.113.10/dt/service", fields, shopIndexHandler);
	}

	/**
	 * Every parameter is fixed (typeId "0", order "1", isHot "1", currentPage 1), so this always
	 * loads page one of hot goods, whatever priceValue, brandValue or typeId hold.
	 */
	public void show() {

		HashMap<String, String> fideld=new HashMap<String, String>();
		fideld.put("action", "goodses"); // 接口名称
		fideld.put("userId", shopId); //店铺ID
		fideld.put("typeId", "0");	//商品类别id
		fideld.put("order", "1");	//排序
		fideld.put("brand", "");	//品牌   
		fideld.put("price", "0");	//价格
		fideld.put("isLow", "0");
		fideld.put("isHot", "1"); 
		fideld.put("keyword", ""); //关键字
		fideld.put("priceStart", "0");
		fideld.put("priceEnd", "0");
		fideld.put("currentPage",1 + ""); // 页码
		fideld.put("customerId", MyApplication.getInstance()
				.getUserInfo().get("id"));
		
		
		finalHttp.postMap("http://203.0.113.10/dt/service", fideld,
				obtinGoodsListHandler);
		Log.e("ssss", fideld.toString());
		// Opened after both posts; shopIndexHandler is what closes it.
		LoadingDialog.newInstance().show(getActivity(), "正在加载...");
	}

	/**
	 * Reads the shop name and id from the activity's intent and resets the shared collect status
	 * to "false".
	 */
	private void initData() {
		// 店铺ID和店铺名
		shopName = getActivity().getIntent().getStringExtra("shopName");
		shopId = getActivity().getIntent().getStringExtra("shopId");
		shopnames = shopName;
		CollectUtils.status ="false";
	}

	private void showType() {

		typeInfoAdapter = new TypeInfoAdapter(getActivity(), allType);
		lv_content.setAdapter(typeInfoAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			getActivity().finish();
			break;
		case R.id.iv_city_find:
			// A keyword that is empty after trimming shows a toast and opens nothing.
			if ("".equals(et_key.getText().toString().trim())) {
				StringUtil.toast(getActivity(), "关键词不能为空!");
			} else {
				isRefresh = true;
				currentPage = 1;
				Intent intent = new Intent(getActivity(), ShopShopingList.class);
				intent.putExtra("typeId", "0");
				// Search opens the list with isHot "0" and the typed keyword, whereas tv_more uses
				// isHot "1" and an empty keyword.
				intent.putExtra("subTypeList", allType);
				intent.putExtra("shopId", shopId);
				intent.putExtra("isHot", "0");
				intent.putExtra("etkey", et_key.getText().toString().trim());
				Log.e("传给ShopShopList的etkey", et_key.getText().toString().trim());
				startActivity(intent);
			}
			break;

		// 收藏
		case R.id.iv_collect:
			// A user-info map with no "id" means nobody is logged in, so the login screen opens
			// instead.
			if(MyApplication.getInstance().getUserInfo().get("id")==null){
				Intent intent2 = new Intent(getActivity(),UserLoginActivity.class);
				startActivity(intent2);
			}else{
				// "1" means the server already has the shop collected; for "0" the shared
				// CollectUtils status is checked before addCollection(shopId, "1") is called.
				if("1".equals(isCollect)){
					Toast.makeText(getActivity(), "您已经收藏过该商铺", Toast.LENGTH_SHORT).show();
				}else if("0".equals(isCollect)){
					if("ture"==CollectUtils.status||"ture".equals(CollectUtils.status)){
						Log.e("st", CollectUtils.status+"");
						Toast.makeText(getActivity(), "您已经收藏过该商铺", Toast.LENGTH_SHORT).show();
					}else{
						new CollectUtils(getActivity()).addCollection(shopId, "1");
					}
				}
			}
			
			break;
		case R.id.iv_cast:
			Intent intent = new Intent(getActivity(), PrizeActivity.class);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
			break;
		case R.id.tv_more:
			Intent intent1 = new Intent(getActivity(), ShopShopingList.class);
			intent1.putExtra("typeId", "0");
			intent1.putExtra("subTypeList", allType);
			intent1.putExtra("shopId", shopId);
			intent1.putExtra("etkey", "");
			intent1.putExtra("isHot", "1");
			intent1.putExtra("brand", "");
			Log.e("传给ShopShopList的shopId", shopId);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	/**
	 * Besides finding widgets, this sets the title: a null or empty shopName shows a placeholder,
	 * and only a named shop gets the scroll-to-top and the transparent grid selector.
	 */
	public void findViews() {
		shop_context = (LinearLayout) view.findViewById(R.id.shop_context);
		sv = (ScrollView) view.findViewById(R.id.sv);

		home_pager = (LinearLayout) view.findViewById(R.id.home_pager);
		competition_pager = (LinearLayout) view
				.findViewById(R.id.competition_pager);
		game_pager = (LinearLayout) view.findViewById(R.id.game_pager);
		shopingcar_pager = (LinearLayout) view
				.findViewById(R.id.shopingcar_pager);
		persion_center_pager = (LinearLayout) view
				.findViewById(R.id.persion_center_pager);

		tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
		tv_more = (TextView) view.findViewById(R.id.tv_more);
		iv_return = (ImageView) view.findViewById(R.id.iv_return);
		iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
		iv_cast = (ImageView) view.findViewById(R.id.iv_cast);
		et_key = (EditText) view.findViewById(R.id.et_key);
		iv_city_find = (ImageView) view.findViewById(R.id.iv_city_find);
		gv_content = (GridView) view.findViewById(R.id.gv_content);
		lv_content = (NoScrollListView) view.findViewById(R.id.lv_content);
		if (shopName == null || "".equals(shopName)) {
			tv_title_name.setText("无名店铺");
		} else {
			tv_title_name.setText(shopName);
			sv.smoothScrollTo(0, 0);
			gv_content.setSelector(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/**
	 * Reads the screen size and takes the shared HTTP and bitmap helpers before any view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = (ShopActivity) getActivity();
		// 1、取得屏幕分辨率
		SCREEN_W = getResources().getDisplayMetrics().widthPixels;
		SCREEN_H = getResources().getDisplayMetrics().heightPixels;
		// 2、获取网络管理实例
		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalBitmap = MyApplication.getInstance().getFinalBitmap();

	}

	public void initViews() {
		tv_more.setOnClickListener(this);
		iv_return.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		iv_cast.setOnClickListener(this);
		iv_city_find.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Any forwarded key, whatever its keyCode, finishes the hosting activity.
	 */
	@Override
	public void onKeyDown(int keyCode, KeyEvent event) {
		getActivity().finish();
	}
	/**
	 * Runs after onCreateView on first display too, so both requests go out once more; it also
	 * re-registers for key events and resets the collect status.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mainActivity.setOnKeyDownInterface(this);
		CollectUtils.status = "false";
		showIndex();
		show();
	}

}
