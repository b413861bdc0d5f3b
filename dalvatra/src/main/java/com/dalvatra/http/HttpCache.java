/*
 * Keeps response strings in a Hashtable keyed by URL, plus a LinkedList of those keys in insertion
 * order so the oldest one can be dropped once the count passes cacheLimit. A POST response is
 * keyed by its URL followed by its parameters sorted by name. Because a Hashtable rejects nulls, a
 * null URL or null data throws NullPointerException.
 */
package com.dalvatra.http;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class HttpCache {
	// 历史记录
	private LinkedList<String> history;
	// cache存储缓存数据
	private Hashtable<String, String> cache;
	// 缓存上限 - 不要太大，占用手机内存有限
	private int cacheLimit;

	public HttpCache( int maxSize) {
		cacheLimit=maxSize;
		history = new LinkedList<String>();
		cache = new Hashtable<String, String>();
	}

	/**
	 * 保存数据到缓存
	 */
	public void put(String url, String data) {
		// A URL that is put again is appended again, so it takes two history slots. At most one
		// entry is evicted per put.
		history.add(url);
		// 删除最早的一条数据
		if (history.size() > cacheLimit) {
			String old_url = history.poll();
			cache.remove(old_url);
		}
		cache.put(url, data);
	}

	/**
	 * 保存数据到缓存
	 */
	public void put(String url, Map<String, String> params, String data) {
		url = postUrl(url, params);
		// 添加操作
		history.add(url);
		// 删除最早的一条数据
		if (history.size() > cacheLimit) {
			String old_url = history.poll();
			cache.remove(old_url);
		}
		cache.put(url, data);
	}

	/**
	 * 根据URL获取缓存数据
	 */
	public String get(String url) {
		return cache.get(url);
	}

	/**
	 * 根据URL获取缓存数据
	 */
	public String get(String url, Map<String, String> params) {
		url = postUrl(url, params);
		return cache.get(url);
	}

	/**
	 * 删除缓存数据
	 */
	public void remove(String url) {
		// 删除操作
		cache.remove(url);
	}

	/**
	 * 清空缓存数据
	 */
	public void clear() {
		// 清空操作
		history.clear();
		// remove, unlike this method, clears only the map and leaves the URL in history, where it
		// still counts toward the limit until it is polled.
		cache.clear();
	}

	public void setCacheLimit(int maxSize) {
		// The new limit applies only from later puts onward; this setter trims no existing
		// entries.
		this.cacheLimit = maxSize;
	}

	/**
	 * post方式URL格式化
	 * @param url
	 * @param params
	 * @return
	 */
	private String postUrl(String url, Map<String, String> params) {
		Set<String> keySet = params.keySet();
		Iterator<String> keyIter = keySet.iterator();
		String[] keys = new String[keySet.size()];
		int index = 0;
		while (keyIter.hasNext()) {
			keys[index] = keyIter.next();
			index++;
		}
		// 根据string字符大小给数组排序
		Arrays.sort(keys);
		// The keys were sorted so that parameter order does not matter. Example: url "/a" with
		// {b=2, a=1} becomes "/a?a=1&b=2&", and an empty map gives "/a?".
		StringBuffer queryStr = new StringBuffer(url + "?");
		for (int i = 0; i < keys.length; i++) {
			queryStr.append(keys[i] + "=" + params.get(keys[i]) + "&");
		}
		return queryStr.toString();
	}
}
