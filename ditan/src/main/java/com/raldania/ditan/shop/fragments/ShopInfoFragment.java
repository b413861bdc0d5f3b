/*
 * Shows a shop's home page inside the ShopActivity host. It reads the shop name and id from the
 * host Activity's intent, binds the title and buttons, then posts a "shopIndex" request for that
 * shop id. The reply arrives on shopIndexHandler, which fills the rolling banner from topData, the
 * goods grid from goodsData and the category list from typeData. allDatas and allType are shared
 * by the handler, the grid click listener and the "more" button, so those carry content only after
 * a reply has arrived. While resumed, the fragment registers with the host so that a key press
 * finishes the Activity.
 */
package com.raldania.ditan.shop.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.Adapter_ViewFlow_HeadImg;
import com.raldania.ditan.adapter.IndexShopGoodsAdapter;
import com.raldania.ditan.adapter.TypeInfoAdapter;
import com.raldania.ditan.entity.Classify;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.home.interfaces.MyOnKeyDownInterface;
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
 * 店铺信息界面
 */
@SuppressLint("NewApi")
public class ShopInfoFragment extends Fragment implements View.OnTouchListener,
		View.OnClickListener, MyOnKeyDownInterface {
	/**
	 * Root inflated in onCreateView; every findViewById in findViews searches inside it.
	 */
	private View view;
	private ImageView game_img, shopingcar_img, persion_center_img, home_img,
			competition_img;
	private TextView game_text, shopingcar_text, persion_center_text,
			home_text, competition_text;
	private LinearLayout competition_pager, persion_center_pager,
			shopingcar_pager, game_pager, home_pager;
	/** 返回、收藏、玩游戏 **/
	private ImageView iv_return, iv_collect, iv_cast, iv_index_shop_img;
	/** 标题、更多 **/
	private TextView tv_title_name, tv_more;
	/** 滚动广告栏 **/
	private ViewFlow viewFlow;
	private CircleFlowIndicator viewflowindic;
	/** 广告适配器 **/
	private Adapter_ViewFlow_HeadImg flow_Img;
	private LinearLayout index_context, ll_tuijian, shop_context;
	private FinalBitmap finalBitmap;
	private FinalHttp finalHttp;
	/** 屏幕的宽度、高度 **/
	private int SCREEN_W, SCREEN_H;
	private ScrollView sv;
	/** 获取店铺传递过来的店铺信息 **/
	private String shopName, shopId;
	/** 上边的可滚动广告ViewFlow **/
	private ArrayList<HashMap<String, Object>> topData;
	/** 商品展示区的商品 **/
	private List<GoodsInfo> allDatas = new ArrayList<GoodsInfo>();
	/** 商品类型 **/
	private ArrayList<Classify> allType = new ArrayList<Classify>();
	private GridView gv_content;
	private NoScrollListView lv_content;
	private TypeInfoAdapter typeInfoAdapter;
	private Button btn_ylyp;
	/**
	 * Set in onCreate by a cast, so the fragment must be attached to a ShopActivity or that cast
	 * throws ClassCastException.
	 */
	private ShopActivity mainActivity;

	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData must run before findViews, because findViews reads shopName to choose the
		// title.
		view = inflater.inflate(R.layout.index_message_more, null);
		initData();
		/** 寻找控件 **/
		findViews();
		/** 初始化数据 **/
		initViews();
		/** 获取店铺首页的数据（topData、goodsData、typeData） **/
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("action", "shopIndex");
		fields.put("userId", shopId);
		// The shop id is sent under the key "userId". The reply goes to shopIndexHandler, and the
		// banner, grid and category list stay empty until it arrives.
		finalHttp.postMap("http://203.0.113.10/dt/service", fields, shopIndexHandler);
		return view;
	}

	private void initData() {
		// 获取从首页传递过来的商铺名称
		shopName = getActivity().getIntent().getStringExtra("shopName");
		// 获取从首页传递过来的商铺ID
		shopId = getActivity().getIntent().getStringExtra("shopId");
	}

	/** 点击事件处理集中区 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			// Finishing the host Activity also removes this fragment.
			getActivity().finish();
			break;
		case R.id.iv_collect: // 加入收藏夹
			CollectUtils collectUtils = new CollectUtils(getActivity());
			collectUtils.addCollection(shopId, "1");
			break;
		case R.id.iv_cast:
			// 玩游戏
			Intent gameIntent = new Intent(getActivity(), PrizeActivity.class);
			gameIntent.putExtra("shopId", shopId);
			startActivity(gameIntent);
			break;
		case R.id.tv_more:
			Intent intent = new Intent(getActivity(), ShopShopingList.class);
			// Opens the list with type "0", the categories loaded so far and a single-space brand.
			// Before the reply arrives, allType is still the empty initial list.
			intent.putExtra("typeId", "0");
			intent.putExtra("subTypeList", allType);// 传递子类的数据
			intent.putExtra("brand", " ");// 选择品牌的时候传值
			startActivity(intent);
			break;
		}
	}

	/** 寻找所有的组件 **/
	public void findViews() {
		shop_context = (LinearLayout) view.findViewById(R.id.shop_context);
		sv = (ScrollView) view.findViewById(R.id.sv);
		home_pager = (LinearLayout) view.findViewById(R.id.home_pager);
		competition_pager = (LinearLayout) view
				.findViewById(R.id.competition_pager);
		game_pager = (LinearLayout) view.findViewById(R.id.game_pager);
		shopingcar_pager = (LinearLayout) view.findViewById(R.id.shopingcar_pager);
		persion_center_pager = (LinearLayout) view
				.findViewById(R.id.persion_center_pager);
		tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
		tv_more = (TextView) view.findViewById(R.id.tv_more);
		iv_return = (ImageView) view.findViewById(R.id.iv_return);
		iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
		iv_cast = (ImageView) view.findViewById(R.id.iv_cast);
		viewflowindic = (CircleFlowIndicator) view
				.findViewById(R.id.viewflowindic);
		viewFlow = (ViewFlow) view.findViewById(R.id.viewFlow);
		gv_content = (GridView) view.findViewById(R.id.gv_content);
		lv_content = (NoScrollListView) view.findViewById(R.id.lv_content);
		// An empty or missing name falls back to the placeholder title. Only a real name also
		// scrolls to the top and makes the grid's press highlight transparent.
		if (shopName != null && !"".equals(shopName)) {
			tv_title_name.setText(shopName);
			sv.smoothScrollTo(0, 0);
			gv_content.setSelector(new ColorDrawable(Color.TRANSPARENT));
		} else {
			tv_title_name.setText("无名店铺");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView and onResume, so the host reference and the shared
		// instances below are ready by the time they are used.
		mainActivity = (ShopActivity) getActivity();
		// 获取屏幕的宽度
		SCREEN_W = getResources().getDisplayMetrics().widthPixels;
		// 获取屏幕的高度
		SCREEN_H = getResources().getDisplayMetrics().heightPixels;
		// Shared application instances; the request in onCreateView relies on finalHttp being set
		// here.
		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
	}

	/** 给组件设置点击监听 **/
	public void initViews() {
		tv_more.setOnClickListener(this);
		// 返回、收藏、玩游戏
		iv_return.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		iv_cast.setOnClickListener(this);
	}

	/** 展示首页滚动图片 **/
	private void showHead() {
		flow_Img = new Adapter_ViewFlow_HeadImg(topData, getActivity());
		// The fragment handles the banner's touches itself in onTouch, so that swipes are not
		// taken by the enclosing ScrollView.
		viewFlow.setOnTouchListener(ShopInfoFragment.this);
		viewFlow.setAdapter(flow_Img);
		viewFlow.setFlowIndicator(viewflowindic);
	}

	/** 展示商品信息 **/
	private void showGoodsInfo() {
		IndexShopGoodsAdapter gsAdapter = new IndexShopGoodsAdapter(
				getActivity(), allDatas);
		gv_content.setAdapter(gsAdapter);
		gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent shopShopingInfoIntent = new Intent(getActivity(),
						ShopShopingInfo.class);
				// position indexes allDatas directly, which holds because the adapter was built
				// over that same list. Both the whole GoodsInfo and its id are passed on.
				shopShopingInfoIntent.putExtra("goodsInfo",
						allDatas.get(position));
				shopShopingInfoIntent.putExtra("goodsId",
						allDatas.get(position).getId());
				startActivity(shopShopingInfoIntent);
			}
		});
	}

	/** 商品类型 **/
	private void showType() {
		// allType may be a fresh list from Gson, so the adapter is rebuilt over it each time
		// rather than notified.
		typeInfoAdapter = new TypeInfoAdapter(getActivity(), allType);
		lv_content.setAdapter(typeInfoAdapter);
	}

	/** ViewFlow的触摸事件获取 **/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ViewFlow vf = (ViewFlow) v;
		// While a gesture is in progress the parent is told not to intercept, which keeps
		// horizontal swipes with the ViewFlow. ACTION_UP releases that hold before the next
		// gesture.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			vf.requestDisallowInterceptTouchEvent(false);
		} else {
			vf.requestDisallowInterceptTouchEvent(true);
		}
		// Returning false leaves the event to the ViewFlow's own handling, so paging still works.
		return false;
	}

	/**
	 * 获取子线程返回的数据 Handler信息传递
	 */
	@SuppressWarnings("unchecked")
	private Handler shopIndexHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Dismissed for every message, before the result is checked.
			LoadingDialog.newInstance().dismiss();
			System.out.println(msg);
			// Only what == 0 is handled; any other value just dismisses the dialog and changes
			// nothing on screen.
			switch (msg.what) {
			case 0:
				HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
				// A null or empty map shows a toast and returns, leaving all three sections as
				// they were.
				if (data == null || data.isEmpty()) {
					StringUtil.toast(getActivity(), "亲，该店铺还在装修中...");
					return;
				}
				topData = (ArrayList<HashMap<String, Object>>) data
						.get("topData");
				// A missing topData becomes an empty list, so the banner adapter never receives
				// null.
				if (topData == null) {
					topData = new ArrayList<HashMap<String, Object>>();
				}
				// 显示滚动广告
				showHead();
				ArrayList<HashMap<String, Object>> goodsDatas = (ArrayList<HashMap<String, Object>>) data
						.get("goodsData");
				Gson gson = new Gson();
				ArrayList<GoodsInfo> result = null;
				if (goodsDatas != null && !goodsDatas.isEmpty()) {
					// The untyped maps are written back to JSON and parsed again into typed
					// GoodsInfo objects. For example, two goods maps become two GoodsInfo entries
					// in the same order.
					result = gson.fromJson(gson.toJson(goodsDatas),
							new TypeToken<ArrayList<GoodsInfo>>() {
							}.getType());
				}
				// allDatas is cleared and refilled in place rather than replaced, because the
				// grid's click listener reads from this same list by position.
				allDatas.clear();
				if (result == null) {
					result = new ArrayList<GoodsInfo>();
				}
				allDatas.addAll(result);
				showGoodsInfo();
				// 获取类型
				ArrayList<HashMap<String, Object>> typeDatas = (ArrayList<HashMap<String, Object>>) data
						.get("typeData");
				// With no typeData the previous allType is kept, so a reply without categories
				// redraws the old list (empty at first).
				if (typeDatas != null && !typeDatas.isEmpty()) {
					allType = gson.fromJson(gson.toJson(typeDatas),
							new TypeToken<ArrayList<Classify>>() {
							}.getType());
				}
				showType();
				break;
			}
		};
	};
	
	 /**
	  * Any key code finishes the host Activity. The host can reach this only after onResume has
	  * registered the fragment.
	  */
	 @Override
	public void onKeyDown(int keyCode, KeyEvent event) {
		// 退出方法
		getActivity().finish();
	} 

	@Override
	public void onResume() {
		super.onResume();
		// Registration is repeated on every resume, so it is in place whenever the fragment is
		// showing.
		mainActivity.setOnKeyDownInterface(ShopInfoFragment.this);
	}	 

}
