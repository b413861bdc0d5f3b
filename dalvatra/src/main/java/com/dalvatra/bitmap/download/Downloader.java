package com.dalvatra.bitmap.download;

/**
 * Contract for fetching the raw bytes behind a URL string.
 */
public interface Downloader {

	/**
	 * 下载数据
	 * @param urlString
	 * @return
	 */
	byte[] download(String urlString);
}
