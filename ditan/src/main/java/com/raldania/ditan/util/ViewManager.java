/*
 * Sets a view's width and height in pixels or layout constants. Each public method reuses the
 * view's current LayoutParams when present, otherwise it creates params of the layout type in its
 * name. All three then write through set.
 */
package com.raldania.ditan.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 设置 View 的宽高：改已有的 LayoutParams，没有时按方法名新建对应布局的 LayoutParams
 */
public class ViewManager {

	public static void setLayoutParams(View view, int width, int height) {
		// An existing params object keeps its own type whichever of the three methods is called,
		// and the type in the method name only matters for a view with no params yet.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		set(view, lp != null ? lp : new LinearLayout.LayoutParams(width, height), width, height);
	}

	public static void setReLayoutParams(View view, int width, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		set(view, lp != null ? lp : new RelativeLayout.LayoutParams(width, height), width, height);
	}

	public static void setFrameLayoutParams(View view, int width, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		set(view, lp != null ? lp : new FrameLayout.LayoutParams(width, height), width, height);
	}

	private static void set(View view, ViewGroup.LayoutParams lp, int width, int height) {
		lp.width = width;
		lp.height = height;
		// Setting the params again, even on the same object, makes the view request a new layout.
		// Changing the fields alone would not.
		view.setLayoutParams(lp);
	}
}
