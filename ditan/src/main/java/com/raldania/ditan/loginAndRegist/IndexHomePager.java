/*
 * Builds the home page view: a top image carousel, a shop carousel and a news list, filled from
 * one server request. The host calls HomePager, which inflates the layout, sizes the header and
 * starts a location lookup under a loading dialog. When the location arrives, completeLocation
 * saves the coordinates and address parts in the application preferences and calls getIndexData.
 * getIndexData posts those coordinates. Its handler closes the dialog and splits the reply into
 * topData, shopData and newsData, which go to initGuangGao, initGuangGao2 and initGuangGao3.
 */
package com.raldania.ditan.loginAndRegist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.adapter.IndexHomeMessageAdapter;
import com.raldania.ditan.entity.HomeMessageEntity;
import com.raldania.ditan.shop.IndexShopInfo;
import com.raldania.ditan.util.BDLocationUtil;
import com.raldania.ditan.util.ChangePageManager;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.raldania.ditan.view.CircleFlowIndicator;
import com.raldania.ditan.view.ViewFlow;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends View only to have a context-bound object. The view that is shown on screen is the one
 * HomePager returns, not this one.
 */
public class IndexHomePager extends View implements View.OnClickListener, BDLocationUtil.CompleteLocationListener {
	private Context context;
	private View home;

	private ViewFlow viewFlow;
	private CircleFlowIndicator circleFlowIndicator_img;
	private ArrayList<HashMap<String, Object>> list_img;
	/**
	 * Pixel size read once in the constructor. Both carousels use a width-to-height ratio of 2:1
	 * based on it.
	 */
	private int SCREEN_W, SCREEN_H;
	private Adapter_ViewFlow_Img adapter_ViewFlow_Img;

	private ListView home_pager_list;
	private FrameLayout fl_head;
	private FinalHttp finalHttp;
	private TextView tv_toggle_city, tv_more_message, tv_index_shop_name;
	private ViewFlow viewFlow_shop;
	private Adapter_ViewFlow_Img_Shop flow_Img_Shop;
	private ArrayList<HomeMessageEntity> homeMessageEntities;

	private FinalBitmap finalBitmap;
	private ImageView iv_index_shop_img;

	public IndexHomePager(Context context) {
		super(context);
		this.context = context;
		SCREEN_W = context.getResources().getDisplayMetrics().widthPixels;
		SCREEN_H = context.getResources().getDisplayMetrics().heightPixels;
		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
	}

	/**
	 * Must be called before any data arrives, because the handler fills the views looked up here.
	 */
	public View HomePager() {
		home = LayoutInflater.from(context).inflate(R.layout.index_home_pager, null);
		home_pager_list = (ListView) home.findViewById(R.id.home_pager_list);
		fl_head = (FrameLayout) home.findViewById(R.id.fl_head);
		ScrollView home_sc = (ScrollView) home.findViewById(R.id.home_sc);
		tv_more_message = (TextView) home.findViewById(R.id.tv_more_message);
		tv_index_shop_name = (TextView) home.findViewById(R.id.tv_index_shop_name);

		viewFlow = (ViewFlow) home.findViewById(R.id.viewFlow);
		circleFlowIndicator_img = (CircleFlowIndicator) home.findViewById(R.id.viewflowindic);

		viewFlow_shop = (ViewFlow) home.findViewById(R.id.viewFlow_shop);

		// Starts the scroll view at the top, so the header is what shows first.
		home_sc.smoothScrollTo(0, 0);
		// The header is a full-width 2:1 box; for example, a width of 1080 px gives a height of
		// 540 px.
		ViewManager.setLayoutParams(fl_head, SCREEN_W, SCREEN_W / 2);
		ViewManager.setFrameLayoutParams(viewFlow_shop, SCREEN_W, SCREEN_W / 2);

		tv_more_message.setOnClickListener(this);

		// 百度定位
		location();
		return home;
	}

	private void location() {
		BDLocationUtil locationUtil = new BDLocationUtil(context, this);
		locationUtil.start();
		// The dialog stays open until indexHandler dismisses it, once the data request has
		// finished.
		LoadingDialog.newInstance().show(context, "定位中...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_more_message:// 更多资讯
			Intent intent = new Intent(context, IndexMessageMore.class);
			context.startActivity(intent);
			break;
		case R.id.tv_index_shop_name:
			Intent intent1 = new Intent(context, IndexShopInfo.class);
			context.startActivity(intent1);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends action "index" with the saved coordinates. If no location was ever saved, both default
	 * to the string "0".
	 */
	public void getIndexData() {
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("action", "index");
		fields.put("latitude", MyApplication.getInstance().mPreferences.getString("lat", "0"));
		fields.put("longitude", MyApplication.getInstance().mPreferences.getString("lng", "0"));
		finalHttp.postMap("http://203.0.113.10/dt/service", fields, indexHandler);
		// When the location dialog is still open, it is left as it is rather than opened a second
		// time.
		if (!LoadingDialog.newInstance().isShow()) {
			LoadingDialog.newInstance().show(context, "");
			System.out.println(fields);
		}
	}

	/**
	 * In the handler, what 0 means a reply arrived. Any other value shows the network-unavailable
	 * toast. The dialog is closed first in both cases.
	 */
	private Handler indexHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			System.out.println(msg.obj);
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {
			case 0:
				HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
				System.out.println(result);
				if (result != null && !result.isEmpty()) {

					ArrayList<HashMap<String, Object>> topData = (ArrayList<HashMap<String, Object>>) result.get("topData");
					ArrayList<HashMap<String, Object>> shopData = (ArrayList<HashMap<String, Object>>) result.get("shopData");
					ArrayList<HashMap<String, Object>> newsData = (ArrayList<HashMap<String, Object>>) result.get("newsData");

					// A missing list becomes an empty one, so the adapters and list_img.size() get
					// a list rather than null.
					if (topData == null)
						topData = new ArrayList<HashMap<String, Object>>();
					initGuangGao(topData);

					if (shopData == null)
						shopData = new ArrayList<HashMap<String, Object>>();
					initGuangGao2(shopData);

					// Without news data, an empty list still goes to initGuangGao3, so the list is
					// reset instead of keeping old rows.
					if (newsData == null || newsData.isEmpty())
						homeMessageEntities = new ArrayList<HomeMessageEntity>();
					else {
						Gson gson = new Gson();
						// Converts the generic maps to JSON and parses that JSON back, which maps
						// each map's keys onto HomeMessageEntity fields.
						homeMessageEntities = gson.fromJson(gson.toJson(newsData), new TypeToken<ArrayList<HomeMessageEntity>>() {
						}.getType());
					}

					initGuangGao3(homeMessageEntities);

				} else {
					StringUtil.toast(context, "暂无数据!");

				}
				break;
			default:
				StringUtil.toast(context, "亲！您的网络不可用哦!");
				break;
			}
		};
	};

	public void initGuangGao(ArrayList<HashMap<String, Object>> list_img) {
		adapter_ViewFlow_Img = new Adapter_ViewFlow_Img(list_img, context);
		viewFlow.setAdapter(adapter_ViewFlow_Img);
		viewFlow.setFlowIndicator(circleFlowIndicator_img);

		ChangePageManager manager = new ChangePageManager();
		// Each carousel gets its own ChangePageManager with the page count and a delay: 5000 here
		// and 6000 for the shop carousel.
		manager.init(list_img.size(), viewFlow, 5000);
		manager.changePage2();
	}

	public void initGuangGao2(ArrayList<HashMap<String, Object>> list_img) {
		flow_Img_Shop = new Adapter_ViewFlow_Img_Shop(list_img, context);
		viewFlow_shop.setAdapter(flow_Img_Shop);

		ChangePageManager manager = new ChangePageManager();
		manager.init(list_img.size(), viewFlow_shop, 6000);
		manager.changePage2();

	}

	public void initGuangGao3(ArrayList<HomeMessageEntity> list_img) {
		home_pager_list.setAdapter(new IndexHomeMessageAdapter(context, list_img));

	}

	/**
	 * Each map must hold the relative path of its image under "image"; the path is added to the
	 * service's base address.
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.shouyeflowbg_item, null);
				img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(img);
			} else
				img = (ImageView) convertView.getTag();

			// The image fills the screen width, while its height follows the 2:1 header set in
			// HomePager.
			ViewManager.setLayoutParams(img, SCREEN_W, ViewGroup.LayoutParams.MATCH_PARENT);
			finalBitmap.display(img, "http://203.0.113.10/dt/" + list.get(position).get("image"), SCREEN_W, SCREEN_W / 2);

			return convertView;
		}
	}

	public class Adapter_ViewFlow_Img_Shop extends BaseAdapter {
		Context context;
		ArrayList<HashMap<String, Object>> list;
		LayoutInflater inflater;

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
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			ViewManager.setLayoutParams(holder.iv_photo, SCREEN_W, SCREEN_W / 2);
			// The shop picture comes from "headImage" and is shown full width at half that height.
			finalBitmap.display(holder.iv_photo, "http://203.0.113.10/dt/" + list.get(position).get("headImage"), SCREEN_W, SCREEN_W / 2);

			// String concatenation turns a missing companyName into the text "null" rather than
			// throwing.
			holder.tv_index_shop_name.setText("" + list.get(position).get("companyName"));
			String distance = "" + list.get(position).get("distance");
			// An empty distance becomes "0" before StringUtil.getDistance formats it.
			if (distance == null || "".equals(distance))
				distance = "0";
			holder.tv_distance.setText(StringUtil.getDistance(distance));
			// A new listener is attached on each bind. It captures the current final position, so
			// a recycled row opens the shop it now shows.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//这里跳转到店铺详情
					Intent intent = new Intent(context, IndexShopInfo.class);
					// The shop screen gets the company name and the user id, both as strings,
					// under the keys shopName and shopId.
					intent.putExtra("shopName", "" + list.get(position).get("companyName"));
					intent.putExtra("shopId", "" + list.get(position).get("userId"));
					context.startActivity(intent);
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView iv_photo;
			TextView tv_index_shop_name, tv_distance;
		}
	}

	/**
	 * Saves the fix into the application preferences. The coordinates are turned into strings
	 * because getIndexData reads them back as strings.
	 */
	@Override
	public void completeLocation(BDLocation loc) {
		String province = loc.getProvince();
		String city = loc.getCity();
		// The value stored under "county" is the street from the location result.
		String county = loc.getStreet();
		String address = loc.getAddrStr();
		System.out.println("address" + address);
		System.out.println("province=" + province);
		MyApplication.getInstance().save("lat", loc.getLatitude() + "");
		MyApplication.getInstance().save("lng", loc.getLongitude() + "");
		MyApplication.getInstance().save("address", address);
		MyApplication.getInstance().save("province", province);
		MyApplication.getInstance().save("city", city);
		MyApplication.getInstance().save("county", county);
		// The data request starts only after a location has been saved, so it uses the new
		// coordinates.
		getIndexData();
	}
}
