/*
 * Shows one category's subtypes as a grid of text cells. Tapping a cell opens ShopShopingList with
 * that subtype's id, the full parent category list, isHot "0", the shop id taken from
 * ShopHomeFragment's static field, and an empty search key and brand. The constructor casts both
 * lists to ArrayList, so callers must pass ArrayLists. The parent list is sent through the
 * Intent's Serializable overload, so its Classify elements must be serializable at runtime.
 */
package com.raldania.ditan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.Classify;
import com.raldania.ditan.shop.ShopShopingList;
import com.raldania.ditan.shop.fragments.ShopHomeFragment;
import com.raldania.ditan.util.DensityUtil;
import com.raldania.ditan.util.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class TypeInfoAdapterSubGridAdapter extends BaseAdapter {
	private ArrayList<Classify> allDatas;
	private ArrayList<Classify> parentDatas;
	/**
	 * Never reassigned here, so every launch sends "0".
	 */
	private String isHot="0";
	private Activity context;

	public TypeInfoAdapterSubGridAdapter(Context context, List<Classify> parentDatas, List<Classify> allDatas) {
		super();
		this.context = (Activity) context;
		this.allDatas = (ArrayList<Classify>) allDatas;
		this.parentDatas = (ArrayList<Classify>) parentDatas;
	}

	@Override
	public int getCount() {
		return allDatas==null?0:allDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, R.layout.simple_text, null);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Cell width is the screen width minus 35 px and minus a quarter of the width, split three
		// ways; for example, 1080 gives (1080-35-270)/3 = 258 px.
		ViewManager.setLayoutParams(viewHolder.tv_name, (DensityUtil.getWidth(context)-35-DensityUtil.getWidth(context)/4)/3, ViewGroup.LayoutParams.WRAP_CONTENT);
		viewHolder.tv_name.setTextSize(14f);
		// The listener is replaced on each bind so that the captured position belongs to the row
		// currently shown, not to the row the recycled view first held.
		viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ShopShopingList.class);
				intent.putExtra("typeId", allDatas.get(position).getId());
				// Because of the cast in the constructor, ArrayList is passed as a Serializable
				// extra.
				intent.putExtra("subTypeList", parentDatas);
				intent.putExtra("isHot", isHot);
				intent.putExtra("shopId", ShopHomeFragment.shopId);
				intent.putExtra("etkey", "");
				intent.putExtra("brand", "");
				Log.e("Type userId:",ShopHomeFragment.shopId);
				Log.e("Type isHot:",isHot);
				Log.e("Type typeId:",allDatas.get(position).getId());
				context.startActivity(intent);
			}
		});

		// The text is set after the listener, and both read the same position.
		viewHolder.tv_name.setText(allDatas.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}

}
