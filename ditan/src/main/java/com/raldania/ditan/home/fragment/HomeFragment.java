/*
 * Shows the home page: a banner carousel, a carousel of nearby shops and a news list, all filled
 * from one POST request to the index service. onCreateView inflates the layout, sizes the header
 * to a 2:1 ratio of the screen width, requests the data and starts a location lookup. When the
 * location arrives, completeLocation stores the coordinates and address in the application's
 * preferences and requests the data again, so that request carries real latitude and longitude
 * instead of the "0" defaults. indexHandler receives the response map and passes topData, shopData
 * and newsData to the three init methods. The fragment also registers with MainActivity as its
 * key-down handler, which gives a press-twice-to-exit rule.
 */
package com.raldania.ditan.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.IndexHomeMessageAdapter;
import com.raldania.ditan.entity.HomeMessageEntity;
import com.raldania.ditan.home.MainActivity;
import com.raldania.ditan.home.interfaces.MyOnKeyDownInterface;
import com.raldania.ditan.loginAndRegist.IndexMessageMore;
import com.raldania.ditan.shop.IndexShopInfo;
import com.raldania.ditan.shop.ShopActivity;
import com.raldania.ditan.shop.ShopListActivity;
import com.raldania.ditan.util.BDLocationUtil;
import com.raldania.ditan.util.BDLocationUtil.CompleteLocationListener;
import com.raldania.ditan.util.ChangePageManager;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.raldania.ditan.view.CircleFlowIndicator;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.ViewFlow;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener, location callback and key-down handler, so MainActivity and
 * BDLocationUtil call back into this instance.
 */
public class HomeFragment extends Fragment implements OnClickListener, CompleteLocationListener,MyOnKeyDownInterface{
	private View view;
	private MainActivity mainActivity;
	private PullToRefreshLayout refresh_view;
	private FinalHttp finalHttp;
	private String keyword = "";
	/**
	 * Read once in onCreate; images are sized SCREEN_W by SCREEN_W / 2, so a 1080-pixel-wide
	 * screen gives 540-pixel-high banners.
	 */
	private int SCREEN_W;
	private int SCREEN_H;
	private int currentPage;
	private int pageCount;
	private boolean isRefresh;
	
	private ArrayList<HashMap<String, Object>> list_img;
	/**
	 * Image address of the last tapped banner, written by Adapter_ViewFlow_Img's click listener
	 * and shown full-screen by initPopWindow.
	 */
	private String url;
	/**
	 * True only during the two seconds after the first key press that onKeyDown handles.
	 */
	private boolean isExit;
	private TextView tv_toggle_city, tv_more_message, tv_index_shop_name;
	private ViewFlow viewFlow,viewFlow_shop;
	private CircleFlowIndicator circleFlowIndicator_img;
	private Adapter_ViewFlow_Img adapter_ViewFlow_Img;
	private Adapter_ViewFlow_Img_Shop flow_Img_Shop;
	private ArrayList<HomeMessageEntity> homeMessageEntities;
	private IndexHomeMessageAdapter homeMessageAdapter;
	private FrameLayout fl_head;
	private ImageView iv_index_shop_img;
	private FinalBitmap finalBitmap;
	private ListView home_pager_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be MainActivity, or this cast throws ClassCastException.
		mainActivity = (MainActivity) getActivity();
		SCREEN_W = getResources().getDisplayMetrics().widthPixels;
		SCREEN_H = getResources().getDisplayMetrics().heightPixels;
		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.index_home_pager, null);
		initView();
		// Makes MainActivity forward key presses to onKeyDown; onResume registers again each time
		// the fragment comes back.
		mainActivity.setOnKeyDownInterface(this);
		Log.e("....", MyApplication.getInstance().getUserInfo() + "");
		// Opens a loading dialog that completeLocation dismisses once a fix arrives.
		location();
		
		return view;
	}

	private void initView() {
		home_pager_list = (ListView) view.findViewById(R.id.home_pager_list);
		fl_head = (FrameLayout) view.findViewById(R.id.fl_head);
		ScrollView home_sc = (ScrollView) view.findViewById(R.id.home_sc);
		tv_more_message = (TextView) view.findViewById(R.id.tv_more_message);
		tv_index_shop_name = (TextView) view.findViewById(R.id.tv_index_shop_name);
		viewFlow = (ViewFlow) view.findViewById(R.id.viewFlow);
		circleFlowIndicator_img = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
		viewFlow_shop = (ViewFlow) view.findViewById(R.id.viewFlow_shop);
		// Scrolls back to the top so the header carousel shows first.
		home_sc.smoothScrollTo(0, 0);
		// Header frame height is half the screen width, giving the 2:1 ratio the banner images are
		// loaded at.
		ViewManager.setLayoutParams(fl_head, SCREEN_W, SCREEN_W / 2);
		ViewManager.setFrameLayoutParams(viewFlow_shop, SCREEN_W, SCREEN_W / 2);
		tv_more_message.setOnClickListener(this);
		// On first display this request and the one from onResume both go out before a location
		// fix, using whatever coordinates are already stored.
		getIndexData();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		mainActivity.setOnKeyDownInterface(this);
		Log.e("...", "1111");
		// Every resume reloads all three sections from the server.
		getIndexData();
	}

	/**
	 * 加载地图
	 */
	private void location() {
		// The fragment is passed as the listener, so the fix arrives through completeLocation.
		BDLocationUtil locationUtil = new BDLocationUtil(getActivity(), this);
		locationUtil.start();
		LoadingDialog.newInstance().show(getActivity(), "正在加载地图...");
		Log.e("加载地图","加载地图");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_more_message: // 更多信息
			Intent intent = new Intent(getActivity(), IndexMessageMore.class);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_index_shop_name: // 企业详细信息
			Intent intent1 = new Intent(getActivity(), IndexShopInfo.class);
			getActivity().startActivity(intent1);
			break;
		default:
			break;
		}
	}

	public void getIndexData() {
		HashMap<String, String> params = new HashMap<String, String>();
		//参数action固定为index;
		params.put("action", "index");
		// Until completeLocation has saved a fix, latitude and longitude are sent as "0".
		params.put("latitude", MyApplication.getInstance().mPreferences.getString("lat", "0"));// 纬度
		params.put("longitude", MyApplication.getInstance().mPreferences.getString("lng", "0")); // 经度
		params.put("userId", MyApplication.getInstance().getUserInfo().get("id"));// 用户ID
		finalHttp.postMap("http://203.0.113.5/dt/service", params, indexHandler);
		Log.e("首页请求",params+"");
		// The isShow check skips opening a dialog when LoadingDialog reports one already showing,
		// such as the map dialog from location.
		if (!LoadingDialog.newInstance().isShow()) {
			LoadingDialog.newInstance().show(getActivity(), "正在加载数据...");
		}
	}

	/**
	 * A what of 0 carries the parsed response map; any other value shows the network-unavailable
	 * toast.
	 */
	private Handler indexHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				// Dismissed before the map is checked, so an empty reply also clears the dialog.
				LoadingDialog.newInstance().dismiss();
				Log.e("首页", map + "");
				if (map != null && !map.isEmpty()) {
					ArrayList<HashMap<String, Object>> topData = (ArrayList<HashMap<String, Object>>) map.get("topData");
					ArrayList<HashMap<String, Object>> shopData = (ArrayList<HashMap<String, Object>>) map.get("shopData");
					ArrayList<HashMap<String, Object>> newsData = (ArrayList<HashMap<String, Object>>) map.get("newsData");
					Log.e("newsData", newsData + "");
					// A missing topData leaves the current banners in place.
					if (topData != null) {
						initGuangGao(topData);
					}
					// A missing shopData becomes an empty list, so the shop carousel is reset
					// instead of keeping old shops.
					if (shopData == null) {
						shopData = new ArrayList<HashMap<String, Object>>();
					}
					initGuangGao2(shopData);
					if (newsData != null && !newsData.isEmpty()) {
						Gson gson = new Gson();
						// Each news map is written back to JSON and parsed into HomeMessageEntity
						// objects, so map keys must match the entity's field names.
						homeMessageEntities = gson.fromJson(gson.toJson(newsData), new TypeToken<ArrayList<HomeMessageEntity>>() {
						}.getType());
					} else {
						homeMessageEntities = new ArrayList<HomeMessageEntity>();
					}
					initGuangGao3(homeMessageEntities);
				} else {
					StringUtil.toast(getActivity(), "暂无数据!");
				}
				break;
			default:
				StringUtil.toast(getActivity(), "亲！您的网络不可用哦!");
				break;
			}
		};
	};

	/**
	 * 初始化顶部广告图
	 */
	public void initGuangGao(ArrayList<HashMap<String, Object>> list_img) {
		// An empty list returns early and keeps the existing adapter and indicator.
		if(list_img.size() > 0){
			adapter_ViewFlow_Img = new Adapter_ViewFlow_Img(list_img, getActivity());
			viewFlow.setAdapter(adapter_ViewFlow_Img);
			viewFlow.setFlowIndicator(circleFlowIndicator_img);
			// A new ChangePageManager is built on every response, given the banner count, this
			// ViewFlow and 5000; the shop carousel uses 6000.
			ChangePageManager manager = new ChangePageManager();
			manager.init(list_img.size(), viewFlow, 5000);
			Log.e("size", list_img.size()+"");
			manager.changePage();			
		}
	}

	/**
	 *初始化商家信息
	 */
	public void initGuangGao2(ArrayList<HashMap<String, Object>> list_img) {
		// Unlike initGuangGao there is no size check and no indicator, so an empty list still
		// replaces the adapter.
		flow_Img_Shop = new Adapter_ViewFlow_Img_Shop(list_img, getActivity());
		viewFlow_shop.setAdapter(flow_Img_Shop);

		ChangePageManager manager = new ChangePageManager();
		manager.init(list_img.size(), viewFlow_shop, 6000);
		Log.e("sss", list_img.size()+"");
		manager.changePage();
		
	}

	/**
	 * 首页消息列表初始化
	 */
	public void initGuangGao3(ArrayList<HomeMessageEntity> list_img) {
		// A new adapter is set on each response, replacing the previous news list.
		home_pager_list.setAdapter(new IndexHomeMessageAdapter(getActivity(), list_img));
	}
	
	/**
	 * Banner pages; each page stores its ImageView as the view tag so recycled pages skip
	 * findViewById.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageView img;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.shouyeflowbg_item, null);
				img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(img);
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only records the image address; the tap opens nothing by itself.
						url = "http://203.0.113.5/dt/" + list.get(position).get("image");
						Log.e("...", "http://203.0.113.5/dt/" + list.get(position).get("image"));
						Log.e("..", position+"");
					}
				});
			} else {
				img = (ImageView) convertView.getTag();
			}
			ViewManager.setLayoutParams(img, SCREEN_W, ViewGroup.LayoutParams.MATCH_PARENT);
			// Loaded at full width by half width, matching the header frame sized in initView.
			finalBitmap.display(img, "http://203.0.113.5/dt/" + list.get(position).get("image"), SCREEN_W, SCREEN_W / 2);
			return convertView;
		}
	}

	/**
	 * Shop pages showing photo, company name, distance and a "more" link, with views cached in a
	 * ViewHolder tag.
	 */
	public class Adapter_ViewFlow_Img_Shop extends BaseAdapter {
		ArrayList<HashMap<String, Object>> list;
		LayoutInflater inflater;
		Context context;

		public Adapter_ViewFlow_Img_Shop(ArrayList<HashMap<String, Object>> list, Context context) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.shouyeflowshop_item, null);
				holder = new ViewHolder();
				holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.tv_index_shop_name = (TextView) convertView.findViewById(R.id.tv_index_shop_name);
				holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
				holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ViewManager.setLayoutParams(holder.iv_photo, SCREEN_W, SCREEN_W / 2);
			// Shop photos use the headImage key, while banners use image.
			finalBitmap.display(holder.iv_photo, "http://203.0.113.5/dt/" + list.get(position).get("headImage"), SCREEN_W, SCREEN_W / 2);
			holder.tv_index_shop_name.setText(list.get(position).get("companyName") + "");
			String distance = String.valueOf(list.get(position).get("distance"));
			// An empty distance is replaced with "0" before StringUtil.getDistance formats it.
			if (distance == null || "".equals(distance)) {
				distance = "0";
			}
			holder.tv_distance.setText(StringUtil.getDistance(distance));;
			// The listener is set on every bind rather than only on inflation, so it always uses
			// the position just bound.
			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ShopActivity.class);
					// ShopActivity reads the shop through the shopName and shopId extras, where
					// shopId comes from the shop's userId.
					intent.putExtra("shopName",list.get(position).get("companyName")+"");
					intent.putExtra("shopId", list.get(position).get("userId")+"");
					context.startActivity(intent);
					Log.e("HomeFragment店铺:", "shopName:" + list.get(position).get("companyName"));
					Log.e("HomeFragment店铺:", "shopId:" + list.get(position).get("userId"));
				}
			});
			// Any page's "more" link opens the full shop list with no extras.
			holder.tv_more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ShopListActivity.class);
					context.startActivity(intent);
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView iv_photo;
			TextView tv_index_shop_name, tv_distance,tv_more;
		}
	}

	/**
	 * Opens a full-screen black popup that shows the image at url; tapping the image dismisses it.
	 */
	private void initPopWindow() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup, null);
		contentView.setBackgroundColor(0xff000000);
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so the popup takes input while it is open.
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(tv_more_message, Gravity.CENTER_VERTICAL, 0, 0);
		ImageView imageView = (ImageView) contentView.findViewById(R.id.logo_b);
		finalBitmap.display(imageView, url, -1, -1);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void completeLocation(BDLocation loc) {
		// Closes the dialog opened by location.
		LoadingDialog.newInstance().dismiss();
		String province = loc.getProvince();
		String city = loc.getCity();
		// The street, not a district, is what gets saved under the county key.
		String county = loc.getStreet();
		String address = loc.getAddrStr();
		// These values go to preferences, where getIndexData reads lat and lng on its next call.
		MyApplication.getInstance().save("lat", loc.getLatitude() + "");
		MyApplication.getInstance().save("lng", loc.getLongitude() + "");
		MyApplication.getInstance().save("address", address);
		MyApplication.getInstance().save("province", province);
		MyApplication.getInstance().save("city", city);
		MyApplication.getInstance().save("county", county);
		// Requests again so the server receives the new coordinates.
		getIndexData();
	}

	@Override
	public void onKeyDown(int keyCode, KeyEvent event) {
		if (!isExit) {
			isExit = true;
			Toast.makeText(mainActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			MyApplication.getInstance().exit();
		}
	}
}
