/*
 * Supplies the request step for HandlerTask by passing the url to
 * RequestUtil.getResponseStringNoCache; the base class parses and reports.
 */
package com.dalvatra.http.task;

import android.os.Handler;

import com.dalvatra.http.RequestUtil;

/**
 * GET 请求，不缓存
 */
public class DoGetHandlerTask extends HandlerTask {

	public DoGetHandlerTask(Handler handler, int type) {
		super(handler, type);
	}

	@Override
	protected String request(String url) throws Exception {
		return RequestUtil.getResponseStringNoCache(url);
	}
}
