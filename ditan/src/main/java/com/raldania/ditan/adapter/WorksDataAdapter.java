/*
 * Lists favorited works, each row with an image, two lines of text and a checkbox. Checked state
 * is kept in a static map from position to Boolean, and each constructor replaces that map with an
 * all-false one. Tapping a row opens CompetitionOtherWorksInfo for that work. Checking a box
 * stores its position in the static positions field, sets PerCenterMyFavorites.TYPE to "works" and
 * shows that screen's delete icon; unchecking hides the icon.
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
import com.raldania.ditan.competition.CompetitionOtherWorksInfo;
import com.raldania.ditan.entity.WorksData;
import com.raldania.ditan.perCenter.PerCenterMyFavorites;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.ViewManager;
import com.dalvatra.FinalBitmap;

import java.util.HashMap;
import java.util.List;

/**
 * 收藏中作品的Adapter
 */
public class WorksDataAdapter extends BaseAdapter {
	private List<WorksData> alllist;
	private Context context;
	private FinalBitmap finalBitmap;
	private int sCREEN_W, sCREEN_H;
	/**
	 * Static, so it is shared by every instance; keys are row positions from 0 to size-1.
	 */
	public static HashMap<Integer, Boolean> isSelected;
	public static String cId;
	public static int positions;

	public WorksDataAdapter(Context context, List<WorksData> datas) {
		super();
		this.alllist = datas;
		this.context = context;
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		sCREEN_W = context.getResources().getDisplayMetrics().widthPixels;
		sCREEN_H = context.getResources().getDisplayMetrics().heightPixels;
		isSelected = new HashMap<Integer, Boolean>();
		initMap();
	}

	/**
	 * Needs a non-null list. It seeds one false entry per current row; getView unboxes
	 * get(position), so any row added later also needs an entry or it throws NullPointerException.
	 */
	public void initMap() {
		for (int i = 0; i < alllist.size(); i++) {
			getIsSelected().put(i, false);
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_favorites_works_item, null);
			viewHolder.tv_works_info = (TextView) convertView
					.findViewById(R.id.tv_works_info);
			viewHolder.tv_works_persion = (TextView) convertView
					.findViewById(R.id.tv_works_persion);
			viewHolder.iv_works_img = (ImageView) convertView
					.findViewById(R.id.iv_works_img);
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 点击跳转到该图片的详细界面
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CompetitionOtherWorksInfo.class);
				intent.putExtra("id", alllist.get(position).getId());
				// The type "3" and the compId sent as newsId tell the details screen which kind of
				// entry it is opening.
				intent.putExtra("type", "3");
				intent.putExtra("position", position);
				intent.putExtra("state", alllist.get(position).getState());
				intent.putExtra("newsId", alllist.get(position).getCompId());
				Log.e("传的数据:", alllist.get(position).getState());
				context.startActivity(intent);
			}
		});
		// Width is a third of the screen less 20 px, and height is three quarters of that; for
		// example, 1080 gives 353 wide and 353*3/4 = 264 tall.
		ViewManager.setReLayoutParams(viewHolder.iv_works_img,
				(sCREEN_W - 20) / 3, (((sCREEN_W - 20) / 3) * 3) / 4);
		finalBitmap.display(viewHolder.iv_works_img, "http://203.0.113.10/dt/"
				+ alllist.get(position).getImage(), (sCREEN_W - 20) / 3,
				(((sCREEN_W - 20) / 3) * 3) / 4);
		viewHolder.tv_works_info.setText(alllist.get(position).getContent());
		viewHolder.tv_works_persion.setText(alllist.get(position).getTitle());
		// 先去掉监听再按记录的状态勾选，旧监听和本行监听都不会被触发
		viewHolder.cb.setOnCheckedChangeListener(null);
		viewHolder.cb.setChecked(getIsSelected().get(position));
		// 设置CheckBox监听
		viewHolder.cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each check overwrites positions, so only the last checked row is kept
						// there. Any uncheck hides the delete icon even while other boxes stay
						// checked.
						if (isChecked) {
							WorksDataAdapter.positions = position;
							PerCenterMyFavorites.TYPE = "works";
							PerCenterMyFavorites.iv_user_delete
									.setVisibility(View.VISIBLE);
						} else {
							PerCenterMyFavorites.iv_user_delete.setVisibility(View.GONE);
						}
						Log.e("Adapter","cid:"+alllist.get(position).getcId());
						Log.e("Adapter","position:"+position);
						// Writes the new state back so the row shows it again when its view is
						// rebound.
						getIsSelected().put(position, isChecked);
					}
				});
		return convertView;
	}

	class ViewHolder {
		TextView tv_works_info, tv_works_persion;
		ImageView iv_works_img;
		CheckBox cb;

	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the map for all instances, since the field is static.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		WorksDataAdapter.isSelected = isSelected;
	}

}
