/*
 * Lists per-store order summaries from a list of PerCenterMyOrdersEntity, binding shop name, money
 * line and promotion text on each call. Each new row view gets a nested ListView filled with
 * PerCenterMyOrdersShopingAdapter's fixed items and a buy_shop_info text that opens
 * PerCenterMyOrdersInfo. insertData builds five identical entities with fixed strings.
 */
package com.raldania.ditan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.PerCenterMyOrdersEntity;
import com.raldania.ditan.perCenter.PerCenterMyOrdersInfo;

import java.util.ArrayList;

public class PerCenterMyOrdersAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PerCenterMyOrdersEntity> list;
	public PerCenterMyOrdersAdapter(Context context,
			ArrayList<PerCenterMyOrdersEntity> list) {
		this.context = context;
		this.list = list;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.per_centermy_orders_item, null);
			holder.shop_name = (TextView) convertView
					.findViewById(R.id.shop_name);
			holder.shoping_monye = (TextView) convertView
					.findViewById(R.id.shoping_monye);
			holder.shop_huodong = (TextView) convertView
					.findViewById(R.id.shop_huodong);
			ListView shopingList = (ListView) convertView.findViewById(R.id.orders_shoping_list);
			// Set only when the row view is created, so recycled rows keep the same nested items;
			// only the three text fields are rebound per position.
			shopingList.setAdapter(new PerCenterMyOrdersShopingAdapter(context, PerCenterMyOrdersShopingAdapter.insertData()));
			convertView.setTag(holder);
			TextView buy_shop_info = (TextView) convertView
					.findViewById(R.id.buy_shop_info);
			// 点击查看订单详情
			buy_shop_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							PerCenterMyOrdersInfo.class);
					context.startActivity(intent);
				}
			});
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only these three fields change per position; everything else in the row comes from its
		// creation.
		holder.shop_name.setText(list.get(position).getShop_name());
		holder.shoping_monye.setText(list.get(position).getShoping_monye());
		holder.shop_huodong.setText(list.get(position).getShop_huodong());
		return convertView;
	}

	class ViewHolder {
		TextView shop_name, shoping_monye, shop_huodong;

	}
	
	  /**
	   * Builds a new list on each call holding five entities with identical text; the money line
	   * states 3 items, freight 0 and total 90 as plain strings.
	   */
	  public static ArrayList<PerCenterMyOrdersEntity> insertData() {
	    	ArrayList<PerCenterMyOrdersEntity> list=new ArrayList<PerCenterMyOrdersEntity>();
	    	for (int i = 0; i < 5; i++) {
	    		PerCenterMyOrdersEntity data=new PerCenterMyOrdersEntity();
	    		data.setShop_name("甜在心馒头旗舰店");
	    		data.setShoping_monye("共3件商品，运费0元，合计：90元");
	    		data.setShop_huodong("优惠政策：全场满1元包邮");
	    		list.add(data);
			}
	    	return list;
		}
}
