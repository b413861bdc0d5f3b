/*
 * Callback contract for showing a bitmap in a view, with separate calls for a completed load and a
 * failed one.
 */
package com.dalvatra.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import com.dalvatra.bitmap.core.BitmapDisplayConfig;

public interface Displayer {
	void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config);

	/**
	 * 方法功能：加载错误显示图片 <br>
	 */
	void loadFailDisplay(View imageView, Bitmap bitmap);
}
