/*
 * Supplies the request step for HandlerTask by passing the url to RequestUtil.getResponseString;
 * the base class does the parsing and reporting.
 */
package com.dalvatra.http.task;

import android.os.Handler;

import com.dalvatra.http.RequestUtil;

/**
 * GET 请求，应答存入 HttpCache
 */
public class DoGetCacheHandlerTask extends HandlerTask {

	public DoGetCacheHandlerTask(Handler handler, int type) {
		super(handler, type);
	}

	@Override
	protected String request(String url) throws Exception {
		return RequestUtil.getResponseString(url);
	}
}
