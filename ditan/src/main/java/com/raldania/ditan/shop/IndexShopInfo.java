/*
 * Shop home screen: reads the shop's id and name from the launching intent, sets up the title and
 * click targets, then posts a "shopIndex" request for that shop. shopIndexHandler turns the
 * response into a carousel of top items, a goods grid and a category list. allDatas and allType
 * are filled by the handler and read later by the grid click listener and the "more" button. The
 * call order matters: initData must run before findViews, which reads shopName, and before the
 * request, which needs finalHttp; findViews must run before initViews, which attaches listeners to
 * the views it found.
 */
package com.raldania.ditan.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import com.raldania.ditan.loginAndRegist.BaseActivity;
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
 * The activity also serves as the touch listener for the carousel, so swipes on it are not taken
 * over by the enclosing scroll view.
 */
public class IndexShopInfo extends BaseActivity implements View.OnTouchListener {
	private TextView tv_title_name;
	private TextView game_text;
	private TextView competition_text;
	private TextView home_text;
	private TextView persion_center_text;
	private TextView shopingcar_text;

	private LinearLayout home_pager;
	private LinearLayout index_context;
	private LinearLayout game_pager;
	private LinearLayout competition_pager;
	private LinearLayout persion_center_pager;
	private LinearLayout shopingcar_pager;
	private LinearLayout home;
	private LinearLayout ll_tuijian;

	private ImageView home_img;
	private ImageView game_img;
	private ImageView competition_img;
	private ImageView persion_center_img;
	private ImageView shopingcar_img;
	private ImageView iv_return;// 返回
	private ImageView iv_collect;// 收藏
	private ImageView iv_cast;// 奖品
	private ImageView iv_index_shop_img;
	private LinearLayout shop_context;
	private TextView tv_more;// 更多
	private ViewFlow viewFlow;// viewFlow轮播
	private CircleFlowIndicator viewflowindic;// viewFlow小圆点
	private Adapter_ViewFlow_HeadImg flow_Img;// viewFlow轮播adapter
	private GridView gv_content;
	private NoScrollListView lv_content;
	private TypeInfoAdapter typeInfoAdapter;
	private ScrollView sv;
	private Button btn_ylyp;

	private FinalBitmap finalBitmap;
	private FinalHttp finalHttp;
	private String shopId;
	private String shopName;
	/**
	 * 顶部数据
	 */
	private ArrayList<HashMap<String, Object>> topData;
	/**
	 * 所有商品类别
	 */
	private ArrayList<Classify> allType = new ArrayList<Classify>();
	/**
	 * 所有商品数据
	 */
	private List<GoodsInfo> allDatas = new ArrayList<GoodsInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_message_more);
		Log.e("IndexShopInfo", "onCreate");
		// The order here is required. initData fills shopName and finalHttp, and the title and the
		// request below use them. findViews must run before initViews attaches listeners.
		initData();
		findViews();
		initViews();

		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("action", "shopIndex");
		// The shop's id is sent under the key "userId". If the intent carried no shopId, null is
		// sent.
		fields.put("userId", shopId);
		// The reply arrives through shopIndexHandler. Only messages with what == 0 are processed
		// there, and any other message is ignored.
		finalHttp.postMap("http://203.0.113.10/dt/service", fields, shopIndexHandler);
	}

	/**
	 * 初始化shop首页数据
	 */
	@SuppressWarnings("unchecked")
	private Handler shopIndexHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.e("IndexShopInfo", ".........");
			switch (msg.what) {

			case 0:
				// Closes the shared loading dialog instance, whether or not one is showing.
				LoadingDialog.newInstance().dismiss();
				Log.e("IndexShopInfo", "0");
				HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
				viewflowindic.setVisibility(View.VISIBLE);
				Log.e("result", String.valueOf(result));
				// A null or empty result shows a toast and returns early, so the carousel, grid
				// and category list stay unset. The indicator has already been made visible.
				if (result == null || result.isEmpty()) {
					StringUtil.toast(getApplicationContext(), "亲，该店铺还在装修中...");
					return;

				}
				// 头部广告位数据
				topData = (ArrayList<HashMap<String, Object>>) result
						.get("topData");
				// A missing "topData" entry is replaced with an empty list, so showHead still gets
				// a non-null list for the carousel adapter.
				if (topData == null) {
					topData = new ArrayList<HashMap<String, Object>>();
				}
				showHead();
				// 商品列表信息
				ArrayList<HashMap<String, Object>> goodsData = (ArrayList<HashMap<String, Object>>) result
						.get("goodsData");
				Gson gson = new Gson();

				List<GoodsInfo> goodinfos = null;
				if (goodsData != null && !goodsData.isEmpty()) {
					// The untyped maps are serialized back to JSON and then parsed as GoodsInfo
					// objects, which maps each key to the field of the same name.
					goodinfos = gson.fromJson(gson.toJson(goodsData),
							new TypeToken<ArrayList<GoodsInfo>>() {
							}.getType());
				}
				Log.e("goodinfos", String.valueOf(goodinfos));
				// allDatas is cleared and refilled in place rather than reassigned, so the adapter
				// and the click listener read the same list object. For example, a reply with
				// three goods leaves three entries, and a tap at position 2 opens the third.
				allDatas.clear();
				if (goodinfos == null) {
					goodinfos = new ArrayList<GoodsInfo>();
				}
				allDatas.addAll(goodinfos);
				showGoodsInfo();

				// 所有商品分类
				ArrayList<HashMap<String, Object>> typeData = (ArrayList<HashMap<String, Object>>) result
						.get("typeData");
				// If "typeData" is missing or empty, allType keeps its current value, which starts
				// as an empty list, so showType always gets a non-null list.
				if (typeData != null && !typeData.isEmpty()) {
					allType = gson.fromJson(gson.toJson(typeData),
							new TypeToken<ArrayList<Classify>>() {
							}.getType());
				}
				showType();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 显示顶部广告位信息
	 */
	private void showHead() {
		// viewflow轮播
		flow_Img = new Adapter_ViewFlow_HeadImg(topData, IndexShopInfo.this);
		// The carousel is registered with this activity's onTouch, which casts its view argument
		// to ViewFlow.
		viewFlow.setOnTouchListener(this);
		viewFlow.setAdapter(flow_Img);
		viewFlow.setFlowIndicator(viewflowindic);
	}

	/**
	 * 显示商品信息
	 */
	private void showGoodsInfo() {
		IndexShopGoodsAdapter goodsAdapter = new IndexShopGoodsAdapter(
				IndexShopInfo.this, allDatas);
		gv_content.setAdapter(goodsAdapter);
		// The listener is replaced each time showGoodsInfo runs, so it reads whatever allDatas
		// holds when a tap happens.
		gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentInfo = new Intent(IndexShopInfo.this,
						ShopShopingInfo.class);
				// Position indexes allDatas, the same list the adapter was built on.
				intentInfo.putExtra("goodsInfo", allDatas.get(position));
				intentInfo.putExtra("goodsId", allDatas.get(position).getId());
				startActivity(intentInfo);
			}
		});

	}

	// 商品分类信息
	private void showType() {
		// A new adapter is built over the current allType object. allType may have been replaced
		// just before by the Gson result, so the list view is rebound to it.
		typeInfoAdapter = new TypeInfoAdapter(IndexShopInfo.this, allType);
		lv_content.setAdapter(typeInfoAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:// 返回
			finish();
			break;
		case R.id.iv_collect:// 收藏
			// Adds this shop's id to the collection with type "1".
			CollectUtils collectUtils = new CollectUtils(IndexShopInfo.this);
			collectUtils.addCollection(shopId, "1");
			break;
		case R.id.iv_cast:// 奖品
			Intent intent = new Intent(IndexShopInfo.this, PrizeActivity.class);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
			break;
		case R.id.tv_more:
			Intent intentMore = new Intent(IndexShopInfo.this,
					ShopShopingList.class);
			// Type "0" is passed together with the full category list. Before the reply arrives,
			// that list is empty.
			intentMore.putExtra("typeId", "0");
			intentMore.putExtra("subTypeList", allType);
			startActivity(intentMore);
			break;
		default:
			break;
		}
	}

	@Override
	public void findViews() {
		shop_context = (LinearLayout) findViewById(R.id.shop_context);
		sv = (ScrollView) findViewById(R.id.sv);
		home_pager = (LinearLayout) findViewById(R.id.home_pager);
		competition_pager = (LinearLayout) findViewById(R.id.competition_pager);
		game_pager = (LinearLayout) findViewById(R.id.game_pager);
		shopingcar_pager = (LinearLayout) findViewById(R.id.shopingcar_pager);
		persion_center_pager = (LinearLayout) findViewById(R.id.persion_center_pager);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_more = (TextView) findViewById(R.id.tv_more);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		iv_cast = (ImageView) findViewById(R.id.iv_cast);
		viewflowindic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
		gv_content = (GridView) findViewById(R.id.gv_content);
		lv_content = (NoScrollListView) findViewById(R.id.lv_content);

		// A null or empty name gets a default title. Scrolling to the top and the transparent grid
		// selector are applied only when a name is present.
		if (shopName == null || "".equals(shopName)) {
			tv_title_name.setText("无名店铺");
		} else {
			tv_title_name.setText(shopName);
			sv.smoothScrollTo(0, 0);
			gv_content.setSelector(new ColorDrawable(Color.TRANSPARENT));
		}

	}

	/**
	 * Must run first, because findViews reads shopName for the title and onCreate needs finalHttp
	 * for the request.
	 */
	private void initData() {
		shopName = getIntent().getStringExtra("shopName");
		shopId = getIntent().getStringExtra("shopId");

		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		finalHttp = MyApplication.getInstance().getFinalHttp();

	}

	@Override
	public void initViews() {
		tv_more.setOnClickListener(this);
		iv_return.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		iv_cast.setOnClickListener(this);

	}

	/**
	 * 拦截touch事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The cast holds because this listener is registered only on viewFlow, in showHead.
		ViewFlow vf = (ViewFlow) v;
		int action = event.getAction();

		// While a finger is down or moving, the carousel asks its parents, such as the scroll
		// view, not to intercept, so sideways swipes reach it. On ACTION_UP the parents may
		// intercept again, so vertical scrolling works after the gesture ends.
		if (action == MotionEvent.ACTION_UP) {
			vf.requestDisallowInterceptTouchEvent(false);
		} else {
			// 由子view决定是否拦截touch事件
			vf.requestDisallowInterceptTouchEvent(true);
		}

		// Returning false does not consume the event, so ViewFlow still handles the swipe itself.
		return false;
	}
}
