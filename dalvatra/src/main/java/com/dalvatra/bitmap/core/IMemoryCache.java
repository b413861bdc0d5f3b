/*
 * Bitmap store keyed by strings, with lookup, insertion, removal of one key and eviction of
 * everything.
 */
package com.dalvatra.bitmap.core;

import android.graphics.Bitmap;

public interface IMemoryCache {
	/** 搜索内存缓存中指定key的图片数据 */
	Bitmap get(String key);

	/** 保存指定key和value的图片数据 */
	void put(String key, Bitmap bmp);

	/** 清除内存缓存 */
	void evictAll();

	void remove(String key);

}
