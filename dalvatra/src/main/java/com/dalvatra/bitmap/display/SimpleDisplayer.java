/*
 * Puts a bitmap on a view, as the image for an ImageView and as the background for any other view,
 * and after a completed load can fade it in over 300 ms.
 */
package com.dalvatra.bitmap.display;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.dalvatra.bitmap.core.BitmapDisplayConfig;

/**
 * ImageView 用 setImageBitmap，其它 View 设为背景；动画类型 1 时淡入
 */
public class SimpleDisplayer implements Displayer {
	private static final int FADE_DURATION = 300;

	public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
		show(imageView, bitmap);
		// The fade starts after the bitmap is set, so it is the new image that goes from
		// transparent to opaque.
		if (config != null && config.getAnimationType() == BitmapDisplayConfig.ANIMATION_FADE_IN) {
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(FADE_DURATION);
			imageView.startAnimation(fadeIn);
		}
	}

	public void loadFailDisplay(View imageView, Bitmap bitmap) {
		show(imageView, bitmap);
	}

	private static void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			// A null bitmap clears the background instead of wrapping null in a drawable.
			view.setBackground(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
