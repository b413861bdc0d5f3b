/*
 * Shows a paged, pull-to-refresh list of goods inside the ShopShopingList activity, filtered by
 * keyword, type, brand, price range and hot flag taken from the activity's intent or from the
 * public fields. Every request goes through loadData, which posts the filters, sort order and
 * currentPage through FinalHttp. The reply reaches obtinGoodsListHandler, which either replaces
 * allDatas (refresh) or appends to it (load more), stores totalPage in pageCount and notifies the
 * adapter. isRefresh and currentPage are the state callers set before loadData: refresh paths set
 * isRefresh true and currentPage 1, while onLoadMore only clears isRefresh.
 */
package com.raldania.ditan.shop.fragments;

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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ldw.music.slidemenu.SlidingMenu;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.ShopingListAdapter;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.loginAndRegist.RightFragment;
import com.raldania.ditan.shop.ShopShopingList;
import com.raldania.ditan.util.HandlerButton;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.PullableListView;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as click, pull-to-refresh and keyboard-action listener, so user input arrives
 * through onClick, onRefresh, onLoadMore and onEditorAction.
 */
public class GoodsListFragment extends Fragment implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener,TextView.OnEditorActionListener{
	private EditText et_key;
	private TextView tv_shaixuan;
	private LinearLayout ll_zonghe;
	private LinearLayout ll_price;
	private LinearLayout ll_xiaoliang;
	private ImageView iv_city_find;
	private LinearLayout ll_parent;
	private ImageView iv_return;
	private ShopShopingList shopingList;
	private PullToRefreshLayout refresh_view;
	private PullableListView lv_content_view;
	private ShopingListAdapter shopingListAdapter;
	private HandlerButton handlerButton;
	private GoodsListFragment goodsListFragment;
	private View view;
	public String priceValue="0";
	/**
	 * loadData writes "0" back into either bound when it is null, so a null bound is sent as "0".
	 */
	public String priceStart;
	public String priceEnd;
	public String etkey;
	private FinalHttp finalHttp;
	private int selectedColor;
	private int unselectedColor;
	public String typeId="0";
	
	public String brand;
	
	private String isHot;
	
	/**
	 * Holds the three sort tabs in display order and is handed to HandlerButton together with the
	 * selected tab.
	 */
	private ArrayList mButtons = new ArrayList();
	private int ZONGHE=1;//综合
	private int PRICE=2;//价格
	private int XIAOLIANG = 3;//销量
	/**
	 * Sort mode sent as the order field; it starts at 1, the same value as ZONGHE, and only a sort
	 * tab changes it.
	 */
	private int ORDER = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast ties this fragment to ShopShopingList, whose _SlidingMenu onClick toggles and
		// which is also used for toasts and finish.
		shopingList = (ShopShopingList)getActivity();
	}


	private String shopId;
	private SlidingMenu _SlidingMenu;
	private RightFragment _RightFragment;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.shop_shoping_list, null);
		// init must run before initViews, because initViews calls addButtons, which uses the
		// handlerButton that init creates; CloseKeyBoard needs the et_key that initViews binds.
		init();
		initViews();
		addButtons();
		CloseKeyBoard();
		Intent intent =getActivity().getIntent();
		shopId=intent.getStringExtra("shopId");
		etkey = intent.getStringExtra("etkey");
		brand =  intent.getStringExtra("brand");
		Log.e("etkey", ""+etkey);
		Log.e("shoping111", "shopId:"+shopId);
		isHot = getActivity().getIntent().getStringExtra("isHot");
		Log.e("Goodlist", "isHot:"+isHot);
		// A missing isHot extra is sent as "1".
		if(isHot==null)
		{
			isHot="1";
		}
		// Items kept from an earlier view of the same fragment instance are reused; only an empty
		// list triggers the first-page request.
		if(allDatas == null || allDatas.isEmpty()){
			isRefresh = true;
			currentPage = 1;
			loadData();
		}
		return view;
	}
	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		Log.e("111", "111");
		// Only resets the paging state so the next loadData starts at page 1; no request is sent
		// here.
		isRefresh = true;
		currentPage = 1;
	}




	private void init() {
		finalHttp = MyApplication.getInstance().getFinalHttp();
		// Replaces the "0" default of typeId with the intent extra, which is null when the extra
		// is absent.
		typeId = getActivity().getIntent().getStringExtra("typeId");
		handlerButton = new HandlerButton(getActivity());
		selectedColor = getResources().getColor(R.color.home_textcolor0);
		unselectedColor = getResources().getColor(R.color.home_textcolor2);
		handlerButton.setSelectedAndUnselectedColor(selectedColor, unselectedColor);
	}
	private void addButtons() {
		mButtons = new ArrayList();
		mButtons.add(ll_zonghe);
		mButtons.add(ll_price);
		mButtons.add(ll_xiaoliang);
		// Marks the comprehensive tab as selected at start, matching the initial ORDER of 1.
		handlerButton.handleButton(ll_zonghe,mButtons);
	}

	public void initViews(){

		tv_shaixuan = (TextView)view.findViewById(R.id.tv_shaixuan);
		ll_price = (LinearLayout)view.findViewById(R.id.ll_price);
		ll_zonghe = (LinearLayout)view.findViewById(R.id.ll_zonghe);
		ll_xiaoliang = (LinearLayout)view.findViewById(R.id.ll_xiaoliang);
		ll_parent = (LinearLayout)view.findViewById(R.id.ll_parent);
		iv_return = (ImageView)view.findViewById(R.id.iv_return);
		iv_city_find =(ImageView)view.findViewById(R.id.iv_city_find);
		addButtons();
		et_key=(EditText) view.findViewById(R.id.et_key);
		lv_content_view = (PullableListView)view.findViewById(R.id.lv_content_view);
		refresh_view = (PullToRefreshLayout)view.findViewById(R.id.refresh_view);		
		// The adapter receives allDatas when it is built; later changes to that list are followed
		// by notifyDataSetChanged rather than by passing a new list.
		shopingListAdapter = new ShopingListAdapter(getActivity(), view,allDatas);
		lv_content_view.setAdapter(shopingListAdapter);
		tv_shaixuan.setOnClickListener(this);
		iv_city_find.setOnClickListener(this);
		iv_return.setOnClickListener(this);
		ll_price.setOnClickListener(this);
		ll_zonghe.setOnClickListener(this);
		ll_xiaoliang.setOnClickListener(this);
		refresh_view.setOnRefreshListener(this);
		et_key.setOnEditorActionListener(this);
	}
	@Override
	public void onClick(View v) {
		// tv_shaixuan is matched by reference and the rest by id; the final else is reached only
		// by the three sort tabs, as no other view registers this listener.
		if(v ==tv_shaixuan){
			if(!shopingList._SlidingMenu.isSecondaryMenuShowing()){
				shopingList._SlidingMenu.showSecondaryMenu();
			}else{
				shopingList._SlidingMenu.showContent();
			}
		}else if(v.getId() == R.id.iv_city_find){
			// An empty or whitespace-only keyword gets a toast and sends no request.
			if("".equals(et_key.getText().toString().trim())){
				StringUtil.toast(shopingList, "关键词不能为空!");
			}else{
				etkey = et_key.getText().toString().trim();
				isRefresh = true;
				currentPage= 1;
				loadData();
			}
		}else if(v.getId() == R.id.iv_return){
			shopingList.finish();
		}else{
			isRefresh = true;
			switch (v.getId()) {
			case R.id.ll_price:
				ORDER = PRICE;
				// Clearing before the request empties the screen at once; the reply then refills
				// it from page 1.
				allDatas.clear();
				shopingListAdapter.notifyDataSetChanged();
				break;
			case R.id.ll_zonghe:
				ORDER = ZONGHE;
				allDatas.clear();
				shopingListAdapter.notifyDataSetChanged();
				break;
			case R.id.ll_xiaoliang:
				ORDER = XIAOLIANG;
				allDatas.clear();
				shopingListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			currentPage = 1;
			loadData();
			// The cast holds because only the LinearLayout sort tabs reach this branch.
			handlerButton.handleButton((LinearLayout)v, mButtons);
		}
		
	}


	public void loadData() {
		Log.e("priceStart", "111"+priceStart);
		if(priceStart == null){
			priceStart = "0";
		}
		if(priceEnd == null){
			priceEnd = "0";
		}
		// The load-more path advances currentPage before sending the request (a failed request
		// gives it back). Once currentPage
		// reaches pageCount, no request is sent. For example, with pageCount 3, pages 2 and 3 load
		// and the third pull stops here.
		if(!isRefresh){
			if(currentPage >=pageCount ){
				refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				Toast.makeText(getActivity(), "最后一页", Toast.LENGTH_SHORT).show();
				Log.e(".>currentPage...",currentPage+"");
				Log.e(".>pageCount.", pageCount + "");
				LoadingDialog.newInstance().dismiss();
				return;
			}
			currentPage++;
			Log.e(".<currentPage." ,currentPage+"");
			Log.e(".<pageCount.", pageCount + "");
		}
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("action", "goodses");
		// keyword, brand and userId come straight from the intent or the search box and may be
		// null at this point.
		fields.put("keyword", etkey);
		fields.put("typeId", typeId);
		fields.put("order", ORDER + ""); // 1表示综合排序 2表示价格排序 3表示销量排序
		fields.put("brand", brand);
		fields.put("priceStart", priceStart);
		fields.put("priceEnd", priceEnd);
		fields.put("isLow", "0");
		fields.put("userId", shopId);
		fields.put("currentPage", currentPage+"");
		fields.put("isHot", isHot);
		// customerId is the "id" entry of the user info map kept by MyApplication.
		fields.put("customerId",
				MyApplication.getInstance().getUserInfo().get("id"));
		Log.e("数据:", fields.toString());
		// The handler reads isRefresh when the reply arrives to choose between replacing and
		// appending, so changing it before then changes that choice.
		finalHttp.postMap("http://203.0.113.10/dt/service", fields, obtinGoodsListHandler);
	}
	
	/**
	 * Set only from a non-empty reply and 0 until then, so a load-more before any data arrives
	 * stops at the currentPage >= pageCount check (1 >= 0).
	 */
	public int pageCount;
	public int currentPage;
	public boolean isRefresh;
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = true;
		currentPage = 1;
		Log.e("ccc.", currentPage+"");
		loadData();
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// currentPage is not reset here; loadData advances it from the last page loaded.
		isRefresh = false;
		loadData();
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean res=false;     
	    // Only the keyboard's search action is handled; false is returned for other actions or an
	    // empty keyword, leaving the event to default handling.
	    if (actionId==EditorInfo.IME_ACTION_SEARCH) {     
	        String keyword = et_key.getText().toString().trim();
            if(StringUtil.checkEmpty(keyword)){            	
            	StringUtil.toast(shopingList, "关键词不能为空!");
            }else{
            	etkey = keyword;
            	isRefresh = true;
            	currentPage= 1;
            	loadData();	
            	res = true;
            }
 
	    } 
	    return res;  
	}
	
	/**
	 * 隐藏输入键盘
	 */
	public void  CloseKeyBoard()
	{et_key.clearFocus();
	// Hides the soft keyboard using the window token of et_key after dropping its focus.
	InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
	inputmanger.hideSoftInputFromWindow(et_key.getWindowToken(), 0); 

	}
	
	/**
	 * Built by its initializer, so the list exists before onCreateView hands it to the adapter.
	 */
	private List<GoodsInfo> allDatas = new ArrayList<GoodsInfo>();
	private Handler obtinGoodsListHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The pull indicator is closed with SUCCEED for every reply, failed ones included, and
			// the loading dialog is dismissed before the result is examined.
			if(isRefresh){
				refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
			}else{
				refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {
			case 0:
				HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
				Log.e("GoodsListFragment:", result + "");
				// A missing or empty reply clears the list and resets paging, so a load-more that
				// finds nothing also wipes the pages already shown.
				if (result == null||result.isEmpty()) {
					StringUtil.toast(getActivity(), "亲！没有找到您要的产品!");
					if(allDatas!=null){
						allDatas.clear();
						isRefresh = true;
						currentPage= 1;
						if(shopingListAdapter!=null){
							shopingListAdapter.notifyDataSetChanged();
						}
					}					
				} else {
					ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) result
							.get("data");
					if (data == null|| data.isEmpty()) {
						StringUtil.toast(getActivity(), "亲！没有找到您要的产品!");
						if(allDatas!=null){
							allDatas.clear();
							currentPage= 1;
							isRefresh = true;
							if(shopingListAdapter!=null){
								shopingListAdapter.notifyDataSetChanged();
							}
						}
					} else {
						// A refresh drops the old items; a load-more appends the new page after
						// them.
						if(isRefresh){
							allDatas.clear();
							currentPage = 1;
						}
						
						Gson gson = new Gson();
						// Round-trips the list of maps through JSON so Gson can fill one GoodsInfo
						// per entry.
						allDatas.addAll(gson.fromJson(gson.toJson(data),
								new TypeToken<ArrayList<GoodsInfo>>() {
								}.getType()));
						// For example, totalPage 3 gives pageCount 3, so load-more may advance
						// currentPage up to 3.
						pageCount =Integer.parseInt(result.get("totalPage")+"");
						Log.e("pageCount", pageCount+"");
						Log.e("...", result.get("totalPage")+"");
						shopingListAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				// Any what other than 0 counts as a failure and leaves the list untouched; a
				// load-more that had moved from page 2 to 3 drops back to 2.
				if(!isRefresh){
					currentPage--;
				}
				break;
			}

		};
	};

	

	
}
