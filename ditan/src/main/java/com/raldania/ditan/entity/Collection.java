/*
 * Asks the user to confirm, then posts a collect request for an item and reports the result by
 * toast. addCollection shows a confirm dialog whose OK listener sends action, id, the current
 * user's id and type through finalHttp and then dismisses the dialog. The reply comes back to a
 * Handler owned by that listener, which sets status. status is static, so every Collection
 * instance shares and overwrites the same value.
 */
package com.raldania.ditan.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.raldania.ditan.util.DialogTools;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.NetworkUtil;
import com.raldania.ditan.util.StringUtil;
import com.dalvatra.FinalHttp;

import java.util.HashMap;

/**
 * 收藏
 */
public class Collection {

	private Context context;
	private FinalHttp finalHttp;
	private DialogTools dialogTools;

	// 添加收藏时的状态
	public static String status = "false";

	public Collection(Context context) {
		this.context = context;
		finalHttp = MyApplication.getInstance().getFinalHttp();
		dialogTools = new DialogTools(context);
	}

	public void addCollection(final String id, final String type) {

		View.OnClickListener ok = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no connection the click does nothing: no request is sent and the dialog
				// stays open.
				if (NetworkUtil.isNetworkConnected(Collection.this.context)) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("action", "collect");
					map.put("id", id);
					map.put("userId", MyApplication.getInstance().getUserInfo()
							.get("id"));
					map.put("type", type);
					Log.e("收藏请求", map.toString());
					finalHttp.postMap("http://203.0.113.10/dt/service", map, handler);
					dialogTools.dismiss();
				}

			}

			// 用于获取处理完成的数据
			private Handler handler = new Handler() {

				@SuppressWarnings("unchecked")
				@Override
				public void handleMessage(Message msg) {
					Log.e("Collection:", "msg:" + msg);
					// what 0 means a reply arrived and any other value is shown as a network
					// error; a null obj on what 0 shows no toast and leaves status as it was.
					if (msg.what == 0) {
						if (msg.obj != null) {
							HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
							if ("success".equals(map.get("result"))) {
								// 收藏成功
								StringUtil.toast(context, "收藏成功");
								status = "ture";
							} else {
								// 收藏失败
								StringUtil.toast(context, "收藏失败");
								status = "false";
							}
						}

					} else {
						StringUtil.toast(context, "网络异常，请检查网络");
					}
				}

			};

		};

		dialogTools.showDialogConfirm("是否确定收藏", "确定", ok);

	}

}
