/*
 * Hosts a goods list screen: GoodsListFragment fills the main frame and a SlidingMenu attached to
 * the activity carries RightFragment as its menu. init copies the launching Intent's filter extras
 * (typeId, isHot, shopId, brand) into static fields, so they outlive this instance, and uses "0"
 * as the type when none was sent. A click on one of the sort layouts records the chosen order and
 * resets paging to page one. A click on the filter label opens or closes the secondary menu. The
 * inner adapter turns each GoodsInfo into a row with thumbnail, prices and points, and a tap on
 * the row or its cart icon opens details or a buy popup.
 */
package com.raldania.ditan.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldw.music.slidemenu.SlidingMenu;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.loginAndRegist.RightFragment;
import com.raldania.ditan.shop.fragments.GoodsListFragment;
import com.raldania.ditan.util.BuyPopupWindowTools;
import com.raldania.ditan.util.DensityUtil;
import com.raldania.ditan.util.HandlerButton;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.PullableListView;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for its own clicks: the filter label and the three sort layouts registered in initViews
 * all route to onClick.
 */
public class ShopShopingList extends FragmentActivity implements
		View.OnClickListener {
	private GoodsListFragment goodsListFragment;

	/**
	 * 右部菜单
	 */
	private RightFragment _RightFragment;
	/**
	 * 侧滑菜单工具
	 */
	public SlidingMenu _SlidingMenu;
	private TextView tv_shaixuan;
	private FinalHttp finalHttp;
	/**
	 * Raw Intent extras as received; only the static copy of typeId gets a default.
	 */
	private String typeId, isHot, shopId, etkey, brand;
	private LinearLayout ll_price, ll_zonghe, ll_xiaoliang, ll_parent;
	private HandlerButton handlerButton;
	/**
	 * 未选择的颜色
	 */
	private int unselectedColor;
	/**
	 * 已选择的颜色
	 */
	private int selectedColor;
	/**
	 * Sort codes stored in ORDER; ORDER starts at ZONGHE, code 1.
	 */
	private int ZONGHE = 1, PRICE = 2, XIAOLIANG = 3;
	private int ORDER = 1;
	/**
	 * Button group passed to HandlerButton.handleButton together with the clicked layout to update
	 * the selection colors.
	 */
	private ArrayList mButtons = new ArrayList();
	private EditText et_key;
	/**
	 * Static copies of the filter extras, overwritten by each new instance's init; typeid falls
	 * back to "0" when no typeId was sent, while the others may be null.
	 */
	public static String typeid, isHots, shops, brands;
	private PullToRefreshLayout refresh_view;
	private PullableListView lv_content_view;
	// 是否是刷新
	private boolean isRefresh;
	// 当前页，总页数
	private int pageCount, currentPage;
	/**
	 * Row data shared with the adapter built in initViews; getView reads this list directly, so it
	 * must be the same object that is passed to the adapter.
	 */
	private List<GoodsInfo> allDatas = new ArrayList<GoodsInfo>();
	private ShopingListAdapter shopingListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_main);
		goodsListFragment = new GoodsListFragment();
		_RightFragment = new RightFragment();
		
		// The tag lets the fragment be found again by name through the fragment manager.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_main, goodsListFragment, "GoodsListFragment").commit();

		// Configured here before init runs; initSlidingMenu later reuses this same instance
		// instead of creating one.
		_SlidingMenu = new SlidingMenu(this);
		_SlidingMenu.setTouchModeAbove(0);
		// 设置左右滑菜单
		_SlidingMenu.setMode(1);
		// 设置阴影宽度
		_SlidingMenu.setShadowWidth(0);
		// 设置阴影图片
		_SlidingMenu.setShadowDrawable(R.drawable.shadow);
		// This is integer division: a width of 1080 gives
		// an offset of 216.
		_SlidingMenu.setBehindOffset(DensityUtil.getWidth(this) / 5);
		// 设置滑动时菜单的是否淡入淡出
		_SlidingMenu.setFadeDegree(0.35f);
		// 将侧滑菜单附加到当前Activity
		_SlidingMenu.attachToActivity(this, 1);
		// 为侧滑菜单设置布局
		_SlidingMenu.setMenu(R.layout.right_menu_layout);
		// add the Fragment
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.rightMenu, _RightFragment, "RightFragment").commit();
		// Runs after both fragment transactions are committed; it only reads extras and sets
		// colors, and looks up no views.
		init();
	}

	private void init() {
		finalHttp = MyApplication.getInstance().getFinalHttp();
		typeId = getIntent().getStringExtra("typeId");
		// Null when the Intent has no typeId extra; the static copy then becomes "0" while the
		// instance field stays null.
		if(typeId == null){
			typeid = "0";
		}else {
			typeid = typeId;
		}
		Log.e("typeId",""+typeId);
		isHot = getIntent().getStringExtra("isHot");
		shopId = getIntent().getStringExtra("shopId");
		etkey = getIntent().getStringExtra("etkey");
		brand = getIntent().getStringExtra("brand");
		brands = brand;
		isHots = isHot;
		shops = shopId;
		Log.e("接收shopId",""+shopId);
		Log.e("brand","sssss"+brand);
		// The selected and unselected colors are set here, so they are in place before onClick
		// first calls handleButton.
		handlerButton = new HandlerButton(ShopShopingList.this);
		selectedColor = getResources().getColor(R.color.home_textcolor0);
		unselectedColor = getResources().getColor(R.color.home_textcolor2);
		handlerButton.setSelectedAndUnselectedColor(selectedColor,
				unselectedColor);
	}

	public void initViews() {
		tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		ll_zonghe = (LinearLayout) findViewById(R.id.ll_zonghe);
		ll_xiaoliang = (LinearLayout) findViewById(R.id.ll_xiaoliang);
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		et_key = (EditText) findViewById(R.id.et_key);
		lv_content_view = (PullableListView) findViewById(R.id.lv_content_view);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		shopingListAdapter = new ShopingListAdapter(ShopShopingList.this,allDatas);
		lv_content_view.setAdapter(shopingListAdapter);
		tv_shaixuan.setOnClickListener(this);
		ll_price.setOnClickListener(this);
		ll_zonghe.setOnClickListener(this);
		ll_xiaoliang.setOnClickListener(this);
		initSlidingMenu();
	}

	@Override
	public void onClick(View v) {
		// Compared by reference, so this matches only the exact label found in initViews; every
		// other registered click is one of the sort layouts.
		if (v == tv_shaixuan) {
			if (!_SlidingMenu.isSecondaryMenuShowing()) {
				// 显示侧滑菜单
				_SlidingMenu.showSecondaryMenu();
			} else {

				// 隐藏侧滑菜单
				_SlidingMenu.showContent();

			}
		} else {
			// A new sort order restarts from the first page and flags the next load as a refresh
			// rather than an append.
			isRefresh = true;
			currentPage = 1;
			// 记录排序方式
			switch (v.getId()) {
			// Each case maps a sort layout to its code; an unmatched id leaves ORDER unchanged,
			// though handleButton below still casts the view to LinearLayout.
			case R.id.ll_price:
				ORDER = PRICE;
				break;
			case R.id.ll_zonghe:
				ORDER = ZONGHE;
				break;
			case R.id.ll_xiaoliang:
				ORDER = XIAOLIANG;
				break;
			}
			// 更新按钮的选中状态
			handlerButton.handleButton((LinearLayout) v, mButtons);
		}
	}

	private void initSlidingMenu() {
		// onCreate already attached the menu with its layout and fragment; that one is kept.
		if (_SlidingMenu == null) {
			_RightFragment = new RightFragment();
			_SlidingMenu = new SlidingMenu(this);
		}
		// Repeats the mode and touch-mode values already set in onCreate, so calling this again
		// does not change how the menu behaves.
		_SlidingMenu.setMode(1);
		_SlidingMenu.setTouchModeAbove(0);
	}


	/**
	 * Adapter over GoodsInfo rows; getCount and getItem read the list given to the constructor,
	 * while getView reads the outer allDatas.
	 */
	class ShopingListAdapter extends BaseAdapter {
		private Context context;
		private List<GoodsInfo> list;
		/**
		 * Shared loader from MyApplication, used to fetch and display each row's thumbnail.
		 */
		private FinalBitmap finalBitmap;

		public ShopingListAdapter(Context context, List<GoodsInfo> goods) {
			this.context = context;
			this.list = goods;
			finalBitmap = MyApplication.getInstance().getFinalBitmap();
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
			// The row id is just the position, so ids shift whenever the list contents change.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the child views once per new row; later calls reuse the holder
			// stored in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.shop_shoping_list_item, null);
				holder.iv_shoping_img = (ImageView) convertView
						.findViewById(R.id.iv_shoping_img);
				holder.tv_shoping_name = (TextView) convertView
						.findViewById(R.id.tv_shoping_name);
				holder.tv_shoping_money = (TextView) convertView
						.findViewById(R.id.tv_shoping_money);
				holder.tv_shoping_befor_money = (TextView) convertView
						.findViewById(R.id.tv_shoping_befor_money);
				holder.tv_point = (TextView) convertView
						.findViewById(R.id.tv_point);
				holder.iv_addCart = (ImageView) convertView
						.findViewById(R.id.iv_addCart);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reads the outer allDatas, not list; the two refer to the same list only when the
			// adapter is built from allDatas, as in initViews.
			GoodsInfo goodsInfo = allDatas.get(position);
			// The image box is a third of the screen width minus 20 pixels, and its height is
			// three quarters of that: a width of 1080 gives (1080-20)/3 = 353 wide and 353*3/4 =
			// 264 high, all in integer division.
			ViewManager
					.setReLayoutParams(
							holder.iv_shoping_img,
							(DensityUtil.getWidth((Activity) context) - 20) / 3,
							((DensityUtil.getWidth((Activity) context) - 20) / 3) * 3 / 4);
			
			
			// The thumbnail path is appended to the fixed server prefix and requested at the same
			// size the view was just given.
			finalBitmap.display(
					holder.iv_shoping_img,
					"http://203.0.113.10/dt/" + goodsInfo.getThumbnail(),
					(DensityUtil.getWidth((Activity) context) - 20) / 3,
					((DensityUtil.getWidth((Activity) context) - 20) / 3) * 3 / 4);
			holder.tv_shoping_name.setText(goodsInfo.getName());
			holder.tv_shoping_money.setText("￥"
					+ StringUtil.formatNumber(goodsInfo.getRetailPrice(),2));
			holder.tv_shoping_befor_money.setText("￥"
					+ StringUtil.formatNumber(goodsInfo.getMarketPrice(),2));
			// setFlags replaces the paint's whole flag set with strike-through plus anti-alias, so
			// the market price shows crossed out.
			holder.tv_shoping_befor_money.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.tv_point.setText("送" + goodsInfo.getIntegral() + "积分");
			// 支持跳转

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every row sends the activity's shopId extra, not an id from its own
					// GoodsInfo, so all rows open the details screen with the same value.
					Intent intent = new Intent(context,
							ShopShopingInfo.class);
					intent.putExtra("shopId",shopId);
					Log.e("shopIdinglist",""+shopId);
					context.startActivity(intent);
				}
			});

			// 购物车
			holder.iv_addCart.setFocusable(false);
			// The cart icon is made non-focusable just above so it does not take focus from the
			// row, which keeps the row's own click working. Its click opens the buy popup for this
			// position's item, anchored to ll_parent.
			holder.iv_addCart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BuyPopupWindowTools cartPopupWindowTools = new BuyPopupWindowTools(
							context, "1", allDatas.get(position),
							null);
					cartPopupWindowTools.showAtLocation(ll_parent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds one row's child views, so getView looks them up only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView iv_shoping_img,iv_addCart;
		TextView tv_shoping_name, tv_shoping_money, tv_shoping_befor_money,
				tv_point;
	}
}
