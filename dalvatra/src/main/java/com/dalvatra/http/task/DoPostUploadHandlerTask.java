/*
 * Holds a map of text fields and a map of files from construction, and on execution passes both
 * with the url to RequestUtil.uploadResponseString. The base class turns the reply into a message
 * for the handler.
 */
package com.dalvatra.http.task;

import java.io.File;
import java.util.HashMap;

import android.os.Handler;

import com.dalvatra.http.RequestUtil;

/**
 * multipart 文件上传，不缓存也不重试
 */
public class DoPostUploadHandlerTask extends HandlerTask {
	private HashMap<String, String> fields;
	private HashMap<String, File> files;

	public DoPostUploadHandlerTask(Handler handler, HashMap<String, String> fields, HashMap<String, File> files, int type) {
		super(handler, type);
		this.fields = fields;
		this.files = files;
	}

	@Override
	protected String request(String url) throws Exception {
		return RequestUtil.uploadResponseString(url, fields, files);
	}
}
