/*
 * Static helpers that run blocking HttpClient GET, form POST and multipart upload requests and
 * treat any status other than 200 as a failure. The String-returning wrappers turn the response
 * body into text, and the GET and POST wrappers retry up to three times. The caching variants
 * check the shared HttpCache first and store each fresh body in it. That cache is null until
 * setHttpCache is called, and while it is null those variants always go to the network and store
 * nothing.
 */
package com.dalvatra.http;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class RequestUtil {
	/**
	 * Used for the form-encoded POST body and for multipart text parts, but not when response
	 * bodies are decoded.
	 */
	public static final String CHARSET = "UTF-8";

	/** 设置重试次数为3次 */
	private static final int retryCount = 3;

	/** 共享缓存 */
	private static HttpCache httpCache;

	/**
	 * 返回响应
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static HttpResponse doGet(String url) throws Exception {
		HttpGet request = new HttpGet(url);
		// Every failure, including the non-200 exception thrown below, is caught by the catch, so
		// callers always get the same generic message and the original cause is only printed.
		try {
			HttpClient client = CustomHttpClient.getHttpClient();
			HttpResponse response = client.execute(request);
			// Only 200 counts as success; a 204 or a 404, for example, aborts the request and
			// fails.
			if (response.getStatusLine().getStatusCode() != 200) {
				request.abort();
				throw new Exception("请求不成功");
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			request.abort();
			throw new Exception("网络异常");
		}
	}

	/**
	 * 返回响应
	 * @param url
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public static HttpResponse doPost(String url, Map params) throws Exception {
		HttpPost request = new HttpPost(url);
		try {
			HttpClient client = CustomHttpClient.getHttpClient();
			// 构造请求参数
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

			// The raw Map's entries are cast to String, so a non-String key or value, or a null
			// params map, throws inside the try and is reported as the generic network failure.
			Iterator iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
				String key = entry.getKey();
				String value = entry.getValue();
				postParameters.add(new BasicNameValuePair(key, value));
			}

			// Builds an application/x-www-form-urlencoded body from the pairs, encoded as UTF-8.
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParameters, CHARSET);
			// 请求整体设置
			request.setEntity(formEntity);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() != 200) {
				request.abort();
				throw new Exception("请求不成功" + response.getStatusLine().getStatusCode());
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			request.abort();
			throw new Exception("网络异常");
		}
	}

	/**
	 * 文件上传
	 * @param url
	 * @param params
	 * @param files
	 * @return
	 * @throws Exception
	 */
	public static HttpResponse upload(String url, Map<String, String> params, Map<String, File> files) throws Exception {
		HttpPost request = new HttpPost(url);
		try {
			HttpClient client = CustomHttpClient.getHttpClient();
			// BROWSER_COMPATIBLE multipart; all text fields are added before any file parts.
			MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			Iterator iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
				String key = entry.getKey();
				String value = entry.getValue();
				StringBody sitem = new StringBody(value, Charset.forName(CHARSET));
				mpEntity.addPart(key, sitem);
			}
			Iterator fileIter = files.entrySet().iterator();
			while (fileIter.hasNext()) {
				Map.Entry<String, File> entry = (Map.Entry<String, File>) fileIter.next();
				String key = entry.getKey();
				File file = entry.getValue();
				FileBody fitem = new FileBody(file);
				mpEntity.addPart(key, fitem);
			}
			// 执行请求
			request.setEntity(mpEntity);
			// A single attempt with no retry, and its result is never cached.
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() != 200) {
				request.abort();
				throw new Exception("请求不成功");
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			request.abort();
			throw new Exception("网络异常");
		}

	}

	/**
	 * 返回响应
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static HttpResponse doGetWithRetry(String url) throws Exception {
		// With retryCount 3: failures on attempts 1 and 2 are swallowed and the loop continues,
		// while a failure on attempt 3 throws. The first successful response is returned at once.
		int count = 0;
		while (count < retryCount) {
			++count;
			try {
				return doGet(url);
			} catch (Exception e) {
				if (count >= retryCount) {
					throw new Exception("连接失败");
				}
			}
		}
		// Reached only if retryCount is zero or less, which cannot happen with the value 3.
		return null;
	}

	/**
	 * 返回响应
	 * @param url
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public static HttpResponse doPostWithRetry(String url, Map params) throws Exception {
		// Same three-attempt loop as doGetWithRetry, but for doPost.
		int count = 0;
		while (count < retryCount) {
			++count;
			try {
				return doPost(url, params);
			} catch (Exception e) {
				if (count >= retryCount) {
					throw new Exception("连接失败");
				}
			}
		}
		return null;
	}

	/**
	 * 直接返回字符串 - 不缓存
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String getResponseStringNoCache(String url) throws Exception {
		// No null check is needed, because doGetWithRetry either returns a response or throws.
		// 获得服务端响应
		HttpResponse response = RequestUtil.doGetWithRetry(url);
		return convertStreamToString(response.getEntity().getContent());
	}

	/**
	 * 直接返回字符串 - 可缓存
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String getResponseString(String url) throws Exception {
		// A cache hit returns without any network call. A stored body stays until it is removed,
		// cleared or evicted, so repeat calls see the first response.
		String data = null;
		// 若开启cache，cache存在，直接返回
		if (httpCache != null) {
			data = httpCache.get(url);
			if (data != null) {
				return data;
			}
		}
		// 获得服务端响应
		HttpResponse response = RequestUtil.doGetWithRetry(url);
		// An exception from doGetWithRetry leaves this method before put, so only successful
		// bodies are ever cached.
		data = convertStreamToString(response.getEntity().getContent());
		// 保存数据到缓存
		if (httpCache != null) {
			httpCache.put(url, data);
		}
		return data;
	}

	/**
	 * 直接返回字符串 - 不缓存
	 * @param url
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public static String postResponseStringNoCache(String url, Map<String, String> params) throws Exception {

		// doPostWithRetry either returns a response or throws, so response is non-null here.
		HttpResponse response = RequestUtil.doPostWithRetry(url, params);
		return convertStreamToString(response.getEntity().getContent());
	}

	/**
	 * 直接返回字符串 - 可缓存
	 * @param url
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public static String postResponseString(String url, Map<String, String> params) throws Exception {
		// The lookup key comes from HttpCache.postUrl, so this entry shares a key with a plain GET
		// of the same formatted string, e.g. "/a?x=1&".
		String data = null;
		if (httpCache != null) {
			data = httpCache.get(url, params);
			if (data != null) {
				return data;
			}
		}

		HttpResponse response = RequestUtil.doPostWithRetry(url, params);
		data = convertStreamToString(response.getEntity().getContent());
		// 保存数据到缓存
		if (httpCache != null) {
			httpCache.put(url, params, data);
		}
		return data;
	}

	/**
	 * 直接返回字符串 - 不缓存
	 * @param url
	 * @param params
	 * @param files
	 * @return
	 * @throws Exception
	 */
	public static String uploadResponseString(String url, Map<String, String> params, Map<String, File> files)
			throws Exception {
		// Makes one attempt through upload, with no retry and no caching.
		HttpResponse response = RequestUtil.upload(url, params, files);
		return convertStreamToString(response.getEntity().getContent());
	}

	/**
	 * Decodes with the platform default charset, not CHARSET. Every line, including the last, gets
	 * the line separator appended, so with separator "\n" the body "a\r\nb" becomes "a\nb\n".
	 */
	private static String convertStreamToString(InputStream is) throws Exception {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = reader.readLine()) != null) {
				sb.append(line + NL);
			}
			reader.close();
			return sb.toString();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * FinalHttp's constructor calls this method; passing null turns off both the cache lookup and
	 * the cache store in the caching methods.
	 */
	public static void setHttpCache(HttpCache httpCache) {
		RequestUtil.httpCache = httpCache;
	}
}
