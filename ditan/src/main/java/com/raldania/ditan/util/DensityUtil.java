/*
 * Returns the activity's current display width or height in pixels, read from the display metrics
 * of its resources.
 */
package com.raldania.ditan.util;

import android.app.Activity;

/**
 * 屏幕尺寸（px）
 */
public class DensityUtil {

	public static int getWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
