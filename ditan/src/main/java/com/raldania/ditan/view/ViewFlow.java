/*
 * A horizontally paged AdapterView. reset() creates one child per adapter item, onLayout places
 * child i at x = i × width, and the view shows a page by scrolling itself to current × width.
 * Touch handling drags that scroll offset. On release, snapToScreen starts a Scroller, and
 * scrollStep steps it every 16 ms; when it finishes, scrollStep commits nextScreen into current
 * and tells the indicator. The touch, animation and layout paths share current, nextScreen,
 * touchState and the scroller. Any data-set change rebuilds every page and cancels a running
 * animation.
 */
package com.raldania.ditan.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 横向翻页的 AdapterView：适配器的每一项是一页，左右滑动切换，可配 FlowIndicator 显示当前页。
 * 所有页一次创建（广告图、预览图都只有几张）。
 */
public class ViewFlow extends AdapterView<Adapter> {
	/**
	 * Measured in pixels per second, because the tracker is read with units of 1000. A release
	 * faster than this switches page even after a short drag.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int REST = 0, SCROLLING = 1;

	private Adapter adapter;
	private int current;
	/**
	 * Holds -1 when no switch is pending. Otherwise it is the clamped target page that scrollStep
	 * copies into current once the animation ends.
	 */
	private int nextScreen = -1;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchState = REST;
	private int touchSlop, maxVelocity;
	/**
	 * The x of the last event that moved the view, so each MOVE scrolls only by the distance since
	 * then.
	 */
	private float lastX;
	private FlowIndicator indicator;

	/**
	 * Registered only on the current adapter by setAdapter. Any change or invalidation throws away
	 * and rebuilds every page.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	// 翻页动画，每帧按 Scroller 滚动，结束时通知切换
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset advances the scroller to the present time and returns false once
			// the animation is over.
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				// Runs again after about one 60 Hz frame until the scroller reports it is
				// finished.
				postDelayed(this, 16);
			} else if (nextScreen != -1) {
				// Clamped again because the page count can differ from when the snap began. With
				// no children, min gives -1 and max turns it into 0.
				current = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
				nextScreen = -1;
				notifySwitched();
			}
		}
	};

	/**
	 * 页面切换回调
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maxVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * Unregisters the old adapter first so that its later changes no longer rebuild this view.
	 * current is set before reset(), which clamps it, so an initialPosition of 5 with 3 items
	 * becomes 2.
	 */
	public void setAdapter(Adapter adapter, int initialPosition) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		current = initialPosition;
		reset();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		// The indicator gets a back reference here. From then on it receives every page switch and
		// every scroll offset change.
		indicator.setViewFlow(this);
	}

	@Override
	public View getSelectedView() {
		// current stays 0 when there are no pages, so this returns null in that case.
		return current < getChildCount() ? getChildAt(current) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return current;
	}

	/**
	 * 直接跳到某一页（无动画）
	 */
	@Override
	public void setSelection(int position) {
		int count = getChildCount();
		current = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
		// Any running snap is cancelled and its pending target dropped, so a late scrollStep
		// cannot overwrite the new position.
		scroller.forceFinished(true);
		removeCallbacks(scrollStep);
		nextScreen = -1;
		// getWidth() is 0 before the first layout. onLayout repeats this scroll once the view is
		// idle and sized.
		scrollTo(current * getWidth(), 0);
		notifySwitched();
	}

	// 按适配器当前数据重建所有页
	private void reset() {
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Passes convertView as null every time, so every page is a fresh view and nothing is
			// recycled.
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Pages whose adapter view has no params fill the whole ViewFlow.
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			// Adding with layout requests suppressed avoids one layout pass per page; a single
			// requestLayout follows the loop.
			addViewInLayout(child, -1, params, true);
		}
		scroller.forceFinished(true);
		removeCallbacks(scrollStep);
		nextScreen = -1;
		// Keeps current within 0..count-1 after the data shrinks, for example 4 pages down to 2
		// moves current from 3 to 1.
		current = count == 0 ? 0 : Math.max(0, Math.min(current, count - 1));
		requestLayout();
		invalidate();
		scrollTo(current * getWidth(), 0);
		notifySwitched();
	}

	private void notifySwitched() {
		if (indicator != null) {
			indicator.onSwitched(getSelectedView(), current);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every page is measured at exactly the ViewFlow's width, whatever the width spec's mode.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int size = MeasureSpec.getSize(heightMeasureSpec);
		// EXACTLY uses the given height. AT_MOST caps the tallest page, so pages of 300 and 500 px
		// under a 400 px limit give 400. UNSPECIFIED uses the tallest page.
		int height = mode == MeasureSpec.EXACTLY ? size : mode == MeasureSpec.AT_MOST ? Math.min(maxHeight, size)
				: maxHeight;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Pages sit side by side, top-aligned, each at its own measured height.
			child.layout(i * width, 0, i * width + width, child.getMeasuredHeight());
		}
		// Re-syncs the offset only when no drag or snap is in progress. This keeps a size change,
		// such as rotation, from leaving the view between pages, without making a live gesture
		// jump.
		if (scroller.isFinished() && touchState == REST && nextScreen == -1) {
			scrollTo(current * width, 0);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			indicator.onScrolled(h, v, oldh, oldv);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no pages, touches are left to the children and the parent.
		if (getChildCount() == 0) {
			return false;
		}
		// Every event is fed to the tracker, so the velocity read on UP covers the whole gesture.
		track(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Starts intercepting once the finger has moved more than the touch slop sideways.
			// lastX is reset so the drag starts from here without a jump.
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				touchState = SCROLLING;
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endTouch();
			break;
		}
		// Returning true takes the rest of the gesture away from the child page and sends it to
		// onTouchEvent.
		return touchState == SCROLLING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		track(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls towards later pages.
			float dx = lastX - ev.getX();
			if (touchState != SCROLLING && Math.abs(dx) > touchSlop) {
				touchState = SCROLLING;
			}
			if (touchState == SCROLLING) {
				lastX = ev.getX();
				// Limits the drag to the first and last page. For example, 3 pages of 480 px give
				// a range of 0..960.
				int max = (getChildCount() - 1) * getWidth();
				scrollTo(Math.max(0, Math.min(getScrollX() + (int) dx, max)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000, maxVelocity);
			int velocity = (int) velocityTracker.getXVelocity();
			// Positive x velocity means the finger moved right, so the previous page is chosen.
			// Requiring SCROLLING keeps a plain tap from switching pages.
			if (touchState == SCROLLING && velocity > SNAP_VELOCITY && current > 0) {
				snapToScreen(current - 1);
			} else if (touchState == SCROLLING && velocity < -SNAP_VELOCITY && current < getChildCount() - 1) {
				snapToScreen(current + 1);
			} else {
				// A slow release or a fling past either end settles on the nearest page instead.
				snapToDestination();
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			endTouch();
			break;
		}
		// Consumes every event so that this view keeps receiving the rest of the gesture.
		return true;
	}

	private void down(MotionEvent ev) {
		// A touch during a snap stops the animation where it is and counts as an ongoing drag, so
		// the user can catch a page mid-flight.
		boolean moving = !scroller.isFinished();
		if (moving) {
			scroller.abortAnimation();
			removeCallbacks(scrollStep);
		}
		lastX = ev.getX();
		touchState = moving ? SCROLLING : REST;
	}

	private void track(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void endTouch() {
		touchState = REST;
		if (velocityTracker != null) {
			// The tracker is released after each gesture; track() obtains a new one on the next
			// event.
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Rounds to the nearest page. With width 480, scrollX 250 gives (250 + 240) / 480 = 1,
			// while scrollX 230 gives 0.
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	private void snapToScreen(int whichScreen) {
		nextScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = nextScreen * getWidth() - getScrollX();
		// Animates from the present offset to the target page's offset over 300 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, 300);
		// Removing before posting keeps two scrollStep loops from advancing the same scroller.
		removeCallbacks(scrollStep);
		post(scrollStep);
	}
}
