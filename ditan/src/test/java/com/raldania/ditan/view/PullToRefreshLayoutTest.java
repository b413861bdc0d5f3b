/*
 * Drives the address list screen's PullToRefreshLayout with synthetic touch events and checks the
 * listener calls, the list's offset and the state text. The list follows the finger at half its
 * travel. Released beyond the 60dp head, a downward pull calls onRefresh and an upward one calls
 * onLoadMore. The list then stays open by the head height until refreshFinish or loadmoreFinish,
 * and settles back to 0. A shorter pull calls nothing and springs back.
 */
package com.raldania.ditan.view;

import static com.raldania.ditan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.R;

/** Pulling the list down/up past the head height refreshes/loads; a short pull does nothing; both settle back. */
@RunWith(AppTestRunner.class)
public class PullToRefreshLayoutTest {
	private PullToRefreshLayout layout;
	private PullableListView list;
	/**
	 * Listener calls in order, so one string comparison checks both which callbacks ran and how
	 * many.
	 */
	private final List<String> calls = new ArrayList<String>();
	/**
	 * Screen density, used to turn dp into pixels so gestures and expected offsets hold at any
	 * density.
	 */
	private float dp;

	@Before
	public void setUp() {
		Activity activity = start(Activity.class, null);
		activity.setContentView(R.layout.addresslist_activity);
		layout = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
		list = (PullableListView) activity.findViewById(R.id.lv_content_view);
		dp = activity.getResources().getDisplayMetrics().density;
		layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout l) {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore(PullToRefreshLayout l) {
				calls.add("load");
			}
		});
		// Lets pending layout and animation work finish before a test touches the view.
		settle();
	}

	private void settle() {
		// Advances the main looper's virtual clock by two seconds, so posted spring-back and state
		// changes run without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Finger down and moved by dyDp in steps, still held. */
	private float drag(float dyDp) {
		float y = 200 * dp;
		send(MotionEvent.ACTION_DOWN, y);
		// Ten equal moves rather than one jump; for dyDp 200 at density 1 the finger goes from 200
		// to 400 px in 20 px steps.
		for (int i = 1; i <= 10; i++) {
			send(MotionEvent.ACTION_MOVE, y + dyDp * dp * i / 10);
		}
		settle();
		// Returns where the finger ended, so the lift happens at that same spot.
		return y + dyDp * dp;
	}

	/** Finger down, moved by dyDp, lifted. */
	private void pull(float dyDp) {
		send(MotionEvent.ACTION_UP, drag(dyDp));
		settle();
	}

	private void send(int action, float y) {
		long t = SystemClock.uptimeMillis();
		// x is fixed at 50dp; downTime and eventTime are both the current uptime, and metaState is
		// 0.
		MotionEvent ev = MotionEvent.obtain(t, t, action, 50 * dp, y, 0);
		layout.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void pullPastHeadRefreshesOrLoadsAndSettlesAfterFinish() {
		int head = layout.findViewById(R.id.head_view).getHeight();
		assertEquals(Math.round(60 * dp), head);

		pull(200); // half the finger's travel: 100dp > 60dp head
		assertEquals("[refresh]", calls.toString());
		assertEquals(head, list.getTop()); // held open on the head while refreshing
		assertEquals("正在刷新...", text(layout, R.id.state_tv));
		layout.refreshFinish(PullToRefreshLayout.SUCCEED);
		settle();
		assertEquals(0, list.getTop());
		assertEquals("下拉刷新", text(layout, R.id.state_tv));

		pull(-200);
		assertEquals("[refresh, load]", calls.toString());
		// Load more holds the list open by the head height upward, the mirror of the refresh case.
		assertEquals(-head, list.getTop());
		layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		settle();
		assertEquals(0, list.getTop());
	}

	@Test
	public void shortPullCallsNothingAndSpringsBack() {
		float y = drag(100); // 50dp < 60dp
		assertEquals(Math.round(50 * dp), list.getTop());
		send(MotionEvent.ACTION_UP, y);
		settle();
		pull(-100);
		assertEquals("[]", calls.toString());
		assertEquals(0, list.getTop());
	}
}
