/*
 * Side-menu filter panel for the ShopShopingList screen: the user picks a price range, a brand and
 * a category, and commit pushes them into the GoodsListFragment and reloads it. onCreate takes the
 * host activity, its fragment manager and the shared FinalHttp. onCreateView inflates the panel
 * and requests the brand list, which brandHandler turns into the brand popup choices. The popups
 * report picks back through onItemClick for brand and onChildClick for category; these only store
 * the choice and update labels until commit reads them.
 */
package com.raldania.ditan.loginAndRegist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.Classify;
import com.raldania.ditan.entity.Brand;
import com.raldania.ditan.shop.ShopShopingList;
import com.raldania.ditan.shop.fragments.GoodsListFragment;
import com.raldania.ditan.util.ClassifyPopupWindowTools;
import com.raldania.ditan.util.DensityUtil;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.SimplePopupWindowTools;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RightFragment extends Fragment implements View.OnClickListener,SimplePopupWindowTools.CallBack,ClassifyPopupWindowTools.ClassifyCallBack{

	private Button btn_clear,btn_commit;
	View _RootView;
	/**
	 * Cast in onCreate, so the fragment only works when attached to a ShopShopingList, whose
	 * typeid, brands, isHots and shops fields supply defaults and request parameters.
	 */
	private ShopShopingList shopingList;
	private FragmentManager manager;
	private LinearLayout rl_price,ll_right_parent;
	private RelativeLayout rl_brand,rl_type;
	private EditText priceStart;
	private EditText priceEnd;
	String brandName;
	ArrayList<String> brandNames;
	/**
	 * Brand popup labels. Index 0 is "全部" and the rest follow brandList order, so a popup position
	 * maps straight to an entry here.
	 */
	private ArrayList<String> brandSelectors = new ArrayList<String>();
	private List<String> priceSelectors = null;
	private List<Brand> brandList = new ArrayList<Brand>();
	private TextView tv_price,tv_brand,tv_type;
	private FinalHttp finalHttp;
	/**
	 * Brand filter sent on commit; an empty string means all brands.
	 */
	private String brandValue;
	private String pricestart,priceend;
	
	/**
	 * Category picked in the type popup; null until one is picked, and then commit falls back to
	 * shopingList.typeid.
	 */
	private String typeId;
	private List<ArrayList<Classify>> classify3s;
	private ArrayList<Classify> classify2s;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shopingList = (ShopShopingList) getActivity();
		manager = shopingList.getSupportFragmentManager();
		finalHttp = MyApplication.getInstance().getFinalHttp();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_RootView = inflater.inflate(R.layout.right_menu, null);
		initView();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "brands");
		params.put("typeId", shopingList.typeid);
		params.put("isHot", shopingList.isHots);
		params.put("userId", shopingList.shops);
		finalHttp.postMap("http://203.0.113.10/dt/service", params, brandHandler);
		Log.e("品牌请求", ""+params);
		return _RootView;
	}

	private void initView() {
		rl_price = (LinearLayout) _RootView.findViewById(R.id.rl_price);//选择价格
		rl_brand = (RelativeLayout) _RootView.findViewById(R.id.rl_brand);//选择品牌
		rl_type = (RelativeLayout) _RootView.findViewById(R.id.rl_type);//选择品类
		ll_right_parent = (LinearLayout) _RootView.findViewById(R.id.ll_right_parent);
		btn_clear = (Button) _RootView.findViewById(R.id.btn_clear);
		btn_commit = (Button) _RootView.findViewById(R.id.btn_commit);
		tv_type = (TextView) _RootView.findViewById(R.id.tv_type);
		tv_brand = (TextView) _RootView.findViewById(R.id.tv_brand);//品牌选择
		priceStart = (EditText) _RootView.findViewById(R.id.priceStart);//最小价格
		priceEnd = (EditText) _RootView.findViewById(R.id.priceEnd);//最大价格
		
		brandValue = shopingList.brands;
		Log.e(".a.a.a.a.a.", "asdsada"+brandValue);
		
		tv_brand.setText("全部");//默认全部
		priceStart.setText("0");//默认0
		priceEnd.setText("0");//默认0
		
		// The brand label is one third of the screen width, the same width given to the brand
		// popup in onClick, so the dropdown lines up under it.
		ViewManager.setReLayoutParams(tv_brand,(DensityUtil.getWidth(shopingList)/3), ViewGroup.LayoutParams.WRAP_CONTENT);
		setListener();
	}

	private void setListener() {
		btn_clear.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		rl_price.setOnClickListener(this);
		rl_brand.setOnClickListener(this);
		rl_type.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_type://品类选择
			// The subcategory list is read from the activity's intent on every click rather than
			// kept.
			classify2s = (ArrayList<Classify>)shopingList.getIntent().getSerializableExtra("subTypeList");
			if(classify2s != null && !classify2s.isEmpty()){
				classify3s = new ArrayList<ArrayList<Classify>>();
				for (int i = 0; i < classify2s.size(); i++) {
					ArrayList<Classify> subType = classify2s.get(i).getSubType();
					// A leading "全部" is removed before a fresh one is inserted, so reopening does
					// not stack entries. For example, subtypes [A, B] become [全部, A, B] on the
					// first click and stay [全部, A, B] on later clicks.
					if(!subType.isEmpty() && "全部".equals(subType.get(0).getName()))
						subType.remove(0);
					
					// The added "全部" entry carries the parent category's id, so picking it selects
					// the whole parent category.
					Classify classify=new Classify();
					classify.setId(classify2s.get(i).getId());
					classify.setName("全部");
					subType.add(0, classify);
					classify3s.add(subType);
				}
				// The popup is the panel width less 2 pixels wide and the full screen height tall.
				ClassifyPopupWindowTools tools = new ClassifyPopupWindowTools(shopingList, (_RootView.getWidth()-2), DensityUtil.getHeight(shopingList), classify2s, classify3s);
				tools.setCallBack(this);
				tools.showAsDropDown(tv_type);
			}else StringUtil.toast(shopingList, "没有该分类的数据!");
			break;
		case R.id.rl_brand://品牌选择
			SimplePopupWindowTools popupWindowTools = new SimplePopupWindowTools(shopingList,(DensityUtil.getWidth(shopingList)/3), ViewGroup.LayoutParams.WRAP_CONTENT,
					brandSelectors);
			popupWindowTools.setId(1);
			popupWindowTools.setCallBack(this);
			popupWindowTools.showAsDropDown(tv_brand);
			Log.e("type",tv_brand.getText().toString());
			break;
		case R.id.btn_clear://清除数据
			// Restores the activity's defaults for type and brand and resets both prices to "0";
			// nothing reloads until commit.
			typeId = shopingList.typeid;
			tv_brand.setText("全部");
			brandValue = shopingList.brands;
			
			priceStart.setText("0");
			priceEnd.setText("0");
			break;
		case R.id.btn_commit://提交数据，处理ui
			pricestart = priceStart.getText().toString().trim();
			priceend = priceEnd.getText().toString().trim();
			
			// The label, not brandValue, decides the all-brands case, so an untouched or cleared
			// panel sends an empty brand.
			if("全部".equals(tv_brand.getText().toString().trim()) ){
				brandValue = "";
			}
			// The goods list must already be added under the tag "GoodsListFragment"; its fields
			// are set directly before loadData runs.
			GoodsListFragment goodsListFragment = (GoodsListFragment) manager.findFragmentByTag("GoodsListFragment");
			goodsListFragment.brand = brandValue;
			goodsListFragment.priceStart = pricestart;
			goodsListFragment.priceEnd = priceend;
			goodsListFragment.typeId = typeId != null ? typeId : shopingList.typeid;
			
			// isRefresh together with page 1 makes the load start over from the first page with
			// the new filters.
			goodsListFragment.isRefresh = true;
			goodsListFragment.currentPage = 1;
			goodsListFragment.loadData();
			Log.e("....", brandValue);
			
			
			CloseKeyBoard();
			// Shows the content pane once the keyboard is hidden, so the reloaded list is visible.
			shopingList._SlidingMenu.showContent();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View subView, int position,
			long id, int viewId) {//弹窗选则之后的回调事件
		switch (viewId) {
		case 1://品牌选择的回调事件
			//将最终传递的数据进行处理
			brandValue = "全部".equals(brandSelectors.get(position))?"":brandSelectors.get(position);
			tv_brand.setText(brandSelectors.get(position));
			
			break;
		default:
			break;
		}
	}
	
	private Handler brandHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				HashMap<String, Object> requestMap = (HashMap<String, Object>) msg.obj;
				Log.e("品牌", ""+requestMap);
				// A null or empty reply leaves the brand lists untouched, and the popup then has
				// no entries.
				if(requestMap != null && !requestMap.isEmpty()){
					ArrayList<HashMap<String,Object>> mapList = (ArrayList<HashMap<String, Object>>) requestMap.get("data");
					
					Gson gson = new Gson();
					String json = gson.toJson(mapList);
					// The "data" list of maps is turned back into JSON and parsed by Gson into
					// Brand objects. Each reply appends to brandList and brandSelectors; nothing
					// here clears them.
					brandList.addAll(gson.fromJson(json,
							new TypeToken<ArrayList<Brand>>() {
							}.getType()));
					brandSelectors.add("全部");
					for (int i = 0; i < brandList.size(); i++) {
						brandName = brandList.get(i).getData1();
						brandSelectors.add(brandName);
						brandValue = brandSelectors.get(i).toString();
					}
					Log.e("brandSelectors", ""+brandSelectors);
				}
				break;
			default:
				break;
			}
		}
	};

	public final String[] cities = new String[] {};

	public void showData() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("选择一个城市");
		builder.setItems(cities, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
	}

	@Override
	public void onChildClick(String id, String childname,String groupName) {
		//将最终传递的数据进行处理
		typeId = id;
		// The label joins the group and child names with "-". For example, group "A" with child
		// "全部" shows "A-全部".
		this.tv_type.setText(groupName+"-"+childname);
	}
	
	//关闭软键盘
	public void CloseKeyBoard(){
    	priceEnd.clearFocus();
    	// Hiding the keyboard needs a window token; priceEnd's token stands for the whole window.
    	InputMethodManager im = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	im.hideSoftInputFromWindow(priceEnd.getWindowToken(), 0);
    }
}
