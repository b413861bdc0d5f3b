/*
 * Reads a whole resource into a byte array, choosing a local file stream or an HTTP connection by
 * the url's prefix. Any other scheme, a null url or an IOException gives null.
 */
package com.dalvatra.bitmap.download;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http(s) 地址用 HttpURLConnection GET（遵从 http.proxyHost/http.proxyPort 系统属性），
 * "file://" 地址读本地文件；失败返回 null
 */
public class SimpleDownloader implements Downloader {
	private static final int TIMEOUT = 15000;

	public byte[] download(String urlString) {
		if (urlString == null) {
			return null;
		}
		InputStream in = null;
		try {
			if (urlString.startsWith("file://")) {
				in = new FileInputStream(urlString.substring("file://".length()));
			} else if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
				// Both timeouts are 15 seconds; an error status makes getInputStream throw, which
				// also ends in null.
				HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				in = conn.getInputStream();
			} else {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			// The data is copied in 8 KB chunks until the end of the stream, so the whole body is
			// held in memory at once.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			// The stream is closed on every path, and a failure to close is ignored so it cannot
			// replace the result.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
