package com.raldania.ditan;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.os.Looper;

import dtserver.DtServer;

/**
 * Shared test helpers: the stub server behind the proxy setting, and waiting for FinalHttp's replies.
 */
public class TestSupport {

	/** Starts the stub server and points the proxy setting (the app's fixed addresses) at it. */
	public static DtServer startServer() throws Exception {
		DtServer server = DtServer.start();
		server.useAsProxy();
		return server;
	}

	/** Runs the main looper until the condition holds; fails after 5 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 5 s");
			}
			Thread.sleep(20);
		}
	}
}
