/*
 * Shows an about screen that fetches its text and picture from the service. onCreate binds the
 * back button, text view and image view, then show posts an aboutUs action through the app-wide
 * FinalHttp while a loading dialog is up. The reply arrives on aboutUsHandler on the main thread.
 * It closes the dialog, turns the data list into Data objects and fills the two views. Any code
 * other than 0 shows a network-unavailable toast.
 */
package com.raldania.ditan.perCenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.Data;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @注释:关于-头像，内容
 */
public class AboutActivity extends BaseActivity {
	private TextView tv_title;
	private ArrayList<Data> datas;
	private FinalHttp finalHttp;
	private FinalBitmap finalBitmap;
	private ImageView iv_phote;
	private ImageView iv_return;
	private int sCREEN_W;
	private int sCREEN_H;

	// 介绍接口(aboutUs)
	private Handler aboutUsHandler = new Handler() {
		// Code 0 is treated as a reply that carries a map in obj, and every other code as a
		// network failure. The dialog is dismissed before the switch, so it closes on both paths.
		public void handleMessage(Message msg) {
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {
			case 0:
				HashMap<String, Object> allmap = (HashMap<String, Object>) msg.obj;
				Log.e("提示", allmap.toString());
				if (allmap != null && !allmap.isEmpty()) {

					ArrayList<HashMap<String, Object>> hashDatas = (ArrayList<HashMap<String, Object>>) allmap.get("data");
					Gson gson = new Gson();
					// The raw list of maps is written back to JSON and parsed with a TypeToken,
					// which yields a typed ArrayList<Data> without mapping each field by hand.
					datas = gson.fromJson(gson.toJson(hashDatas), new TypeToken<ArrayList<Data>>() {
					}.getType());

					// 赋值
					for (int i = 0; i < datas.size(); i++) {
						tv_title.setText(datas.get(i).getContent());
						finalBitmap.display(iv_phote, "http://203.0.113.10/dt/" + datas.get(i).getImage());
						Log.e(".....", "http://203.0.113.10/dt/" + datas.get(i).getImage());

					}
				} else {
					// Reached when the reply map is empty; the toast says there is no data.
					StringUtil.toast(getApplicationContext(), "暂无数据!");

				}

				break;

			default:
				Toast.makeText(AboutActivity.this, "亲！您的网络不可用哦!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// findViews must run before initViews, because initViews registers the listener on
		// iv_return, which findViews assigns.
		findViews();
		initViews();
		// show runs last because it needs finalHttp, which findViews fetched.
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		}
	}

	@Override
	public void findViews() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_phote = (ImageView) findViewById(R.id.iv_phote);
		finalHttp = MyApplication.getInstance().getFinalHttp();// 网络访问
		finalBitmap = MyApplication.getInstance().getFinalBitmap();// 图片加载
		sCREEN_W = getResources().getDisplayMetrics().widthPixels;
		sCREEN_H = getResources().getDisplayMetrics().heightPixels;

	}

	@Override
	public void initViews() {
		iv_return.setOnClickListener(this);
	}

	// 请求关于我们的数据
	public void show() {
		// The dialog opened here is closed only by aboutUsHandler.
		LoadingDialog.newInstance().show(this, "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "aboutUs");// 关于我们

		finalHttp.postMap("http://203.0.113.10/dt/service", map, aboutUsHandler);
	}

}
