package com.raldania.ditan.view;

import android.content.Context;
import android.content.res.TypedArray;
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

import com.raldania.ditan.R;

/**
 * 圆形头像：图片居中裁成圆形，可选一圈或两圈边框（roundedimageview 属性）
 */
public class RoundImageView extends ImageView {
	private int borderThickness;
	private int insideColor, outsideColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttrs(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttrs(context, attrs);
	}

	private void readAttrs(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth(), h = getHeight();
		if (drawable == null || w == 0 || h == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, w, h);
		float cx = w / 2f, cy = h / 2f;
		float r = Math.min(w, h) / 2f;
		paint.setShader(null);
		// 边框：两种颜色都有时外圈、内圈各一层，只有一种时一层
		if (insideColor != 0 && outsideColor != 0) {
			paint.setColor(outsideColor);
			canvas.drawCircle(cx, cy, r, paint);
			paint.setColor(insideColor);
			canvas.drawCircle(cx, cy, r - borderThickness, paint);
			r -= 2 * borderThickness;
		} else if (insideColor != 0 || outsideColor != 0) {
			paint.setColor(insideColor != 0 ? insideColor : outsideColor);
			canvas.drawCircle(cx, cy, r, paint);
			r -= borderThickness;
		}
		if (r <= 0) {
			return;
		}
		// 按中心裁剪缩放到直径大小
		int bw = bitmap.getWidth(), bh = bitmap.getHeight();
		float scale = Math.max(2 * r / bw, 2 * r / bh);
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bw * scale / 2, cy - bh * scale / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setColor(0xff000000);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setShader(null);
	}

	private static Bitmap toBitmap(Drawable drawable, int w, int h) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Rect old = drawable.copyBounds();
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(old);
		return bitmap;
	}
}
