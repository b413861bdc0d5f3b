/*
 * Shows every ImageItem row stored in FinalDb full screen in a swipeable ViewFlow with a circle
 * indicator. init reads the display size, loads the rows once and hands both to
 * ImagePreviewAdapter.
 */
package com.raldania.ditan.view.imagechoose;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.raldania.ditan.R;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.SubActivity;
import com.raldania.ditan.view.CircleFlowIndicator;
import com.raldania.ditan.view.ViewFlow;
import com.dalvatra.FinalDb;

import java.util.List;

public class ImagePreview extends SubActivity {
	//屏幕高宽
	private int screenWidth;
	private int screenHeight;

	private List<ImageItem> data;

	//全屏显示当前图片
	private ViewFlow viewFlow;
	//CircleFlowIndicator指示器
	private CircleFlowIndicator indicator;

	private ImagePreviewAdapter adapter;

	//数据库
	private FinalDb finalDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_preview_layout);
		init();
	}

	@Override
	public void init() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		this.screenWidth  = metric.widthPixels;
		this.screenHeight = metric.heightPixels;
		
		finalDb  = MyApplication.getInstance().getFinalDb();
		// These are the same rows ImageChooser counts as selected, read once here and not
		// refreshed while this screen is open.
		data     = finalDb.findAll(ImageItem.class);
		viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
		indicator=(CircleFlowIndicator) findViewById(R.id.viewflowindic);
		// The indicator is attached before the adapter is set.
		viewFlow.setFlowIndicator(indicator);
		adapter   = new ImagePreviewAdapter(this,data,screenWidth,screenHeight);
		viewFlow.setAdapter(adapter);
		
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
