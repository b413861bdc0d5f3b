/*
 * Shows top-level categories as rows, each with the category name, a square icon and a nested grid
 * of its subcategories. getView reuses each row through a ViewHolder kept in the view's tag, loads
 * the icon through the app-wide FinalBitmap, and then gives the row's grid a new
 * TypeInfoAdapterSubGridAdapter. That child adapter gets the whole top-level list and this row's
 * subtypes, so a tapped subcategory can pass the full list on. The context must be an Activity.
 */
package com.raldania.ditan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.Classify;
import com.raldania.ditan.util.DensityUtil;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.ViewManager;
import com.dalvatra.FinalBitmap;

import java.util.List;

public class TypeInfoAdapter extends BaseAdapter {
	private List<Classify> allDatas;
	private FinalBitmap finalBitmap;
	private Activity context;
	private int[] colors={Color.rgb(255, 66, 66),Color.rgb(142, 118, 204),Color.rgb(254, 116, 175),
			Color.rgb(66, 161, 255)};

	public TypeInfoAdapter(Context context, List<Classify> allDatas) {
		super();
		this.allDatas = allDatas;
		// The cast throws ClassCastException if the adapter is built with a non-Activity context
		// such as the application context.
		this.context = (Activity) context;
		finalBitmap=MyApplication.getInstance().getFinalBitmap();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked to index it.
		return allDatas==null?0:allDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the Classify, so callers must index allDatas
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, R.layout.typeinfoadapter_item, null);
			viewHolder.gv_subcontent=(GridView) convertView.findViewById(R.id.gv_subcontent);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.iv_photo=(ImageView) convertView.findViewById(R.id.iv_photo);
			viewHolder.ll_parent=(LinearLayout) convertView.findViewById(R.id.ll_parent);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}

		Classify classify=allDatas.get(position);
		viewHolder.tv_name.setText(classify.getName());
		// The icon side is a sixth of the screen width less 20 px; for example, a width of 1080
		// gives 1060/6 = 176 px square.
		ViewManager.setLayoutParams(viewHolder.iv_photo, (DensityUtil.getWidth(context)-20)/6,(DensityUtil.getWidth(context)-20)/6);
		// The icon path is appended to a fixed server base URL, and the same size is passed so the
		// decoded bitmap matches the view.
		finalBitmap.display(viewHolder.iv_photo, "http://203.0.113.10/dt/"+classify.getIcon(), (DensityUtil.getWidth(context)-20)/6,(DensityUtil.getWidth(context)-20)/6);
		// A fresh adapter is needed on every bind because a recycled row may still hold another
		// category's subtypes.
		TypeInfoAdapterSubGridAdapter subGridAdapter=new TypeInfoAdapterSubGridAdapter(context,allDatas,allDatas.get(position).getSubType());
		viewHolder.gv_subcontent.setAdapter(subGridAdapter);
		return convertView;
	}

	class ViewHolder {
		GridView gv_subcontent;
		TextView tv_name;
		ImageView iv_photo;
		LinearLayout ll_parent;
	}
}
