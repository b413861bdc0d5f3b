/*
 * Shows goods rows from a list of PerCenterMyOrdersShopingEntity, each with an image resource and
 * five text fields bound straight from the entity. getView inflates
 * per_centermy_orders_shoping_item once per row view and caches its views in a ViewHolder stored
 * in the tag. insertData builds the fixed five-item list that PerCenterMyOrdersAdapter nests
 * inside each order row.
 */
package com.raldania.ditan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.PerCenterMyOrdersShopingEntity;

import java.util.ArrayList;

public class PerCenterMyOrdersShopingAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PerCenterMyOrdersShopingEntity> list; 
	public PerCenterMyOrdersShopingAdapter(Context context, ArrayList<PerCenterMyOrdersShopingEntity> list){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row view gets a holder saved in its tag; a recycled one reuses it, so the lookups
		// by id run once per view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.per_centermy_orders_shoping_item, null);
			holder.buy_shoping_img = (ImageView) convertView
					.findViewById(R.id.buy_shoping_img);
			holder.buy_shoping_name = (TextView) convertView
					.findViewById(R.id.buy_shoping_name);
			holder.buy_shoping_money = (TextView) convertView
					.findViewById(R.id.buy_shoping_money);
			holder.buy_shoping_num = (TextView) convertView
					.findViewById(R.id.buy_shoping_num);
			holder.buy_shoping_allmoney = (TextView) convertView
					.findViewById(R.id.buy_shoping_allmoney);
			holder.buy_shoping_time = (TextView) convertView
					.findViewById(R.id.buy_shoping_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image comes from an int resource id set as the background, not a loaded URL.
		holder.buy_shoping_img.setBackgroundResource(list.get(position).getBuy_shoping_img());
		holder.buy_shoping_name.setText(list.get(position).getBuy_shoping_name());
		// Money, count, time and subtotal are shown as ready-made strings; the adapter does no
		// arithmetic on them.
		holder.buy_shoping_money.setText(list.get(position).getBuy_shoping_money());
		holder.buy_shoping_num.setText(list.get(position).getBuy_shoping_num());
		holder.buy_shoping_time.setText(list.get(position).getBuy_shoping_time());
		holder.buy_shoping_allmoney.setText(list.get(position).getBuy_shoping_allmoney());
		
		return convertView;
	}

	class ViewHolder {
		ImageView buy_shoping_img;
		TextView buy_shoping_name, buy_shoping_money, buy_shoping_num,
				buy_shoping_time, buy_shoping_allmoney;

	}
	
	  /**
	   * Builds a new list on each call with five identical entries; the subtotal text 46 equals
	   * the price 23 times the count 2, all written as fixed strings.
	   */
	  public static ArrayList<PerCenterMyOrdersShopingEntity> insertData() {
	    	ArrayList<PerCenterMyOrdersShopingEntity> list=new ArrayList<PerCenterMyOrdersShopingEntity>();
	    	for (int i = 0; i < 5; i++) {
	    		PerCenterMyOrdersShopingEntity data=new PerCenterMyOrdersShopingEntity();
	    		data.setBuy_shoping_name("大湖100%橙汁255ml美味多一点，健康每一天");
	    		data.setBuy_shoping_money("￥23.0元");
	    		data.setBuy_shoping_num("数量：2件");
	    		data.setBuy_shoping_time("2014-01-01  13:34:13");
	    		data.setBuy_shoping_allmoney("小计：46元");
	    		list.add(data);
			}
	    	return list;
		}
}
