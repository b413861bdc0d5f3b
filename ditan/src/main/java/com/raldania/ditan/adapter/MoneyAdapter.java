/*
 * Shows goods rows with a thumbnail, name, retail price, struck-through market price and bonus
 * points. Tapping a row opens ShopShopingInfo with the goods item and its id. Tapping the cart
 * icon builds a BuyPopupWindowTools popup shown over ll_parent, which the constructor finds once
 * in the view the caller passes in. The context is cast to Activity in the constructor, so any
 * other Context throws ClassCastException there. That Activity is used later for the screen width
 * and for starting activities.
 */
package com.raldania.ditan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.shop.ShopShopingInfo;
import com.raldania.ditan.util.BuyPopupWindowTools;
import com.raldania.ditan.util.DensityUtil;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.dalvatra.FinalBitmap;

import java.util.List;

@SuppressWarnings("deprecation") 
public class MoneyAdapter extends BaseAdapter {

	private List<GoodsInfo> allDatas;  //数据源
	/**
	 * Kept as an Activity because DensityUtil.getWidth and startActivity are both called on it.
	 */
	private Activity context;  //上下文
	/**
	 * Anchor for the cart popup. It is taken from the caller's view, not from the rows, so it is
	 * null when that view has no R.id.ll_parent.
	 */
	private LinearLayout ll_parent;  //父布局
	private FinalBitmap finalBitmap; //图片处理

	public MoneyAdapter(Context context,View inflate,List<GoodsInfo> allDatas){
		this.context=(Activity) context;
		this.allDatas=allDatas;
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		ll_parent = (LinearLayout) inflate.findViewById(R.id.ll_parent);
	}

	@Override
	public int getCount() {
		return allDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return	allDatas.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_shoping_list_item, null);
			holder.iv_shoping_img = (ImageView) convertView.findViewById(R.id.iv_shoping_img);   //商品图片
			holder.tv_shoping_name = (TextView) convertView.findViewById(R.id.tv_shoping_name);  //商品名称
			holder.tv_shoping_money = (TextView) convertView.findViewById(R.id.tv_shoping_money);  //商品售价
			holder.tv_shoping_befor_money = (TextView) convertView.findViewById(R.id.tv_shoping_befor_money);  //商品原价
			holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);  //积分
			holder.iv_addCart=(ImageView) convertView.findViewById(R.id.iv_addCart);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		GoodsInfo goodsInfo =allDatas.get(position);  //获取指定数据源
		// Box is a third of the screen width less 20 px at 4:3; a 1080 px screen gives 353 by 264.
		// The same numbers are computed again for display on the next line.
		ViewManager.setReLayoutParams(holder.iv_shoping_img, (DensityUtil.getWidth(context)-20)/3, ((DensityUtil.getWidth(context)-20)/3)*3/4);
		finalBitmap.display(holder.iv_shoping_img,"http://203.0.113.10/dt/"+goodsInfo.getThumbnail(),(DensityUtil.getWidth(context)-20)/3, ((DensityUtil.getWidth(context)-20)/3)*3/4);
		holder.tv_shoping_name.setText(goodsInfo.getName());
		holder.tv_shoping_money.setText("￥"+StringUtil.formatNumber(goodsInfo.getRetailPrice(), 2));
		holder.tv_shoping_befor_money.setText("￥"+StringUtil.formatNumber(goodsInfo.getMarketPrice(), 2));
		// setFlags replaces the paint's whole flag set with strike-through plus antialiasing. It
		// is applied on every bind because rows are recycled.
		holder.tv_shoping_befor_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //添加删除线
		holder.tv_point.setText("送"+goodsInfo.getIntegral()+"积分");
		// Rebuilt on every bind to capture this position, so a recycled row opens the goods it now
		// shows.
		convertView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, ShopShopingInfo.class);
				intent.putExtra("goodsInfo", allDatas.get(position));
				intent.putExtra("shopId", allDatas.get(position).getId());
				Log.e("商品ID", allDatas.get(position).getId()+"");
				context.startActivity(intent);
			}
		});
		// Keeps the cart icon from taking focus away from the row; the icon's own click listener
		// still fires.
		holder.iv_addCart.setFocusable(false);
		holder.iv_addCart.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//添加购物车
				BuyPopupWindowTools cartPopupWindowTools = new BuyPopupWindowTools(context,"1",allDatas.get(position),null);
				// Each tap builds a new popup for the tapped goods.
				cartPopupWindowTools.showAtLocation(ll_parent);
			}
		});
		return convertView;
	}
	class ViewHolder{
		ImageView iv_shoping_img;   //商品图片
		TextView tv_shoping_name;   //商品名称
		TextView tv_shoping_money;   //商品价格
		TextView tv_shoping_befor_money;   //商品原价
		TextView tv_point;   //积分
		ImageView iv_addCart;//添加购物车
	}
}
