/*
 * Wraps an LruCache whose budget is counted in bitmap bytes, so it holds as many images as fit in
 * maxBytes and drops the least recently used first.
 */
package com.dalvatra.bitmap.core;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 基于 LruCache 的内存缓存，容量按图片字节数计算
 */
public class BaseMemoryCache implements IMemoryCache {
	private final LruCache<String, Bitmap> cache;

	public BaseMemoryCache(int maxBytes) {
		cache = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Bytes per row times rows, so a 100x50 ARGB_8888 bitmap counts 400 * 50 = 20000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bmp) {
		cache.put(key, bmp);
	}

	public void evictAll() {
		cache.evictAll();
	}

	public void remove(String key) {
		cache.remove(key);
	}
}
