/*
 * Shows one product, taken from the serializable "goodsInfo" extra, with no network load of its
 * own. onCreate runs initData, then findViews, then initViews, and fills the views only when the
 * extra is present. Every tap goes through onClick: collecting, the quantity stepper, reviews, the
 * cart and buy popups, and the cart page. Actions that need the product show a toast and stop when
 * goodsInfo is null. The product's comma-separated image list is shown as full-width rows in a
 * NoScrollListView.
 */
package com.raldania.ditan.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.loginAndRegist.UserLoginActivity;
import com.raldania.ditan.shop.fragments.ShopHomeFragment;
import com.raldania.ditan.util.BuyPopupWindowTools;
import com.raldania.ditan.util.CollectUtils;
import com.raldania.ditan.util.DensityUtil;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.raldania.ditan.view.NoScrollListView;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

public class ShopShopingInfo extends BaseActivity {
	private String id,shopId;
	private FinalBitmap finalBitmap;
	private FinalHttp finalHttp;
	private NoScrollListView shoping_context;
	private TextView tv_name, tv_money, tv_count,tv_data1,tv_data2,tv_data3;
	private TextView tv_befor_money,tv_point;
	private String type = "0";
	/**
	 * The purchase quantity starts at 1 and is kept in step with the text of tv_count.
	 */
	private int count = 1;
	private ScrollView sv_title;
	private LinearLayout ll_line;
	private ImageView iv_coll;
	private Handler goodsInfoHandler;
	private LinearLayout ll_khdp,ll_cart,ll_buy,ll_parent,ll_rootCart;
	private ImageView iv_photo,iv_return;
	private String isCollect;
	private GoodsInfo goodsInfo;
	private Button btn_jia,btn_jian;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shop_shoping_info);
		// initData must run first so that goodsInfo and finalBitmap are set before showData uses
		// them.
		initData();
		findViews();
		initViews();
		// CollectUtils.status is static, so it is cleared here to keep a value left by an earlier
		// screen from being read by the collect check.
		CollectUtils.status = null;
		if(goodsInfo != null){
			showData();
		}
	}

	private void showData() {
		tv_count.setText(count+"");
		Log.e("....", tv_count+"");
		// The photo frame is screen width by width + 20, while the image itself is loaded at width
		// by width; for a 1080-wide screen that is a 1080×1100 frame.
		ViewManager.setFrameLayoutParams(iv_photo,
				DensityUtil.getWidth(ShopShopingInfo.this),
				DensityUtil.getWidth(ShopShopingInfo.this) + 20);
		finalBitmap.display(iv_photo,
				"http://203.0.113.10/dt/"+goodsInfo.getImage()+"_min.jpg",
				DensityUtil.getWidth(ShopShopingInfo.this),
				DensityUtil.getWidth(ShopShopingInfo.this));
		tv_name.setText(goodsInfo.getName());
		tv_data1.setText(goodsInfo.getData1());
		tv_data2.setText(goodsInfo.getData2());
		tv_data3.setText(goodsInfo.getData3());
		tv_money.setText("￥" + StringUtil.formatNumber(goodsInfo.getRetailPrice(), 2));
		// Strike-through and anti-aliasing are set together on the paint, so the market price is
		// drawn crossed out.
		tv_befor_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tv_befor_money.setText("￥" + StringUtil.formatNumber(goodsInfo.getMarketPrice(), 2));
		tv_point.setVisibility(View.VISIBLE);
		tv_point.setText("送"+goodsInfo.getIntegral()+"积分");
		String image=goodsInfo.getImageList();
		Log.e("imagelist", "" + image);
		// For "a,b" the split gives two rows. The length check matters because a string made only
		// of commas splits to an empty array.
		if (image!=null&&!"".equals(image)) {
			String[] images=image.split(",");
			if (images.length>0) {
				shoping_context.setAdapter(new ShopingContextAdapter(ShopShopingInfo.this, images));
			}
		}
	}

	private void initData() {
		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		goodsInfo =  (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
		shopId=getIntent().getStringExtra("shopId");
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:// 返回
			this.finish();
			break;
		case R.id.iv_coll:// 收藏
			// A user with no id in the user info map is sent to the login screen instead.
			if (MyApplication.getInstance().getUserInfo().get("id")==null) {
				Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
				startActivity(intent);
				break;
			}
			if (goodsInfo == null) {
				StringUtil.toast(getApplicationContext(), "该商品不存在或已下架!");
				return;
			}
			// A collection is added only when the product is marked "0" and CollectUtils.status is
			// not the literal "ture"; every other case shows the already-collected toast.
			if ("0".equals(goodsInfo.getIsCollected())) {
				Log.e("...",CollectUtils.status+"");
				if (CollectUtils.status != "ture"&&!"ture".equals(CollectUtils.status)) {
					CollectUtils collectUtils = new CollectUtils(
							ShopShopingInfo.this);
					collectUtils.addCollection(goodsInfo.getId(), "0");
					Log.e("goodsid", goodsInfo.getId()+"");
				} else {
					Toast.makeText(getApplicationContext(), "您已经收藏过该商品", Toast.LENGTH_SHORT)
							.show();
				}
			}else {
					Toast.makeText(getApplicationContext(), "您已经收藏过该商品", Toast.LENGTH_SHORT)
							.show();
				}
			break;
		case R.id.btn_jia:// (+)
			// The new value is read back from the text rather than from count; "3" becomes 4.
			count = Integer.parseInt(tv_count.getText().toString()) + 1;
			tv_count.setText(count + "");
			break;
		case R.id.btn_jian:// (-)
			// The minimum check uses the field, which matches the text because both are always
			// updated together, so going from 2 to 1 is allowed and going below 1 is refused.
			if (count == 1) {
				StringUtil.toast(getApplicationContext(), "亲,1为最小购买数量!");
				return;
			}
			count = Integer.parseInt(tv_count.getText().toString()) - 1;
			tv_count.setText(count + "");
			break;
		case R.id.ll_khdp:// 客户点评
			if (goodsInfo == null) {
				StringUtil.toast(getApplicationContext(), "该商品不存在或已下架!");
				return;
			}
			Intent intent=new Intent(ShopShopingInfo.this,ShopingInfoKhdp.class);
			intent.putExtra("goodId", goodsInfo.getId());
			Log.e("goodid", goodsInfo.getId()+"");
			startActivity(intent);
			break;
		case R.id.ll_cart:// 购物车
			if (goodsInfo == null) {
				StringUtil.toast(getApplicationContext(), "该商品不存在或已下架!");
				return;
			}
			// The cart and buy buttons open the same popup type, anchored at ll_parent, with "1"
			// passed for the cart and "0" for buy.
			BuyPopupWindowTools cartPopupWindowTools = new BuyPopupWindowTools(
					ShopShopingInfo.this, "1", goodsInfo,null);
			cartPopupWindowTools.showAtLocation(ll_parent);
			break;
		case R.id.ll_buy:// 立即购买
			if (goodsInfo == null) {
				StringUtil.toast(getApplicationContext(), "该商品不存在或已下架!");
				return;
			}
			BuyPopupWindowTools popupWindowTools = new BuyPopupWindowTools(
					ShopShopingInfo.this, "0", goodsInfo,null);
			popupWindowTools.showAtLocation(ll_parent);
			break;
		case R.id.ll_rootCart://购物车图标
				// Login here is judged by the "isLogin" preference, not by the user id used in the
				// collect case.
				String isLogin=MyApplication.getInstance().mPreferences.getString("isLogin", "false");
				if ("true".equals(isLogin)) {
					// The shop page opens with jump "3", the shop name held statically by
					// ShopHomeFragment, and this screen's shopId.
					intent = new Intent(ShopShopingInfo.this, ShopActivity.class);
					intent.putExtra("jump", "3");
					intent.putExtra("shopName", ShopHomeFragment.shopnames);
					intent.putExtra("shopId", shopId);
					startActivity(intent);
				}else {
					intent = new Intent(ShopShopingInfo.this,
							UserLoginActivity.class);
					startActivity(intent);
				}
			break;
		}
		
	}

	@Override
	public void findViews() {
		shoping_context = (NoScrollListView) findViewById(R.id.shoping_context);
		sv_title = (ScrollView) findViewById(R.id.sv_title);
		ll_line = (LinearLayout) findViewById(R.id.ll_line);
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_coll = (ImageView) findViewById(R.id.iv_coll);
		ll_khdp = (LinearLayout) findViewById(R.id.ll_khdp);
		ll_rootCart = (LinearLayout) findViewById(R.id.ll_rootCart);
		ll_cart = (LinearLayout) findViewById(R.id.ll_cart);
		ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_befor_money = (TextView) findViewById(R.id.tv_befor_money);
		tv_point = (TextView) findViewById(R.id.tv_point);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_data1 = (TextView) findViewById(R.id.tv_data1);
		tv_data2 = (TextView) findViewById(R.id.tv_data2);
		tv_data3 = (TextView) findViewById(R.id.tv_data3);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		btn_jia=(Button) findViewById(R.id.btn_jia);
		btn_jian=(Button) findViewById(R.id.btn_jian);
	}

	@Override
	public void initViews() {
		// Drawable alpha runs from 0 to 255, so 150 leaves the bar background partly transparent.
		ll_line.getBackground().setAlpha(150);
		sv_title.smoothScrollTo(0, 0);
		iv_return.setOnClickListener(this);
		btn_jia.setOnClickListener(this);
		btn_jian.setOnClickListener(this);
		ll_rootCart.setOnClickListener(this);
		ll_cart.setOnClickListener(this);
		ll_buy.setOnClickListener(this);
		iv_coll.setOnClickListener(this);
		ll_khdp.setOnClickListener(this);
	}

	class ShopingContextAdapter extends BaseAdapter {
		private Activity context;
		private String[] images;

		public ShopingContextAdapter(Context context, String[] images) {
			// The cast means the context passed in must be an Activity; any other Context throws a
			// ClassCastException.
			this.context = (Activity) context;
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object getItem(int position) {
			return images[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.shop_shoping_info_item, null);
				holder.img = (ImageView) convertView
						.findViewById(R.id.iv_shoping_info_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each row is sized SCREEN_W by SCREEN_W + 40, and its image is loaded at that same
			// size; for a 720-wide screen that is 720×760. It uses the outer activity's
			// finalBitmap.
			ViewManager.setLayoutParams(holder.img,
					BaseActivity.SCREEN_W,
					BaseActivity.SCREEN_W + 40);
			finalBitmap.display(holder.img,
					"http://203.0.113.10/dt/"+images[position]+"_min.jpg",
					BaseActivity.SCREEN_W,
					BaseActivity.SCREEN_W + 40);
			return convertView;
		}

		class ViewHolder {
			ImageView img;
		}
	}
}
