/*
 * Lists favourite shops with an image, a company name and a check box, and keeps each row's check
 * state in a static map keyed by position. Tapping a row opens ShopActivity with that shop's
 * company name and user id. Checking a box stores the position, sets PerCenterMyFavorites.TYPE to
 * "store" and shows that screen's delete icon; unchecking a box hides the icon. Because the map
 * and fields are static, building a new adapter replaces the state left by any earlier one, and
 * the state can be read without an instance.
 */
package com.raldania.ditan.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.raldania.ditan.shop.ShopActivity;
import com.raldania.ditan.util.MyApplication;
import com.dalvatra.FinalBitmap;

import java.util.HashMap;
import java.util.List;

public class MyFavoritesAdapter extends BaseAdapter{
	private List<GoodsInfo> alllist;  //数据源
	private Context context;  //上下文
	private FinalBitmap finalBitmap;  //图片加载
	/**
	 * Maps each position to its checked state. getView unboxes the value, so a position with no
	 * entry throws NullPointerException.
	 */
	public static HashMap<Integer,Boolean> isSelected=null;   //用于存储多选框状态
	/**
	 * Last position that was checked; unchecking a box leaves it unchanged.
	 */
	public static int positions;  //选中的位置
	public static String cId;    //商品选中ID

	public MyFavoritesAdapter(Context context,List<GoodsInfo> allDatas){
		this.context=context;
		this.alllist=allDatas;
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		// A fresh map on every construction, so all rows start unchecked even if an earlier
		// adapter had checks.
		isSelected = new HashMap<Integer,Boolean>();
		initMap();  

	}
	/**
	 * Adds one false entry for each item present when called; rows added later have no entry.
	 */
	public void initMap(){  
		for(int i=0;i<alllist.size();i++){  
			getIsSelected().put(i,false);  
		}  
	} 

	@Override
	public int getCount() {
		return alllist == null ? 0 : alllist.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.per_center_favorites_item, null);
			holder.favorites_img = (ImageView) convertView.findViewById(R.id.favorites_img);
			holder.favorites_name = (TextView) convertView.findViewById(R.id.favorites_name);
			holder.cb=(CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Bound on every bind, so a recycled row opens the shop at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ShopActivity.class);
				intent.putExtra("shopName", alllist.get(position).getCompanyName());
				intent.putExtra("shopId", alllist.get(position).getUserId());
				context.startActivity(intent);
			}
		});

		finalBitmap.display(holder.favorites_img, "http://203.0.113.10/dt/"+alllist.get(position).getHeadImage());
		Log.e("tupian", "http://203.0.113.10/dt/"+alllist.get(position).getHeadImage());
		holder.favorites_name.setText(alllist.get(position).getCompanyName());
		// The listener is cleared before the stored state is restored, so restoring it fires neither
		// this row's listener nor the one left from the row's previous use.
		holder.cb.setOnCheckedChangeListener(null);
		holder.cb.setChecked(getIsSelected().get(position));
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  

			@Override  
			public void onCheckedChanged(CompoundButton buttonView,  
					boolean isChecked) {
				if (isChecked) {
					positions = position;
					PerCenterMyFavorites.TYPE = "store";
					PerCenterMyFavorites.iv_user_delete.setVisibility(View.VISIBLE);
				}else{
					PerCenterMyFavorites.iv_user_delete.setVisibility(View.GONE);
				}
				Log.e("myAdapter", "cid:"+alllist.get(position).getcId());								
				Log.e("myAdapter", "position:"+position);								
				// Stored under the captured position, so getView restores this state when the row
				// is redrawn or recycled.
				isSelected.put(position, isChecked);  
			}  
		});  

		return convertView;
	}
	class ViewHolder{
		ImageView favorites_img;  //收藏图片
		TextView favorites_name;    //收藏名称
		CheckBox cb;    //多选框
	}
	/**
	 * Exposes the same map that rows read and write; after setIsSelected swaps it, every row reads
	 * the new map on its next bind.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MyFavoritesAdapter.isSelected = isSelected;
	}
}
