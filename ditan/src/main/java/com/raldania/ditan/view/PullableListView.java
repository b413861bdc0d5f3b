/*
 * A ListView that tells PullToRefreshLayout when an edge is reached. A pull down needs the first
 * row fully shown at the top, a pull up needs the last row fully shown at the bottom, and an empty
 * list allows both.
 */
package com.raldania.ditan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView，放在 PullToRefreshLayout 里
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		// 没有数据，或第一项完整显示在顶部
		if (getCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		// The first visible child must be position 0 and must not be scrolled above the list's top
		// edge.
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		// 没有数据，或最后一项完整显示在底部
		if (getCount() == 0) {
			return true;
		}
		// The child index is the last visible position minus the first. Its bottom may not extend
		// past the list's measured height.
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		return getLastVisiblePosition() == getCount() - 1 && last != null && last.getBottom() <= getMeasuredHeight();
	}
}
