/*
 * Runs one request on an AsyncTask background thread and hands the outcome to a Handler as a
 * Message. Subclasses supply only request. doInBackground calls it with the first execute argument
 * and parses the reply by type, and onPostExecute sends the message on the main thread.
 */
package com.dalvatra.http.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

/**
 * 五个请求任务的共同部分：后台取回字符串，按 type 解析（0 Map，1 List，3 String），
 * 成功时发 what=0、obj=结果给调用者的 Handler，失败时发 what=1、obj=错误信息。
 * JSON 对象变成 HashMap，数组变成 ArrayList，其他值一律变成 String。
 */
public abstract class HandlerTask extends AsyncTask<String, Void, Message> {
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	private Handler handler;
	private int type;

	public HandlerTask(Handler handler, int type) {
		this.handler = handler;
		this.type = type;
	}

	/** 发出请求，返回服务器的应答文本 */
	protected abstract String request(String url) throws Exception;

	@Override
	protected Message doInBackground(String... params) {
		Message msg = Message.obtain();
		try {
			String data = request(params[0]);
			// Type 0 expects a JSON object and type 1 a JSON array; any other type returns the raw
			// text unchanged. trim strips whitespace around the reply before parsing.
			if (type == 0) {
				msg.obj = toMap(new JSONObject(data.trim()));
			} else if (type == 1) {
				msg.obj = toList(new JSONArray(data.trim()));
			} else {
				msg.obj = data;
			}
			msg.what = SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = FAIL;
			msg.obj = e.getMessage();
		}
		return msg;
	}

	@Override
	protected void onPostExecute(Message msg) {
		// With no handler the result is dropped.
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	private static HashMap<String, Object> toMap(JSONObject json) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(json.get(key)));
		}
		return map;
	}

	private static ArrayList<Object> toList(JSONArray array) throws JSONException {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			list.add(toValue(array.get(i)));
		}
		return list;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		} else if (value instanceof JSONArray) {
			return toList((JSONArray) value);
		} else if (value == JSONObject.NULL) {
			return null;
		}
		// Numbers and booleans become text, so 12 becomes "12" and true becomes "true".
		return String.valueOf(value);
	}
}
