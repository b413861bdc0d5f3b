package com.raldania.ditan.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ArrayAdapter;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.view.ViewFlow;

/** ChangePageManager turning a ViewFlow: once a duration, stopped by removeCallBack and by leaving the screen. */
@RunWith(AppTestRunner.class)
public class ChangePageManagerTest {

	@Test
	public void turnsEachDurationStopsAndStartsAgain() {
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		ViewFlow flow = new ViewFlow(screen.get());
		screen.get().setContentView(flow);
		flow.setAdapter(new ArrayAdapter<String>(screen.get(), android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		ChangePageManager manager = new ChangePageManager();
		manager.init(3, flow, 1000);
		long start = SystemClock.uptimeMillis();
		manager.changePage();
		idle(1000);
		assertEquals(1, manager.getMyPage());
		assertEquals(1000, SystemClock.uptimeMillis() - start); // the main thread never sleeps
		idle(1000);
		assertEquals(2, manager.getMyPage());
		manager.removeCallBack();
		idle(5000);
		assertEquals(2, manager.getMyPage());
		manager.changePage();
		idle(1000);
		assertEquals(3, manager.getMyPage());
		screen.pause().stop().destroy();
		idle(5000); // the turn under way lands, then no more
		assertEquals(4, manager.getMyPage());

		// a flow with no pages (an index reply without shops) does not turn
		ChangePageManager none = new ChangePageManager();
		none.init(0, flow, 1000);
		none.changePage2();
		idle(2000);
		assertEquals(0, none.getMyPage());
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
