/*
 * Adapts a list of maps to image rows, each showing the item's "image" entry appended to a fixed
 * server path. The row's ImageView is kept as the view tag, so recycled rows skip findViewById.
 * Each bind asks FinalBitmap for a bitmap sized to the screen width and half that height.
 */
package com.raldania.ditan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldania.ditan.R;
import com.raldania.ditan.util.MyApplication;
import com.dalvatra.FinalBitmap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 店铺首页顶部轮播图（shopIndex的topData，每项取image）
 */
public class Adapter_ViewFlow_HeadImg extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> list;
	private LayoutInflater inflater;
	private FinalBitmap finalBitmap;
	private int screenW;

	public Adapter_ViewFlow_HeadImg(ArrayList<HashMap<String, Object>> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		// The screen width is read once at construction and then reused for every row.
		screenW = context.getResources().getDisplayMetrics().widthPixels;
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
		ImageView img;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shouyeflowbg_item, null);
			img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(img);
		} else {
			img = (ImageView) convertView.getTag();
		}
		// A missing "image" entry turns into the text "null" in the url. The height is half the
		// width, so 1080 gives 540, and the loader keys its cache on the url and both sizes.
		finalBitmap.display(img, "http://203.0.113.10/dt/" + list.get(position).get("image"), screenW, screenW / 2);
		return convertView;
	}
}
