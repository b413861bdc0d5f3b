/*
 * An image view whose zoom and pan live in one Matrix applied as the image matrix. Setting a
 * bitmap or a size change resets the matrix and recentres it. Gesture code then calls
 * postTranslate and zoomTo, and zoomTo clamps the scale and recentres so that no gap is left on an
 * axis where the image is larger than the view.
 */
package com.raldania.ditan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、平移的图片（PhotosGallery 的页）。变换都在 image matrix 里，初始为原大小居中。
 */
public class PhotosImageView extends ImageView {
	private static final float MIN_ZOOM = 1f, MAX_ZOOM = 3f;

	private final Matrix matrix = new Matrix();
	/**
	 * A reusable buffer for reading the matrix entries without allocating.
	 */
	private final float[] values = new float[9];
	private int imageWidth, imageHeight;

	public PhotosImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public PhotosImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	/**
	 * 当前缩放比例
	 */
	public float getScale() {
		matrix.getValues(values);
		// Reads only the X scale. zoomTo always scales both axes equally and translations leave
		// the scale alone, so X stands for both.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (bm != null) {
			// A size set earlier by the caller is kept, and only a field still at 0 takes the
			// bitmap's size.
			if (imageWidth == 0) {
				imageWidth = bm.getWidth();
			}
			if (imageHeight == 0) {
				imageHeight = bm.getHeight();
			}
		}
		matrix.reset();
		center();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		matrix.reset();
		center();
	}

	/**
	 * Unlike zoomTo, a pan is not recentred, so it can move the image past the view's edges.
	 */
	public void postTranslate(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	/**
	 * 以 (centerX, centerY) 为中心缩放到 scale 倍（限制在 1~3 倍）
	 */
	public void zoomTo(float scale, float centerX, float centerY) {
		scale = Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));
		// Turns the wanted absolute scale into a relative factor. At scale 1.5, asking for 5
		// clamps to 3 and applies a delta of 2.
		float delta = scale / getScale();
		matrix.postScale(delta, delta, centerX, centerY);
		center();
	}

	// 图片比控件小的方向居中，比控件大的方向不留空边
	private void center() {
		Drawable d = getDrawable();
		// Before layout, when the size is zero, or with no drawable, the correction is skipped but
		// the matrix is still applied.
		if (d != null && getWidth() > 0 && getHeight() > 0) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(rect);
			matrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
		}
		setImageMatrix(matrix);
	}

	private static float offset(float start, float end, int size) {
		if (end - start < size) {
			// Content narrower than the view is centred. Content 200 wide in a 400-wide view,
			// starting at 10, shifts by (400-200)/2 - 10 = 90 and spans 100 to 300.
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			// Content wider than the view pulls a gap at the start back to 0, or pushes a gap at
			// the end out to the edge.
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}
}
