/*
 * Shows the goods collection tab: building its view posts a request for the first page of the
 * user's collected items and opens a loading dialog. The handler closes that dialog for any reply
 * message and logs the returned map when the message code is 0.
 */
package com.raldania.ditan.home.collection;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldania.ditan.R;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.view.PullableListView;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.HashMap;

public class GoodsFragment extends Fragment{
	private FinalHttp finalHttp;
	private FinalBitmap finalBitmap;
	private PullableListView lv_content_view;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View goodsfragment = inflater.inflate(R.layout.goodsfragment, container, false);
		init(goodsfragment);
		return goodsfragment;
	}
	public void init(View view) {
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		finalHttp = MyApplication.getInstance().getFinalHttp();
		// Fields are sent as a form map; typeId 0 and currentPage 1 fix the request to one type
		// and the first page, and userId comes from the user info kept in the application object.
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("action", "collectPage");
		fields.put("userId", MyApplication.getInstance().getUserInfo().get("id"));
		fields.put("typeId", "0");
		fields.put("currentPage", "1");
		finalHttp.postMap("http://203.0.113.10/dt/service", fields,
				handler);
		Log.e("请求", fields.toString());
		LoadingDialog.newInstance().show(getActivity(), "正在加载中");
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				LoadingDialog.newInstance().dismiss();
				if (msg.obj != null) {
					Log.e("商品收藏返回数据", ((HashMap<String, Object>) msg.obj).toString());
				}
				break;
			default:
				LoadingDialog.newInstance().dismiss();
				break;
			}
		};
	};
}
