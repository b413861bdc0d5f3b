/*
 * Lazily creates one shared instance that owns an HttpCache and registers it with RequestUtil,
 * then offers request methods that each build a task object and start it with the URL. There are
 * GET, cached GET, POST, cached POST and upload groups, and within each group the Map, List and
 * String methods pass different integer codes along with the Handler. Every method except
 * getString submits its task to one static fixed pool of three threads. RequestUtil sees no cache
 * until getInstance has run, because the cache is registered in the private constructor.
 */
package com.dalvatra;

import android.os.Handler;

import com.dalvatra.http.HttpCache;
import com.dalvatra.http.RequestUtil;
import com.dalvatra.http.task.DoGetCacheHandlerTask;
import com.dalvatra.http.task.DoGetHandlerTask;
import com.dalvatra.http.task.DoPostCacheHandlerTask;
import com.dalvatra.http.task.DoPostHandlerTask;
import com.dalvatra.http.task.DoPostUploadHandlerTask;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class FinalHttp {
	/**
	 * Set once, on the first getInstance call, and returned unchanged by every later call.
	 */
	private static FinalHttp finalHttp;
	/**
	 * Created with the instance and passed to RequestUtil.setHttpCache, so clearCache, removeCache
	 * and setMaxSize act on the same entries that RequestUtil reads and writes.
	 */
	private HttpCache httpCache;
	// 缓存项 20
	private int maxSize = 20;
	// 默认线程个数 3
	private static int httpThreadCount = 3;
	/**
	 * Threads are named "FinalHttp #1", "#2" and so on from one shared counter. They run at
	 * priority one below NORM_PRIORITY, which is 4.
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "FinalHttp #" + mCount.getAndIncrement());
			thread.setPriority(Thread.NORM_PRIORITY - 1);
			return thread;
		}
	};
	/**
	 * Static fields initialise in source order, so this line must stay below httpThreadCount and
	 * sThreadFactory; moved above them it would receive 0 and null and fail. The pool is shared by
	 * the whole class: at most three tasks run at once, and any others wait in the pool's queue.
	 */
	private static final Executor executor = Executors.newFixedThreadPool(FinalHttp.httpThreadCount, FinalHttp.sThreadFactory);

	/**
	 * The field initialiser has already set maxSize to 20 before this body runs, so the cache
	 * starts with a limit of 20 entries.
	 */
	private FinalHttp() {
		httpCache = new HttpCache(maxSize);
		RequestUtil.setHttpCache(httpCache);
	}

	/**
	 * Synchronized so that two threads calling this together for the first time cannot create two
	 * instances and register two caches.
	 */
	public synchronized static FinalHttp getInstance() {
		if (finalHttp == null) {
			finalHttp = new FinalHttp();
		}
		return finalHttp;
	}

	/**
	 * get请求，回调接口json数据
	 * @param url
	 * @param handler
	 */
	public void getMap(String url, Handler handler) {
		// The same code is used throughout the class: every *Map method passes 0, every *List
		// method passes 1, and every *String method passes 3.
		DoGetHandlerTask task = new DoGetHandlerTask(handler, 0);
		task.executeOnExecutor(executor, url);
	}

	/**
	 * get请求，回调接口json数据
	 * @param url
	 * @param handler
	 */
	public void getList(String url, Handler handler) {
		DoGetHandlerTask task = new DoGetHandlerTask(handler, 1);
		task.executeOnExecutor(executor, url);
	}

	/**
	 * get请求，回调接口json数据
	 * @param url
	 * @param handler
	 */
	public void getString(String url, Handler handler) {
		DoGetHandlerTask task = new DoGetHandlerTask(handler, 3);
		// Unlike the other request methods, this one calls execute(url) instead of
		// executeOnExecutor, so the task is not submitted to the shared pool here.
		task.execute(url);
	}

	/**
	 * get请求有缓存，回调接口json数据
	 * @param url
	 * @param handler
	 */
	public void getCacheMap(String url, Handler handler) {
		// The cached GET methods use a separate task class but pass the same 0, 1 and 3 codes as
		// the plain GET methods.
		DoGetCacheHandlerTask task = new DoGetCacheHandlerTask(handler, 0);
		task.executeOnExecutor(executor, url);
	}

	/**
	 * get请求有缓存，回调接口json数据
	 * @param url
	 * @param handler
	 */
	public void getCacheList(String url, Handler handler) {
		DoGetCacheHandlerTask task = new DoGetCacheHandlerTask(handler, 1);
		task.executeOnExecutor(executor, url);
	}

	/**
	 * get请求有缓存，回调接口json数据
	 * @param url
	 * @param handler
	 */
	public void getCacheString(String url, Handler handler) {
		DoGetCacheHandlerTask task = new DoGetCacheHandlerTask(handler, 3);
		task.executeOnExecutor(executor, url);
	}

	/**
	 * post请求，回调接口json数据
	 * @param url
	 * @param fields
	 * @param handler
	 */
	public void postMap(String url, HashMap<String, String> fields, Handler handler) {
		// The fields map is handed to the task's constructor as it is; the URL is supplied only
		// when the task starts.
		DoPostHandlerTask task = new DoPostHandlerTask(handler, fields, 0);
		task.executeOnExecutor(executor, url);
	}

	/**
	 * post请求，回调接口json数据
	 * @param url
	 * @param fields
	 * @param handler
	 */
	public void postList(String url, HashMap<String, String> fields, Handler handler) {
		DoPostHandlerTask task = new DoPostHandlerTask(handler, fields, 1);
		task.executeOnExecutor(executor, url);
	}

	/**
	 * post请求，回调接口json数据
	 * @param url
	 * @param fields
	 * @param handler
	 */
	public void postString(String url, HashMap<String, String> fields, Handler handler) {
		DoPostHandlerTask task = new DoPostHandlerTask(handler, fields, 3);
		task.executeOnExecutor(executor, url);
	}

	/**
	 * post请求有缓存，回调接口json数据
	 * @param url
	 * @param fields
	 * @param handler
	 */
	public void postCacheMap(String url, HashMap<String, String> fields, Handler handler) {
		DoPostCacheHandlerTask task = new DoPostCacheHandlerTask(handler, fields,
				0);
		task.executeOnExecutor(executor, url);
	}

	/**
	 * post请求有缓存，回调接口json数据
	 * @param url
	 * @param fields
	 * @param handler
	 */
	public void postCacheList(String url, HashMap<String, String> fields, Handler handler) {
		DoPostCacheHandlerTask task = new DoPostCacheHandlerTask(handler, fields,
				1);
		task.executeOnExecutor(executor, url);
	}

	/**
	 * post请求有缓存，回调接口json数据
	 * @param url
	 * @param fields
	 * @param handler
	 */
	public void postCacheString(String url, HashMap<String, String> fields, Handler handler) {
		DoPostCacheHandlerTask task = new DoPostCacheHandlerTask(handler, fields,
				3);
		task.executeOnExecutor(executor, url);
	}

	/**
	 * 文件上传，回调接口json数据
	 * @param url
	 * @param fields
	 * @param files
	 * @param handler
	 */
	public void uploadMap(String url, HashMap<String, String> fields, HashMap<String, File> files, Handler handler) {
		// The upload methods take both a text-field map and a file map, passing them to the task
		// together with the same 0, 1 and 3 codes.
		DoPostUploadHandlerTask task = new DoPostUploadHandlerTask(handler, fields, files,
				0);
		task.executeOnExecutor(executor, url);
	}

	/**
	 * 文件上传，回调接口json数据
	 * @param url
	 * @param fields
	 * @param files
	 * @param handler
	 */
	public void uploadList(String url, HashMap<String, String> fields, HashMap<String, File> files, Handler handler) {
		DoPostUploadHandlerTask task = new DoPostUploadHandlerTask(handler, fields, files,
				1);
		task.executeOnExecutor(executor, url);
	}

	/**
	 * 文件上传，回调接口json数据
	 * @param url
	 * @param fields
	 * @param files
	 * @param handler
	 */
	public void uploadString(String url, HashMap<String, String> fields, HashMap<String, File> files, Handler handler) {
		DoPostUploadHandlerTask task = new DoPostUploadHandlerTask(handler, fields, files,
				3);
		task.executeOnExecutor(executor, url);
	}

	/**
	 * Empties both the stored responses and the eviction history.
	 */
	public void clearCache() {
		httpCache.clear();
	}

	/**
	 * The key must match exactly. A POST response is stored under the URL plus its sorted
	 * parameters, e.g. "/a?x=1&", so passing only "/a" leaves that entry in place.
	 */
	public void removeCache(String url) {
		httpCache.remove(url);
	}

	public void setMaxSize(int maxSize) {
		// A negative value falls back to 20, so -5 becomes 20, while 0 is kept as 0.
		this.maxSize = maxSize < 0 ? 20 : maxSize;
		httpCache.setCacheLimit(this.maxSize);
	}
}
