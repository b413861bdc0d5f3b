/*
 * Lists games with a thumbnail, name and required integral; tapping enter posts an "enterGame"
 * request carrying the user id and integral cost. The reply comes back to a Handler. On result
 * "success" it opens the game URL with a view intent, appending a shortened nickname and the user
 * id. FinalBitmap and FinalHttp are passed in by the caller instead of being taken from
 * MyApplication.
 */
package com.raldania.ditan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.IndexGameHomeEntity;
import com.raldania.ditan.util.DensityUtil;
import com.raldania.ditan.util.DialogTools;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexGameHomeAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<IndexGameHomeEntity> list;
	private FinalBitmap finalBitmap;
	private FinalHttp finalHttp;
	private DialogTools dialogTools;
	 /**
	  * finalBitmap and finalHttp must be non-null because getView and the enter button use them
	  * without checks.
	  */
	 public IndexGameHomeAdapter(Context context,ArrayList<IndexGameHomeEntity> list,
			 FinalBitmap finalBitmap,FinalHttp finalHttp){
		 this.context=context;
		 this.list=list;
		 this.finalBitmap=finalBitmap;
		 this.finalHttp=finalHttp;
		 dialogTools = new DialogTools(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder viewHolder=null;
		 if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.home_game_home_item, null);
			viewHolder.iv_game_home_img=(ImageView) convertView.findViewById(R.id.iv_game_home_img);
			viewHolder.tv_game_home_name=(TextView) convertView.findViewById(R.id.tv_game_home_name);
			viewHolder.tv_game_home_count=(TextView) convertView.findViewById(R.id.tv_game_home_count);
			viewHolder.enter=(Button) convertView.findViewById(R.id.enter);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Thumbnail box is a third of the screen width less 20, by three quarters of that; for a
		// width of 720 it is 233 by 174.
		ViewManager.setReLayoutParams(viewHolder.iv_game_home_img, (DensityUtil.getWidth((Activity)context)-20)/3,  (DensityUtil.getWidth((Activity)context)-20)/3*3/4);
		finalBitmap.display(viewHolder.iv_game_home_img, "http://203.0.113.10/dt/"+list.get(position).getImage(), (DensityUtil.getWidth((Activity)context)-20)/3,  (DensityUtil.getWidth((Activity)context)-20)/3*3/4);
		viewHolder.tv_game_home_name.setText(list.get(position).getName());
		// For example, an integral of "50" shows "需要50积分才能参与".
		viewHolder.tv_game_home_count.setText("需要"+list.get(position).getIntegral()+"积分才能参与");
		// Each bind attaches a new listener with its own Handler; the no-argument Handler binds to
		// the calling thread's Looper, which here is the UI thread, so the toasts and
		// startActivity run there.
		viewHolder.enter.setOnClickListener(new View.OnClickListener() {
			// 扣除积分后打开游戏页面
			private Handler handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// A reply with what 0 and a null obj does nothing; any other what is reported
					// as a network error.
					if (msg.what==0) {
						if (msg.obj!=null) {
							HashMap<String, Object> dataMap=(HashMap<String, Object>) msg.obj;
							// Any result other than "success" is treated as too few points.
							if ("success".equals((String)dataMap.get("result"))) {
								StringUtil.toast(context, "扣除积分成功");
								// The user info map must contain "nickName", otherwise length()
								// throws NullPointerException.
								String nickName=MyApplication.getInstance().getUserInfo().get("nickName");
								// Names longer than six characters are cut to the first five; a
								// name of exactly six is kept, for example "abcdefg" becomes
								// "abcde".
								if (nickName.length()>6) {
									nickName=nickName.substring(0, 5);
								}
								// Prints the raw values; the URI built next encodes the name and
								// id.
								System.out.println(list.get(position).getUrl()+"?JinJiChangs=0"+"&YongHuNmae="+nickName+"&YongHuID="+MyApplication.getInstance().getUserInfo().get("id"));
								// The query is appended with "?", so the stored URL must not
								// already carry a query string. The name and id are encoded as
								// query values.
								Uri uri = Uri.parse(list.get(position).getUrl()+"?JinJiChangs=0"+"&YongHuNmae="+Uri.encode(nickName)+"&YongHuID="+Uri.encode(MyApplication.getInstance().getUserInfo().get("id"))); 
								Intent it = new Intent(Intent.ACTION_VIEW, uri); 
								context.startActivity(it);
							}else{
								StringUtil.toast(context, "积分不足，请累积积分后进入");
							}
						}
					}else{
						StringUtil.toast(context, "网络异常，请检查网络");
					}
				}
			};
			
			@Override
			public void onClick(View v) {
				// The server decides from userId and integral whether to deduct the points, and
				// the result arrives in handler.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("action", "enterGame");
				map.put("userId", MyApplication.getInstance().getUserInfo().get("id"));
				map.put("integral", list.get(position).getIntegral());
				// The reply is posted to handler, which opens the game only on success.
				finalHttp.postMap("http://203.0.113.10/dt/service", map, handler);
			}
		});
		return convertView;
	}
	/**
	 * Caches the row views, including the enter button whose listener is replaced on every bind.
	 */
	class ViewHolder{
		 ImageView iv_game_home_img;
		 TextView tv_game_home_name;
		 TextView tv_game_home_count;
		 Button enter;
	}

}
