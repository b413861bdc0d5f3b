/*
 * Extends a gallery so that the selected PhotosImageView can be pinch-zoomed, panned inside its
 * own bounds and reset by a double tap before the gallery itself scrolls. The view registers
 * itself as its own touch listener. Each touch therefore reaches onTouch first, which handles
 * two-finger scaling and returns false, and then onTouchEvent, which tracks single-finger taps and
 * passes the event on. onScroll pans an image larger than the screen. The imageView field is
 * refreshed from the selected child by each handler, and isFY is shared with a short-lived timer
 * thread.
 */
package com.raldania.ditan.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * 添加触摸缩放
 * 
 */
public class PhotosGallery extends Gallery implements View.OnTouchListener {

	private PhotosImageView imageView;
	private float originalScale;
	private float baseValue;

	private Context context;

	public PhotosGallery(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PhotosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public PhotosGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Screen size is read once here, and onScroll and the double-tap reset compare scaled image
	 * sizes against it.
	 */
	private void init() {
		setOnTouchListener(this);
		SCREEN_WIDTH = context.getResources().getDisplayMetrics().widthPixels;
		SCREEN_HEIGHT = context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Set on the first qualifying single-finger up. A move, a second up or the timer thread clears
	 * it, and a second up while it is still true counts as a double tap.
	 */
	boolean isFY = false;
	float imageX = 0, down = 0;
	Boolean IsScroll = true;
	private int SCREEN_WIDTH;
	private int SCREEN_HEIGHT;

	/**
	 * distanceX and distanceY are the previous minus the current finger position, so positive
	 * values mean the finger moved left or up, and the image is translated by their negation.
	 * Example: an image scaled to 1200 px wide on a 480 px screen with its left edge at -300 has
	 * its right edge at 900. A distanceX of 20 passes the first horizontal test and moves the left
	 * edge to -320.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		View view = getSelectedView();
		if (view instanceof PhotosImageView) {
			if (IsScroll) {
				imageView = (PhotosImageView) view;
				float[] mtxValues = new float[9];
				imageView.getImageMatrix().getValues(mtxValues);
				int WIDTH = (int) (imageView.getScale() * imageView
						.getImageWidth());
				int HEIGHT = (int) (imageView.getScale() * imageView
						.getImageHeight());
				/**
				 * 图片大于屏幕时，先在图片内部平移
				 */
				if (WIDTH > SCREEN_WIDTH || HEIGHT > SCREEN_HEIGHT) {
					// The edges come from the matrix translation plus the scaled size and are
					// compared directly with the screen size.
					float imgLeft = mtxValues[Matrix.MTRANS_X];
					float imgRight = imgLeft + WIDTH;
					float imgTop = mtxValues[Matrix.MTRANS_Y];
					float imgButtom = imgTop + HEIGHT;
					Log.e("tblr", "top:" + imgTop + ";buttom:" + imgButtom
							+ ";left:" + imgLeft + ";right:" + imgRight);
					Rect rect = new Rect();
					imageView.getGlobalVisibleRect(rect);
					// Only the first matching vertical case is checked. If none of its horizontal
					// tests pass, control falls through to the gallery scroll. In the first four
					// cases, a drag to the right with the left edge already at or past zero moves
					// the image only vertically.
					if (distanceY >= 0 && imgTop <= 0
							&& imgButtom >= SCREEN_HEIGHT) {

						if (distanceX >= 0 && imgRight >= SCREEN_WIDTH) {
							imageView.postTranslate(-distanceX, -distanceY);
							return false;
						} else if (distanceX <= 0 && imgLeft <= 0) {
							imageView.postTranslate(-distanceX, -distanceY);
							return false;
						} else if (distanceX < 0 && imgLeft >= 0) {
							imageView.postTranslate(0, -distanceY);
							return false;
						}

					} else if (distanceY <= 0 && imgButtom >= SCREEN_HEIGHT
							&& imgTop <= 0) {

						if (distanceX >= 0 && imgRight >= SCREEN_WIDTH) {
							imageView.postTranslate(-distanceX, -distanceY);
							return false;
						} else if (distanceX <= 0 && imgLeft <= 0) {
							imageView.postTranslate(-distanceX, -distanceY);
							return false;
						} else if (distanceX < 0 && imgLeft >= 0) {
							imageView.postTranslate(0, -distanceY);
							return false;
						}
					} else if (distanceY >= 0 && imgButtom >= SCREEN_HEIGHT
							&& imgTop >= 0) {

						if (distanceX >= 0 && imgRight >= SCREEN_WIDTH) {
							imageView.postTranslate(-distanceX, -distanceY);
							return false;
						} else if (distanceX <= 0 && imgLeft <= 0) {
							imageView.postTranslate(-distanceX, -distanceY);
							return false;
						} else if (distanceX < 0 && imgLeft >= 0) {
							imageView.postTranslate(0, -distanceY);
							return false;
						}
					} else if (distanceY <= 0 && imgButtom <= SCREEN_HEIGHT
							&& imgTop <= 0) {

						if (distanceX >= 0 && imgRight >= SCREEN_WIDTH) {
							imageView.postTranslate(-distanceX, -distanceY);
							return false;
						} else if (distanceX <= 0 && imgLeft <= 0) {
							imageView.postTranslate(-distanceX, -distanceY);
							return false;
						} else if (distanceX < 0 && imgLeft >= 0) {
							imageView.postTranslate(0, -distanceY);
							return false;
						}
					} else if (distanceY <= 0 && imgButtom >= SCREEN_HEIGHT
							&& imgTop >= 0) {

						// In this case and the next, the image moves only horizontally, because
						// its top or bottom edge is already inside the screen in the direction of
						// the drag.
						if (distanceX >= 0 && imgRight >= SCREEN_WIDTH) {
							imageView.postTranslate(-distanceX, 0);
							return false;
						} else if (distanceX <= 0 && imgLeft <= 0) {
							imageView.postTranslate(-distanceX, 0);
							return false;

						}
					} else if (distanceY >= 0 && imgButtom <= SCREEN_HEIGHT
							&& imgTop <= 0) {

						if (distanceX >= 0 && imgRight >= SCREEN_WIDTH) {
							imageView.postTranslate(-distanceX, 0);
							return false;
						} else if (distanceX <= 0 && imgLeft <= 0) {
							imageView.postTranslate(-distanceX, 0);
							return false;
						}
					}
				}
			}
		}

		// Reached when the image fits the screen or no pan branch applied, which lets the gallery
		// move toward a neighbouring item.
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * Returning false without calling the base method means a fling does not run the gallery's own
	 * fling handling.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		View view = getSelectedView();
		if (view instanceof PhotosImageView) {
			if (event.getPointerCount() >= 2) {
				// 多指操作交给onTouch处理
			} else {
				imageView = (PhotosImageView) view;
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					isFY = false;
					break;
				case MotionEvent.ACTION_DOWN:
					// Recorded on down as scale times view width, and compared on up against a
					// fixed 480 threshold.
					imageX = imageView.getScale() * imageView.getWidth();
					down = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// The up is ignored as a tap if the scaled width crossed 480 between down and
					// up, or started at exactly 480. Otherwise it feeds the double-tap check.
					// Example: with scale 1 and view width 480 the down value is 480, so no tap is
					// counted.
					float mx = imageX;
					/**
					 * imageView视图由小变大
					 */
					if ((int) mx < 480
							&& (int) (imageView.getScale() * imageView
									.getWidth()) > 480) {

						/**
						 * imageView视图由大变小
						 */
					} else if ((int) mx > 480
							&& (int) (imageView.getScale() * imageView
									.getWidth()) < 480) {

					} else if ((int) mx == 480) {
					} else {

						if (!isFY) {// 第一次down_up时

							isFY = true;
							// The timer polls every 100 ms and clears isFY after its third sleep,
							// which gives roughly 300 ms for a second tap. A move or a second up
							// ends the loop earlier by clearing the flag itself.
							new Thread() {
								float time = 0;

								public void run() {
									while (isFY) {// 在独立线程中循环判断是否连续down_up
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										time += 100;
										if (time >= 300)// 300毫秒后依然是第一次down_up了
										{
											isFY = false;
										}
									}
								}
							}.start();
						} else {// 识别为双击缩放至默认大小
							isFY = false;
							int x = (int) (imageView.getScale() * imageView
									.getImageWidth());
							int y = (int) (imageView.getScale() * imageView
									.getImageHeight());
							// The condition holds whenever the scaled image width differs from the
							// screen width, so a double tap resets the scale to 1 in every other
							// case.
							if (x > SCREEN_WIDTH || x < SCREEN_WIDTH) {
								imageView.zoomTo(1, 0, 0);// 缩放到1
							}
						}
					}
					break;
				}
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Handles only ACTION_DOWN and two-finger moves. It returns false so that the same event still
	 * reaches onTouchEvent and the gallery.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		View view = getSelectedView();
		if (view instanceof PhotosImageView) {
			imageView = (PhotosImageView) view;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The scale at first contact is the base for the whole pinch. baseValue is cleared
				// so that the next two-finger move captures the starting finger distance.
				originalScale = imageView.getScale();
				baseValue = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				/**
				 * 双指缩放
				 */
				if (event.getPointerCount() == 2) {
					float x2 = event.getX(1);
					float y2 = event.getY(1);
					float x = event.getX(0) - x2;
					float y = event.getY(0) - y2;
					float value = (float) Math.sqrt(x * x + y * y);// 计算两点的距离
					// The first two-finger move only records the distance, and later moves scale
					// relative to it. Example: fingers 100 px apart at the start and 150 px now
					// give originalScale times 1.5. The pivot x + x2, y + y2 equals the first
					// pointer's position.
					if (baseValue == 0) {
						baseValue = value;
					} else {
						imageView.zoomTo(originalScale * (value / baseValue),
								x + x2, y + y2);
					}
					break;
				}
			}
		}
		return false;
	}
}
