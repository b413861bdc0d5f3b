/*
 * Tests the FinalHttp singleton against the test server, reached through the proxy setting.
 * Replies arrive as Messages on a main-looper Handler, with what 0 on success and non-zero on
 * failure. On success, obj holds the parsed JSON as nested HashMaps and ArrayLists. The cache
 * tests stop the server so that a later success can only come from the cache: equal fields in any
 * map order hit the same entry, removeCache with the bare URL leaves a POST entry, clearCache
 * drops it, and a max size of 1 evicts the older entry.
 */
package com.dalvatra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.TestSupport;

import dtserver.DtServer;

/** FinalHttp as the app calls it, through the proxy setting to the stub server. */
@RunWith(AppTestRunner.class)
public class FinalHttpTest {
	private static final String URL = "http://203.0.113.10/dt/service";
	private DtServer server;
	private final List<Message> replies = new ArrayList<Message>();
	/**
	 * Bound to the main looper, which TestSupport.waitFor idles, so replies are delivered while a
	 * test waits.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles a message after dispatch, so a copy is kept for the assertions.
			replies.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// The singleton's cache outlives each test, so it is cleared to keep answers cached by
		// earlier tests from leaking in.
		FinalHttp.getInstance().clearCache();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * count is the 1-based number of the reply; this waits until that many replies have arrived
	 * and returns that one.
	 */
	private Message await(int count) throws Exception {
		TestSupport.waitFor(() -> replies.size() >= count);
		return replies.get(count - 1);
	}

	/**
	 * Arguments alternate key and value; an odd count would throw ArrayIndexOutOfBoundsException
	 * on the last key.
	 */
	private static HashMap<String, String> fields(String... pairs) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void postMapParsesNestedObjectWithStringScalars() throws Exception {
		FinalHttp.getInstance().postMap(URL, fields("action", "login", "loginName", "13800000000", "password", "123456"), handler);
		Message msg = await(1);
		assertEquals(0, msg.what);
		HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
		assertEquals("success", map.get("result"));
		HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
		// The numeric fields id and integral are compared as strings.
		assertEquals("1", data.get("id"));
		assertEquals("500", data.get("integral"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void getMapParsesListsOfMaps() throws Exception {
		FinalHttp.getInstance().getMap(URL + "?action=index&latitude=0&longitude=0", handler);
		Message msg = await(1);
		assertEquals(0, msg.what);
		ArrayList<HashMap<String, Object>> top = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) msg.obj).get("topData");
		assertTrue(top.size() > 0);
		assertTrue(top.get(0).get("image") instanceof String);
	}

	@Test
	public void failureReachesHandlerAsNonZeroWhat() throws Exception {
		// Stopping the server before the request makes it fail, which must still reach the
		// handler.
		server.stop();
		FinalHttp.getInstance().postMap(URL, fields("action", "login"), handler);
		assertNotEquals(0, await(1).what);
	}

	@Test
	public void postCacheMapAnswersRepeatsFromCacheUntilCleared() throws Exception {
		FinalHttp http = FinalHttp.getInstance();
		HashMap<String, String> shops = fields("action", "shopPage", "keyword", "", "currentPage", "1");
		http.postCacheMap(URL, shops, handler);
		assertEquals(0, await(1).what);
		// From here on, only the cache can produce a successful reply.
		server.stop();
		// the same fields in another map answer from the cache, without a server
		http.postCacheMap(URL, fields("currentPage", "1", "keyword", "", "action", "shopPage"), handler);
		assertEquals(0, await(2).what);
		// The cached reply equals the first network reply.
		assertEquals(replies.get(0).obj, replies.get(1).obj);
		// a bare url does not match a POST entry
		http.removeCache(URL);
		http.postCacheMap(URL, shops, handler);
		// Still answered from the cache, so the POST entry survived removeCache.
		assertEquals(0, await(3).what);
		http.clearCache();
		http.postCacheMap(URL, shops, handler);
		// With the cache cleared and no server, the request fails.
		assertNotEquals(0, await(4).what);
	}

	@Test
	public void setMaxSizeEvictsTheOldestOnTheNextPut() throws Exception {
		FinalHttp http = FinalHttp.getInstance();
		// Allows one entry, so caching the aboutUs reply evicts the earlier shopPage reply.
		http.setMaxSize(1);
		try {
			http.postCacheMap(URL, fields("action", "shopPage", "currentPage", "1"), handler);
			await(1);
			http.postCacheMap(URL, fields("action", "aboutUs"), handler);
			await(2);
			server.stop();
			http.postCacheMap(URL, fields("action", "aboutUs"), handler);
			assertEquals(0, await(3).what);
			http.postCacheMap(URL, fields("action", "shopPage", "currentPage", "1"), handler);
			// The evicted shopPage request goes to the stopped server and fails.
			assertNotEquals(0, await(4).what);
		} finally {
			// Set back in finally so the shared singleton's limit does not carry into other tests.
			http.setMaxSize(-1);
		}
	}

	@Test
	public void uploadMapSendsFieldsAndFile() throws Exception {
		File image = File.createTempFile("head", ".jpg");
		// Five known bytes, compared later with what the server serves back.
		byte[] bytes = { 1, 2, 3, 4, 5 };
		Files.write(image.toPath(), bytes);
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("image", image);
		FinalHttp.getInstance().uploadMap(URL + "?action=editUser",
				fields("userId", "1", "nickName", "新名字", "sex", "女", "telephone", "13900000000"), files, handler);
		assertEquals(0, await(1).what);
		// Takes the server's first users row, which the test treats as the user with id 1 that was
		// just edited.
		Map<String, String> user = server.table("users").get(0);
		assertEquals("新名字", user.get("nickName"));
		assertEquals("女", user.get("sex"));
		// Fetches the stored image path back through the proxy setting to prove the uploaded bytes
		// arrived unchanged.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://203.0.113.10/dt/" + user.get("image")).openConnection();
		try (InputStream in = conn.getInputStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
	}
}
