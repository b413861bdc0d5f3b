/*
 * Loads images for views in the background. display first checks an LRU memory cache keyed by url
 * and target size. On a miss it tags the view with that key, shows the loading image, and hands
 * download and decode to a pool of three daemon threads. The worker caches the bitmap unless
 * recycleImmediately is set, then posts back to the main looper, which shows the result only if
 * the view's tag still equals the key. viewKeys is touched only on the main thread, by display and
 * by the posted runnables, never by the worker threads.
 */
package com.dalvatra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.dalvatra.bitmap.core.BaseMemoryCache;
import com.dalvatra.bitmap.core.BitmapDisplayConfig;
import com.dalvatra.bitmap.core.IMemoryCache;
import com.dalvatra.bitmap.display.Displayer;
import com.dalvatra.bitmap.display.SimpleDisplayer;
import com.dalvatra.bitmap.download.Downloader;
import com.dalvatra.bitmap.download.SimpleDownloader;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步图片加载（单例）：先显示加载中图片，在线程池中下载并解码，再回到主线程显示；
 * 失败或地址为空时显示加载失败图片。display 系列方法须在主线程调用。
 */
public class FinalBitmap {
	private static FinalBitmap finalBitmap;
	// 下载线程个数 3
	private static final int THREAD_COUNT = 3;
	/**
	 * Threads are numbered from 1 in their names, run one step below normal priority and are
	 * daemons, so they do not keep the process alive.
	 */
	private static final Executor executor = Executors.newFixedThreadPool(THREAD_COUNT, new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "FinalBitmap #" + mCount.getAndIncrement());
			thread.setPriority(Thread.NORM_PRIORITY - 1);
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Context context;
	/**
	 * Posting through this handler brings each result back to the main thread, where views may be
	 * changed.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Downloader downloader = new SimpleDownloader();
	private final Displayer displayer = new SimpleDisplayer();
	// 内存缓存占可用内存的 1/8
	private final IMemoryCache memoryCache = new BaseMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8));
	// 默认配置：加载中/失败图片，原图大小
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();
	// 每个 View 当前应显示的图片 key（相当于给 View 打上 url 标记，复用的 View 只显示最后一次请求的结果）
	private final Map<View, String> viewKeys = new WeakHashMap<View, String>();
	// true 时加载的图片不放入内存缓存，不再显示即可回收
	private boolean recycleImmediately;

	private FinalBitmap(Context context) {
		// Holding the application context means the singleton does not keep an activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * The first caller's context is the one kept; later calls return the same instance and ignore
	 * their argument.
	 */
	public synchronized static FinalBitmap create(Context context) {
		if (finalBitmap == null) {
			finalBitmap = new FinalBitmap(context);
		}
		return finalBitmap;
	}

	/** 配置加载中显示的图片 */
	public FinalBitmap configLoadingImage(int resId) {
		defaultConfig.setLoadingBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
		return this;
	}

	/** 配置加载失败显示的图片 */
	public FinalBitmap configLoadfailImage(int resId) {
		defaultConfig.setLoadfailBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
		return this;
	}

	/** 配置是否立即回收图片（true 时不做内存缓存） */
	public FinalBitmap configRecycleImmediately(boolean recycleImmediately) {
		this.recycleImmediately = recycleImmediately;
		if (recycleImmediately) {
			// Entries already cached are dropped as well, so nothing is served from memory while
			// the flag stays on.
			memoryCache.evictAll();
		}
		return this;
	}

	public void display(View view, String url) {
		display(view, url, defaultConfig);
	}

	/** 按 width/height 缩小采样，<=0 为原图大小 */
	public void display(View view, String url, int width, int height) {
		// A fresh config carries no loading or fail bitmap, so display falls back to the defaults
		// for both.
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setBitmapWidth(width);
		config.setBitmapHeight(height);
		display(view, url, config);
	}

	public void display(final View view, final String url, final BitmapDisplayConfig config) {
		// 配置里没有的加载中/失败图片取默认配置
		final Bitmap loading = config.getLoadingBitmap() != null ? config.getLoadingBitmap() : defaultConfig.getLoadingBitmap();
		final Bitmap fail = config.getLoadfailBitmap() != null ? config.getLoadfailBitmap() : defaultConfig.getLoadfailBitmap();
		// An empty or null url clears the view's pending key, so a late result for an earlier
		// request is ignored, and then shows the fail image.
		if (TextUtils.isEmpty(url)) {
			viewKeys.remove(view);
			displayer.loadFailDisplay(view, fail);
			return;
		}
		// Size is part of the key, so the same url at 100x50 and at full size is cached twice, as
		// "a.png_100_50" and "a.png_0_0".
		final String key = url + "_" + config.getBitmapWidth() + "_" + config.getBitmapHeight();
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			// Removing the tag here stops an earlier pending load for this view from overwriting
			// the cached image when it finishes.
			viewKeys.remove(view);
			displayer.loadCompletedisplay(view, cached, config);
			return;
		}
		// The key is set before the task starts, so a later display call on the same view replaces
		// it and turns this request's callback into a no-op.
		viewKeys.put(view, key);
		// 加载中图片不带动画直接显示
		displayer.loadFailDisplay(view, loading);
		executor.execute(new Runnable() {
			public void run() {
				byte[] data = downloader.download(url);
				// A failed download gives null bytes and a failed decode gives a null bitmap; both
				// end in the fail image.
				final Bitmap bitmap = data == null ? null : decode(data, config.getBitmapWidth(), config.getBitmapHeight());
				if (bitmap != null && !recycleImmediately) {
					memoryCache.put(key, bitmap);
				}
				handler.post(new Runnable() {
					public void run() {
						// View 已被复用去显示别的图片时不处理
						if (!key.equals(viewKeys.get(view))) {
							return;
						}
						// The tag is cleared once the result is shown, so the map keeps only views
						// that are still waiting.
						viewKeys.remove(view);
						if (bitmap != null) {
							displayer.loadCompletedisplay(view, bitmap, config);
						} else {
							displayer.loadFailDisplay(view, fail);
						}
					}
				});
			}
		});
	}

	/** 解码图片，给定宽高时按 2 的幂缩小采样（结果不小于目标宽高） */
	private static Bitmap decode(byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Both sizes must be positive to subsample; otherwise the image decodes at full size.
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			// The sample doubles while the halved image still covers the target. For a 1000x800
			// image and a 300x200 target, 500x400 passes and gives 2, then 250 is below 300, so it
			// stops at 2.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			// Switched back so that the second decode returns pixels rather than only bounds.
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
