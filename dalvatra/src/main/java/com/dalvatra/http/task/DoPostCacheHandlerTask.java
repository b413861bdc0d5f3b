/*
 * Keeps the form fields given at construction and sends them with the url through
 * RequestUtil.postResponseString when HandlerTask runs. The reply text goes back to the base class
 * for parsing.
 */
package com.dalvatra.http.task;

import java.util.HashMap;

import android.os.Handler;

import com.dalvatra.http.RequestUtil;

/**
 * POST 表单请求，应答按 url 和参数存入 HttpCache
 */
public class DoPostCacheHandlerTask extends HandlerTask {
	private HashMap<String, String> fields;

	public DoPostCacheHandlerTask(Handler handler, HashMap<String, String> fields, int type) {
		super(handler, type);
		this.fields = fields;
	}

	@Override
	protected String request(String url) throws Exception {
		return RequestUtil.postResponseString(url, fields);
	}
}
