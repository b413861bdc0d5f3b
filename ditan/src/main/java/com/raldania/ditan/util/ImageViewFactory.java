/*
 * Builds ImageViews already sized and given margins for a LinearLayout parent. The four-margin
 * form does the work, the shorter form passes zero right and bottom margins, and every image is
 * center-cropped to fill its box.
 */
package com.raldania.ditan.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 生成放进 LinearLayout 的 ImageView（宽、高、外边距）
 */
public class ImageViewFactory {

	/** left、top 外边距 */
	public static ImageView createImageView(Context context, int width, int height, int left, int top) {
		return createImageView(context, width, height, left, top, 0, 0);
	}

	public static ImageView createImageView(Context context, int width, int height, int left, int top, int right, int bottom) {
		ImageView imageView = new ImageView(context);
		// Width and height may be pixel sizes or the MATCH_PARENT/WRAP_CONTENT constants. The
		// params are LinearLayout ones, so the margins apply when the image is added to a
		// LinearLayout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		lp.setMargins(left, top, right, bottom);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
