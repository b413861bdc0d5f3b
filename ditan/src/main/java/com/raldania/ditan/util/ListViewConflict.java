/*
 * Gives a ListView a fixed height equal to all of its content so it can sit inside a scrolling
 * parent. Every adapter row is built and measured, and the sum plus dividers and padding becomes
 * the list's layout height.
 */
package com.raldania.ditan.util;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ScrollView 中的 ListView：按所有子项高度之和设置高度
 */
public class ListViewConflict {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// 还没布局时按屏幕宽度测量，文字换行才算得准
		int width = listView.getWidth() > 0 ? listView.getWidth()
				: listView.getResources().getDisplayMetrics().widthPixels;
		// AT_MOST wraps row text at the list width, and UNSPECIFIED height lets each row report
		// its natural height.
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is inflated fresh with no recycled view, so the cost grows with the adapter
			// size.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, heightSpec);
			total += item.getMeasuredHeight();
		}
		// The list must already have layout params, for example from XML, because their height
		// field is overwritten here.
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		// Dividers sit only between rows, so n rows add n-1 dividers. Three 50px rows with 1px
		// dividers and 8px padding top and bottom give 150 + 2 + 16 = 168.
		int height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		lp.height = height;
		listView.setLayoutParams(lp);
	}
}
