/*
 * Turns a list of shop names into list rows for order confirmation, one row per name, each showing
 * its name in the shop_name text view. The list is kept by reference, so a caller that changes it
 * must then call notifyDataSetChanged.
 */
package com.raldania.ditan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldania.ditan.R;

import java.util.ArrayList;

/**
 * 确认订单：每行一个店铺名
 */
public class ShopingCarConfirmOrdersAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> shopNames;

	public ShopingCarConfirmOrdersAdapter(Context context, ArrayList<String> shopNames) {
		this.context = context;
		this.shopNames = shopNames;
	}

	@Override
	public int getCount() {
		return shopNames.size();
	}

	@Override
	public Object getItem(int position) {
		return shopNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids do not stay with a name when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; a recycled row is reused
			// and only its text is replaced.
			convertView = View.inflate(context, R.layout.shoping_car_confirm_orders_item, null);
		}
		((TextView) convertView.findViewById(R.id.shop_name)).setText(shopNames.get(position));
		return convertView;
	}
}
