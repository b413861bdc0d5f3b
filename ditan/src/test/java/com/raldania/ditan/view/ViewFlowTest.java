/*
 * Places a 300 by 200 px ViewFlow of three text pages beside a CircleFlowIndicator, then moves it
 * with setSelection and with a quick swipe. Each page is 300 px wide, so the scroll offset is the
 * page index times 300. Each of the two page changes reaches the indicator's onSwitched with that
 * page's view.
 */
package com.raldania.ditan.view;

import static com.raldania.ditan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldania.ditan.AppTestRunner;

/** ViewFlow moving to a page by setSelection (ChangePageManager's way) and by a fling, telling the indicator. */
@RunWith(AppTestRunner.class)
public class ViewFlowTest {

	@Test
	public void selectionAndFlingMovePageAndTellIndicator() {
		Activity activity = start(Activity.class, null);
		final List<String> switched = new ArrayList<String>();
		// Records position and page text on each onSwitched, while still calling super so the
		// indicator keeps its own behaviour.
		CircleFlowIndicator indicator = new CircleFlowIndicator(activity, null) {
			@Override
			public void onSwitched(View view, int position) {
				super.onSwitched(view, position);
				switched.add(position + ":" + ((TextView) view).getText());
			}
		};
		ViewFlow flow = new ViewFlow(activity);
		FrameLayout root = new FrameLayout(activity);
		root.addView(flow, new FrameLayout.LayoutParams(300, 200));
		root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		activity.setContentView(root);
		flow.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		flow.setFlowIndicator(indicator);
		// Runs pending layout so the pages have their width before a page is selected.
		shadowOf(Looper.getMainLooper()).idle();

		flow.setSelection(2);
		assertEquals(2, flow.getSelectedItemPosition());
		// Page 2 of 300 px pages: 2 × 300 = 600.
		assertEquals(600, flow.getScrollX());

		// quick swipe to the right: back one page
		long t = SystemClock.uptimeMillis();
		// Five events 10 ms apart, with x going from 50 to 210 in 40 px steps. That is 160 px in
		// 40 ms, which the flow takes as a fling back to the previous page.
		for (int i = 0; i <= 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent ev = MotionEvent.obtain(t, t + i * 10, action, 50 + i * 40, 100, 0);
			flow.dispatchTouchEvent(ev);
			ev.recycle();
		}
		// Gives the snapping scroll one second of virtual time to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, flow.getSelectedItemPosition());
		assertEquals(300, flow.getScrollX());
		// Only two entries: one from setSelection and one from the fling.
		assertEquals("[2:c, 1:b]", switched.toString());
	}
}
