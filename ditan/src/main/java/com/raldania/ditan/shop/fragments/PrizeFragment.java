/*
 * Shows a shop's prizes inside ShopActivity. The list is loaded over the network, and tapping a
 * prize opens its image in a full-screen popup. findViews calls getPrizeData, which posts the shop
 * id taken from the host activity's intent. The reply comes back through handler, which shows the
 * main prize image in shop_img and parses the "data" entry into PrizeInfo objects. Those objects
 * are appended to prizeInfos, the same list PrizeAdapter reads from. The return button and the
 * back key move ShopActivity to another page instead of closing anything.
 */
package com.raldania.ditan.shop.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.PrizeInfo;
import com.raldania.ditan.home.interfaces.MyOnKeyDownInterface;
import com.raldania.ditan.loginAndRegist.TitleFindBtn;
import com.raldania.ditan.loginAndRegist.UserLoginActivity;
import com.raldania.ditan.shop.RealTimeActivity;
import com.raldania.ditan.shop.ShopActivity;
import com.raldania.ditan.shop.ShopRecordActivity;
import com.raldania.ditan.util.DensityUtil;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.NetworkUtil;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.raldania.ditan.view.NoScrollListView;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;
import com.dalvatra.bitmap.core.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class PrizeFragment extends Fragment implements MyOnKeyDownInterface,
		OnClickListener {

	private View view;
	private Button btn_currentRecord, btn_syRecord;
	private NoScrollListView prizeListView;
	private PrizeAdapter adapter;
	private ImageView iv_return;
	private TextView tv_title;
	private ImageView iv_user_find;

	/**
	 * Anchor view that initPopWindow passes to showAtLocation; the popup appears over this view's
	 * window.
	 */
	private RelativeLayout xiaofei;

	private ShopActivity activity;
	private String shopId;
	private FinalBitmap finalBitmap;
	private FinalHttp finalHttp;
	/**
	 * The adapter is given this same list object, so the handler's addAll followed by
	 * notifyDataSetChanged shows new rows. Nothing clears it, so every reply is appended to what
	 * is already there.
	 */
	private ArrayList<PrizeInfo> prizeInfos = new ArrayList<PrizeInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a ShopActivity, or this cast throws a ClassCastException when the
		// fragment is created.
		activity = (ShopActivity) getActivity();
		finalHttp = MyApplication.getInstance().getFinalHttp();
		SCREEN_W = getResources().getDisplayMetrics().widthPixels;
		SCREEN_Y = getResources().getDisplayMetrics().heightPixels;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.prize_activity, null);

		// findViews also starts the prize request, so the request is already in flight when
		// initViews builds the adapter.
		findViews();
		initViews();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment registers itself again on every resume, so ShopActivity passes the back key
		// to this fragment's onKeyDown while it is visible.
		activity.setOnKeyDownInterface(this);
	}

	private ImageView ll_back;

	/**
	 * Shared image address. The handler sets it to the shop's prize image, and each row click
	 * replaces it with that row's image. initPopWindow shows whatever value was set last.
	 */
	String url;
	private TextView tv_tite;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			// The return button clears the flag and switches to the first page, checkIds[0].
			ShopActivity.isNeedAdd = false;
			activity.setCurrentPage(activity.checkIds[0]);
			break;
		case R.id.iv_user_find:

			Intent intent1 = new Intent(getActivity(), TitleFindBtn.class);
			// Request code 31 marks this launch so its result can be told apart.
			startActivityForResult(intent1, 31);

			break;
		case R.id.btn_syRecord:
			// A user-info map with no "id" entry counts as logged out, so the login screen opens
			// instead of the record screen.
			if (MyApplication.getInstance().getUserInfo().get("id") == null) {
				Intent intent = new Intent(getActivity(),
						UserLoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent2 = new Intent(getActivity(),
						ShopRecordActivity.class);
				intent2.putExtra("shopId", shopId);
				startActivity(intent2);
			}

			break;
		case R.id.btn_currentRecord:

			if (MyApplication.getInstance().getUserInfo().get("id") == null) {
				Intent intent = new Intent(getActivity(),
						UserLoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent2 = new Intent(getActivity(),
						RealTimeActivity.class);
				intent2.putExtra("shopId", shopId);
				startActivity(intent2);
			}

			break;
		default:
			break;
		}
	}

	public static ImageView shop_img;

	public void findViews() {
		prizeListView = (NoScrollListView) view.findViewById(R.id.prizeListView);
		btn_syRecord = (Button) view.findViewById(R.id.btn_syRecord);
		btn_currentRecord = (Button) view.findViewById(R.id.btn_currentRecord);
		shop_img = (ImageView) view.findViewById(R.id.shop_img);
		iv_return = (ImageView) view.findViewById(R.id.iv_return);
		iv_user_find = (ImageView) view.findViewById(R.id.iv_user_find);
		xiaofei = (RelativeLayout) view.findViewById(R.id.xiaofei);
		getPrizeData();

	}

	public void initViews() {

		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		finalHttp = MyApplication.getInstance().getFinalHttp();
		btn_syRecord.setOnClickListener(this);
		btn_currentRecord.setOnClickListener(this);
		// Wraps prizeInfos itself rather than a copy, as the shared-list note above relies on.
		adapter = new PrizeAdapter(getActivity(), prizeInfos, finalBitmap);
		iv_user_find.setOnClickListener(this);
		prizeListView.setAdapter(adapter);
		iv_return.setOnClickListener(this);

	}

	private HashMap<String, Object> result;
	private int SCREEN_W;
	private int SCREEN_Y;
	/**
	 * A what of 0 means a reply arrived, and obj then holds the response as a map. Any other what
	 * is reported as a connection error. Every branch dismisses the loading dialog that
	 * getPrizeData showed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (msg.obj != null) {
					result = (HashMap<String, Object>) msg.obj;
					LoadingDialog.newInstance().dismiss();
					Log.e("店铺奖励:", "" + result.toString());
					// The main image path comes from the response's "prizeImage" entry, appended
					// to the service base path.
					url = "http://203.0.113.1/dt/"
							+ result.get("prizeImage");
					BitmapDisplayConfig config = new BitmapDisplayConfig();
					config.setAnimationType(BitmapDisplayConfig.ANIMATION_FADE_IN);
					finalBitmap.display(shop_img, url, config);
					Log.e("url", url);
					// The "data" value is generic parsed JSON (lists and maps). It is serialized
					// back to JSON and parsed again with a TypeToken so Gson produces typed
					// PrizeInfo objects.
					Gson gson = new Gson();
					ArrayList<PrizeInfo> data = gson
							.fromJson(gson.toJson(result.get("data")),
									new TypeToken<ArrayList<PrizeInfo>>() {
									}.getType());
					// A missing or empty list only shows a toast. notifyDataSetChanged still runs
					// afterwards, which is harmless when nothing was added.
					if (data != null && data.size() > 0) {
						prizeInfos.addAll(data);
					} else {
						StringUtil.toast(getActivity(), "暂无奖品");
					}
					adapter.notifyDataSetChanged();
				} else {
					LoadingDialog.newInstance().dismiss();
					StringUtil.toast(getActivity(), "暂无奖品");
				}
			} else {
				StringUtil.toast(getActivity(), "网络连接异常");
				LoadingDialog.newInstance().dismiss();
			}
		};
	};

	private void getPrizeData() {
		// The shop id comes from the host activity's "shopId" extra and is stored for the record
		// buttons too. It is null if the extra is absent.
		shopId = getActivity().getIntent().getStringExtra("shopId");
		// With no network, nothing is sent and no dialog is shown, so the list simply stays empty.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "shopPrize");
			params.put("shopId", shopId);
			finalHttp.postMap("http://203.0.113.1/dt/service", params, handler);
			Log.e("店铺奖励请求:", "" + params);
			LoadingDialog.newInstance().show(getActivity(), "正在加载...");
		}
	}

	/**
	 * 初始化popWindow
	 */
	private void initPopWindow() {

		// Builds a full-screen, black-backed popup showing the image at url. Being focusable lets
		// the popup take key input, and tapping the image dismisses it.
		View scrape = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup, null);
		scrape.setBackgroundColor(Color.BLACK);
		final PopupWindow popupWindow = new PopupWindow(scrape,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);

		popupWindow.showAtLocation(xiaofei, Gravity.CENTER_VERTICAL, 0, 0);

		ImageView logo_b = (ImageView) scrape.findViewById(R.id.logo_b);
		finalBitmap.display(logo_b, url, -1, -1);

		logo_b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	@Override
	public void onKeyDown(int keyCode, KeyEvent event) {
		ShopActivity.isNeedAdd = false;
		// The last entry of pre_page is a numeric string indexing checkIds. For example, for
		// pre_page ["0","2"] the page becomes checkIds[2]. A non-numeric entry makes parseInt
		// throw.
		String currentIndex = activity.pre_page.get(activity.pre_page.size() - 1);
		activity.setCurrentPage(activity.checkIds[Integer.parseInt(currentIndex)]);
	}

	class PrizeAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<PrizeInfo> dataList;
		private FinalBitmap finalBitmap;
		private LayoutInflater inflater;

		public PrizeAdapter(Context context, ArrayList<PrizeInfo> dataList,
				FinalBitmap finalBitmap) {
			this.context = context;
			this.dataList = dataList;
			this.finalBitmap = finalBitmap;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count tracks the shared prizeInfos list, so it grows as replies are
			// appended.
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@SuppressWarnings("static-access")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 复用convertView
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// View.inflate is static, so calling it through the null convertView reference
				// does not throw.
				convertView = convertView.inflate(context, R.layout.prize_item,
						null);
				holder.prize_name = (TextView) convertView
						.findViewById(R.id.prize_name);
				holder.prize_price = (TextView) convertView
						.findViewById(R.id.prize_price);
				holder.prize_level = (TextView) convertView
						.findViewById(R.id.prize_level);
				holder.prize_img = (ImageView) convertView
						.findViewById(R.id.prize_img);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind, so a recycled row opens its own prize.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					url = "http://203.0.113.1/dt/"
							+ dataList.get(position).getImage();
					initPopWindow();
					Log.e("dianji", "http://203.0.113.1/dt/"
							+ dataList.get(position).getImage());
				}
			});
			// Sizes each image to a third of the width minus margin, with height at three quarters
			// of a third. For a width of 1080, that gives (1080-40)/3 = 346 wide and
			// (int)(1080/3.0)*3/4 = 270 high.
			ViewManager.setReLayoutParams(
					holder.prize_img,
					(DensityUtil.getWidth((Activity) context) - 40) / 3,
					(int) (DensityUtil.getWidth((Activity) context) / 3.0F) * 3 / 4);
			finalBitmap.display(holder.prize_img,
					"http://203.0.113.1/dt/"
							+ dataList.get(position).getImage());
			holder.prize_name.setText(dataList.get(position).getName());
			// The level text joins the rank, a colon, the winner count and a suffix character.
			holder.prize_level.setText(dataList.get(position).getRank() + ":"
					+ dataList.get(position).getCount() + "名");
			// A price of exactly "0" hides the price view. Every other value makes it visible
			// again, which undoes the GONE left on a recycled row.
			if (dataList.get(position).getPrice().equals("0")) {
				holder.prize_price.setVisibility(View.GONE);
			} else {
				holder.prize_price.setVisibility(View.VISIBLE);
				holder.prize_price.setText(dataList.get(position).getPrice());
			}

			return convertView;
		}

		/**
		 * Caches the four child views in the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView prize_name;
			TextView prize_price;
			TextView prize_level;
			ImageView prize_img;
		}

	}
}
