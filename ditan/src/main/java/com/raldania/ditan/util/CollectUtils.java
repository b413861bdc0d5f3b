/*
 * Adds an item to the user's favourites after a confirmation dialog. On confirm with a network
 * connection, it posts action "collect" with the item id, the logged-in user's id and the type
 * through the shared FinalHttp. Its handler toasts the result and records it in the static status
 * string.
 */
package com.raldania.ditan.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dalvatra.FinalHttp;

import java.util.HashMap;

public class CollectUtils
{
	
	/**
	 * Static, so it is shared by all instances and is overwritten by the latest reply, "false" on
	 * a failed result.
	 */
	public static String status = "false";
	private FinalHttp finalHttp;
	private Context context;
	private DialogTools dialogTools;
	
	public CollectUtils(Context context) {
		this.context = context;
		finalHttp = MyApplication.getInstance().getFinalHttp();
		dialogTools = new DialogTools(context);
		
	}
	/**
	 * 收藏
	 * @param id
	 * @param type
	 */
	public void addCollection(final String id, final String type)
	{
		View.OnClickListener ok = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When offline, nothing is sent and the dialog stays open.
				if(NetworkUtil.isNetworkConnected(context))
				{
					HashMap<String, String> fields = new HashMap<String, String>();
					fields.put("action", "collect");
					fields.put("id", id);
					fields.put("userId", MyApplication.getInstance().getUserInfo().get("id"));
					fields.put("type", type);
					Log.e("收藏请求", fields.toString());
					finalHttp.postMap("http://203.0.113.10/dt/service", fields, handler);
					dialogTools.dismiss();
					
					
				}
				
			}
		};
		dialogTools.showDialogConfirm("是否确定收藏", "确定",ok);
	}

	/**
	 * Built during construction with the no-argument Handler, so it binds to the constructing
	 * thread's Looper; construct this class on such a thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			Log.e("CollectUtils:", "msg:"+msg);
			// what 0 is treated as a reply. A null body is ignored, and any other what shows the
			// network-error toast.
			if(msg.what == 0){
				if(msg.obj != null){
					HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
					if("success".equals(hashMap.get("result"))){
						StringUtil.toast(context, "收藏成功");
						status = "ture";
					}else{
						StringUtil.toast(context, "收藏失败");
						status = "false";
					}
				}	
			}else{
				StringUtil.toast(context, "网络异常，请检查网络");
			}
			
		};
	};

}
