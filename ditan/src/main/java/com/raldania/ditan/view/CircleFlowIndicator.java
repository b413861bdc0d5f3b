/*
 * Draws one dot per page of a ViewFlow plus a brighter dot that slides with the flow's horizontal
 * scroll. The flow calls setViewFlow once, then onScrolled while scrolling and onSwitched on a
 * page change. These calls record the scroll offset and flow width and trigger redraws, and
 * onMeasure sizes the view to the current page count.
 */
package com.raldania.ditan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 的圆点指示器：每页一个圆点，当前页的圆点随滚动移动
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius, spacing;
	private ViewFlow viewFlow;
	/**
	 * measuredCount is the page count from the last measure. -1 means not yet measured, so the
	 * first switch always asks for a layout.
	 */
	private int currentScroll, flowWidth, measuredCount = -1;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// A 4dp radius and a 6dp gap, turned into pixels by the screen density.
		radius = 4 * density;
		spacing = 6 * density;
		activePaint.setColor(0xffffffff);
		inactivePaint.setColor(0x88ffffff);
	}

	private int count() {
		return viewFlow == null || viewFlow.getAdapter() == null ? 0 : viewFlow.getAdapter().getCount();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		flowWidth = view.getWidth();
		currentScroll = view.getScrollX();
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		currentScroll = h;
		flowWidth = viewFlow == null ? 0 : viewFlow.getWidth();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		// Re-measures only when the adapter's page count changed since the last measure. Otherwise
		// a redraw is enough.
		if (count() != measuredCount) {
			requestLayout();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = count();
		measuredCount = count;
		// Fits count diameters plus count-1 gaps, plus 2px because drawing starts 1px in. Three
		// pages at density 1 give 24 + 12 + 2 = 38 plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * spacing) + 2;
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 2;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = count();
		if (count == 0) {
			return;
		}
		// Dot centres are one diameter plus one gap apart.
		float step = 2 * radius + spacing;
		float left = getPaddingLeft() + 1;
		float cy = getPaddingTop() + radius + 1;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + radius + i * step, cy, radius, inactivePaint);
		}
		// 当前位置：按 ViewFlow 的滚动换算，未布局时用选中页
		float position = flowWidth > 0 ? (float) currentScroll / flowWidth : viewFlow.getSelectedItemPosition();
		canvas.drawCircle(left + radius + position * step, cy, radius, activePaint);
	}
}
