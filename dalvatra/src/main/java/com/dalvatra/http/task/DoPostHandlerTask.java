/*
 * Keeps the form fields given at construction and sends them with the url through
 * RequestUtil.postResponseStringNoCache when HandlerTask runs. The reply text goes back to the
 * base class.
 */
package com.dalvatra.http.task;

import java.util.HashMap;

import android.os.Handler;

import com.dalvatra.http.RequestUtil;

/**
 * POST 表单请求，不缓存
 */
public class DoPostHandlerTask extends HandlerTask {
	private HashMap<String, String> fields;

	public DoPostHandlerTask(Handler handler, HashMap<String, String> fields, int type) {
		super(handler, type);
		this.fields = fields;
	}

	@Override
	protected String request(String url) throws Exception {
		return RequestUtil.postResponseStringNoCache(url, fields);
	}
}
