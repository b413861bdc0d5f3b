/*
 * Holds the per-request options read by the loader and the displayer. A new instance has width and
 * height 0, meaning full size, no loading or fail bitmap, and animation type 0.
 */
package com.dalvatra.bitmap.core;

import android.graphics.Bitmap;

/**
 * 单次图片显示的配置：目标宽高（<=0 为原图大小）、加载中/加载失败图片、显示动画类型
 */
public class BitmapDisplayConfig {
	// 显示动画类型：1 为淡入
	public static final int ANIMATION_FADE_IN = 1;

	private int bitmapWidth;
	private int bitmapHeight;
	private Bitmap loadingBitmap;
	private Bitmap loadfailBitmap;
	/**
	 * SimpleDisplayer acts only on ANIMATION_FADE_IN; any other value shows the bitmap at once.
	 */
	private int animationType;

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public Bitmap getLoadingBitmap() {
		return loadingBitmap;
	}

	public void setLoadingBitmap(Bitmap loadingBitmap) {
		this.loadingBitmap = loadingBitmap;
	}

	public Bitmap getLoadfailBitmap() {
		return loadfailBitmap;
	}

	public void setLoadfailBitmap(Bitmap loadfailBitmap) {
		this.loadfailBitmap = loadfailBitmap;
	}

	public int getAnimationType() {
		return animationType;
	}

	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}
}
