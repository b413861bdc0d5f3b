/*
 * Builds one Apache HttpClient on the first request and returns it to every caller. The
 * synchronized getter keeps two threads from each building a client.
 */
package com.dalvatra.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * 共享的 HttpClient。连接池线程安全，FinalHttp 的 3 个线程同时使用。
 * 代理取自系统属性 http.proxyHost / http.proxyPort，把程序里写死的服务器地址指到别的机器上。
 */
public class CustomHttpClient {
	// 连接和读取超时 20 秒
	private static final int TIMEOUT = 20 * 1000;
	private static HttpClient httpClient;

	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT)
					.setConnectionRequestTimeout(TIMEOUT).build();
			// useSystemProperties makes the builder take its settings from standard JVM networking
			// properties.
			httpClient = HttpClientBuilder.create().useSystemProperties().setDefaultRequestConfig(config).build();
		}
		return httpClient;
	}
}
