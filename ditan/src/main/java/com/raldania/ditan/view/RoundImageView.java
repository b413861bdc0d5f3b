/*
 * Draws its drawable as a circle. onDraw turns the drawable into a bitmap, center-crops it so that
 * the bitmap covers the circle's diameter on both axes, and paints a circle through a BitmapShader
 * instead of using ImageView's own drawing.
 */
package com.raldania.ditan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片居中裁成圆形
 */
public class RoundImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth(), h = getHeight();
		// With no drawable or before layout, no image is drawn.
		if (drawable == null || w == 0 || h == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, w, h);
		float cx = w / 2f, cy = h / 2f;
		// The circle fits the smaller side. A 100x80 view gives radius 40 centred at (50, 40).
		float r = Math.min(w, h) / 2f;
		// 按中心裁剪缩放到直径大小
		int bw = bitmap.getWidth(), bh = bitmap.getHeight();
		// The larger ratio makes the bitmap cover the diameter on both axes. A 200x100 bitmap for
		// diameter 80 gets max(0.4, 0.8) = 0.8, becomes 160x80, and shifts to x = 50 - 80 = -30.
		float scale = Math.max(2 * r / bw, 2 * r / bh);
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bw * scale / 2, cy - bh * scale / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, r, paint);
		// The shader is cleared so the shared paint holds no bitmap between draws.
		paint.setShader(null);
	}

	private static Bitmap toBitmap(Drawable drawable, int w, int h) {
		// A bitmap drawable's bitmap is used directly.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are rendered into a new bitmap on every draw at their intrinsic size, or
		// at the view size when they have none.
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Rect old = drawable.copyBounds();
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(new Canvas(bitmap));
		// The old bounds are restored so drawing into the bitmap does not change where the
		// drawable is laid out.
		drawable.setBounds(old);
		return bitmap;
	}
}
