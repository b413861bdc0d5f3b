/*
 * Feeds a ViewFlow preview with one full-size ImageView per ImageItem. Each picture is loaded from
 * its local file path through the application's shared FinalBitmap, passing the screen size given
 * to the constructor. Positions double as item ids.
 */
package com.raldania.ditan.view.imagechoose;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldania.ditan.util.MyApplication;
import com.dalvatra.FinalBitmap;

import java.util.List;

/**
 * 预览页ViewFlow的适配器：每页一张全屏图片
 */
public class ImagePreviewAdapter extends BaseAdapter {
	private Context context;
	private List<ImageItem> data;
	private int screenW, screenH;
	private FinalBitmap finalBitmap;

	public ImagePreviewAdapter(Context context, List<ImageItem> data, int screenW, int screenH) {
		this.context = context;
		this.data = data;
		this.screenW = screenW;
		this.screenH = screenH;
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when one is given. ViewFlow's reset always passes null, so each page
		// there gets a new ImageView.
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(context);
			// These params are kept by ViewFlow, so each preview fills the page; FIT_CENTER shows
			// the whole picture on a black background.
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setBackgroundColor(Color.BLACK);
		}
		finalBitmap.display(img, "file://" + data.get(position).imagePath, screenW, screenH);
		return img;
	}
}
