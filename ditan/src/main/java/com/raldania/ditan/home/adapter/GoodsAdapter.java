/*
 * Adapts a list of GoodsInfo for the favorites screen, showing an image, names and a discount
 * price beside a struck-through retail price. Selection lives in the static isSelected map, keyed
 * by position and filled with false by initMap, so building a new adapter resets state that other
 * classes read. Tapping a row opens ShopShopingInfo for that item. Checking a box records the
 * position in the static positions field and shows the favorites delete icon.
 */
package com.raldania.ditan.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.perCenter.PerCenterMyFavorites;
import com.raldania.ditan.shop.ShopShopingInfo;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.ViewManager;
import com.dalvatra.FinalBitmap;

import java.util.HashMap;
import java.util.List;

/**
 * 商店商品适配器
 * 
 */
public class GoodsAdapter extends BaseAdapter {

	/** 上下文坏境变量 */
	private Context context;
	public static String cId;

	private List<GoodsInfo> alllist;
	String shopId;
	/**
	 * Position of the row checked most recently; it is static, so it is shared by every adapter
	 * instance.
	 */
	public static int positions;
	/** 各条目的选中状态 */
	public static HashMap<Integer, Boolean> isSelected;
	private int sCREEN_W, sCREEN_H;
	private FinalBitmap finalBitmap;
	private boolean selectable;

	public GoodsAdapter(Context context, List<GoodsInfo> allDatas) {
		this.alllist = allDatas;
		this.context = context;
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		sCREEN_W = context.getResources().getDisplayMetrics().widthPixels;
		sCREEN_H = context.getResources().getDisplayMetrics().heightPixels;

		// Replaces any map held by an earlier adapter, because the field is static.
		isSelected = new HashMap<Integer, Boolean>();

		// 数据没有更新之前全都设置为false,即未选中状态
		initMap();

	}
	/**
	 * Puts false for each index from 0 to size-1. Positions beyond the size at call time get no
	 * entry, and getView needs an entry for every position it binds.
	 */
	public void initMap() {
		for (int i = 0; i < alllist.size(); i++) {
			// false未选中
			getIsSelected().put(i, false);
		}
	}
	@Override
	public int getCount() {
		return alllist == null ? 0 : alllist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the GoodsInfo at that position.
		return position;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.per_centermy_favorites_title_item, null);
			holder.fav_shop_name = (TextView) convertView
					.findViewById(R.id.fav_shop_name); // 商店名称
			holder.shoping_info = (TextView) convertView
					.findViewById(R.id.shoping_info); // 商品描述

			holder.shopingDealsMoney = (TextView) convertView
					.findViewById(R.id.shoping_deals_money); // 商品的价格文本
			holder.shopingMoney = (TextView) convertView
					.findViewById(R.id.shoping_money); // 商品的默认价格
			holder.buy_shoping_img = (ImageView) convertView
					.findViewById(R.id.buy_shoping_img);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb); // 选择复选框

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 复用的条目也要绑定当前位置
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShopShopingInfo.class);
				// The intent carries the whole GoodsInfo as goodsInfo and its user id as shopId.
				intent.putExtra("goodsInfo",
						alllist.get(position));
				intent.putExtra("shopId", alllist.get(position).getUserId());
				 Log.e("", shopId);

				context.startActivity(intent);

			}
		});
		// The image width is a third of the screen less 20 px, and the height is three quarters of
		// that, using integer division. A 1080 px screen gives 1060/3 = 353, then 353*3/4 = 264.
		ViewManager.setReLayoutParams(holder.buy_shoping_img,
				(sCREEN_W - 20) / 3, (sCREEN_W - 20) / 3 * 3 / 4);
		finalBitmap.display(holder.buy_shoping_img, "http://203.0.113.10/dt/"
				+ alllist.get(position).getImage(),
				(sCREEN_W - 20) / 3, (sCREEN_W - 20) / 3 * 3 / 4); 
		holder.fav_shop_name.setText(alllist.get(position)
				.getData1());
		// Overwritten on each bind, so shopId holds the id of the row bound most recently.
		shopId = alllist.get(position).getId();
		holder.shopingDealsMoney
				.setText("￥" + alllist.get(position).getDiscountPrice() + "元"); 
		holder.shopingMoney
				.setText("￥" + alllist.get(position).getRetailPrice() + "元"); 
		// setFlags replaces the paint's flags with only strike-through and anti-alias.
		holder.shopingMoney.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.shoping_info.setText(alllist.get(position).getName());

		// Each bind installs a fresh listener, so the position written to isSelected is the
		// position this row now shows. The row's check is set from isSelected before it is installed.
		holder.cb.setOnCheckedChangeListener(null);
		holder.cb.setChecked(isSelected.get(position));
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking any row hides the delete icon even if other rows stay checked, and
				// positions keeps the last checked position.
				if (isChecked == true) {
					positions = position;
					PerCenterMyFavorites.TYPE = "goods";
					PerCenterMyFavorites.iv_user_delete.setVisibility(View.VISIBLE);
				
				} else {
					PerCenterMyFavorites.iv_user_delete.setVisibility(View.GONE);
			
				}
				Log.e("goodsAdapter", "position:" + position);
				isSelected.put(position, isChecked);
			}
		});

		return convertView;
	}

	/**
	 * 
	 * 1.定义了一个公共ViewHolder去封装控件 优点：省去了每次都从Xml文件中读取和寻找控件
	 */
	class ViewHolder {
		TextView fav_shop_name, shopingMoney, shoping_info, shopingDealsMoney; // 商店名称,商品默认价格,商品描述文本,商品价格
		ImageView buy_shoping_img; // 商品图片
		CheckBox cb;

	}
	/**
	 * Static accessors. setIsSelected swaps in a caller's map, which getView then reads for every
	 * row.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {

		return isSelected;
	}
	public static void setIsSelected(HashMap<Integer, Boolean> isSelecteds) {
		isSelected = isSelecteds;
	}

}
