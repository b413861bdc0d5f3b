package com.raldania.ditan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;

import dtserver.DtServer;

/**
 * Shared test helpers: the stub server behind the proxy setting, waiting for FinalHttp's replies, and driving screens.
 */
public class TestSupport {

	/** Starts the stub server and points the proxy setting (the app's fixed addresses) at it. */
	public static DtServer startServer() throws Exception {
		DtServer server = DtServer.start();
		server.useAsProxy();
		return server;
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until a toast of this test says text (another screen's late reply may toast after it). */
	public static void toast(String text) throws Exception {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	/** User 1 logged in: the id and login flag saved as login saves them. */
	public static void login() {
		MyApplication.getInstance().save("id", "1");
		MyApplication.getInstance().save("isLogin", "true");
	}

	/** The screen c built with the intent (null: none), created, started and resumed. */
	public static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Started on its first tab, its reply let in, then the tab button tapped. */
	public static <T extends Activity> T onTab(Class<T> c, Intent intent, int tab) throws Exception {
		T host = start(c, intent);
		waitFor(() -> !LoadingDialog.newInstance().isShow());
		click(host, tab);
		return host;
	}

	/** The intent `from` started last; checks it is for class c. */
	public static Intent started(Activity from, Class<?> c) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Clicks view id of a. */
	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Types text into field id of a. */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The text of TextView id under v. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The text of TextView id of a. */
	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The texts of the visible TextViews under v, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** Row i of the list, as its adapter makes it. */
	public static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** Taps row i of the list. */
	public static void tap(AdapterView<?> list, int i) {
		list.performItemClick(row(list, i), i, i);
	}

	/** The texts of TextView id in the first n rows of the list. */
	public static List<String> names(AdapterView<?> list, int n, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			out.add(text(row(list, i), id));
		}
		return out;
	}
}
