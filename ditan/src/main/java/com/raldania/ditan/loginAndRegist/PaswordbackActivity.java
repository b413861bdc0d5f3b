/*
 * Lets a user request an SMS verification code for a phone number and then type it in. onCreate
 * binds the views and listeners, and the send button runs sendMsg. sendMsg posts an smsCode
 * request through the shared FinalHttp client, and the reply arrives in smsHandler on the main
 * thread. The loading dialog that sendMsg opens is closed by smsHandler whatever the reply, so the
 * two must stay paired.
 */
package com.raldania.ditan.loginAndRegist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldania.ditan.R;
import com.raldania.ditan.util.CheckNumTools;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.dalvatra.FinalHttp;

import java.util.HashMap;

public class PaswordbackActivity extends BaseActivity{

	private TextView title_name;
	private EditText et_user_phone;
	private EditText et_cord;
	private Button btn_send_cord,btn_regist_next;
	
	private FinalHttp finalHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paswordback);
		// findViews also fetches finalHttp, so it has to run before any click can reach sendMsg;
		// initViews then needs the buttons that findViews found.
		findViews();
		initViews();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_cord://获取验证码
			sendMsg();
			break;
		case R.id.btn_regist_next:
			if("".equals(et_cord.getText().toString())){
				Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(), "接口正在写....", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void findViews() {
		finalHttp = MyApplication.getInstance().getFinalHttp();
		title_name = (TextView) findViewById(R.id.title_name);
		et_user_phone = (EditText) findViewById(R.id.et_user_phone);
		et_cord = (EditText) findViewById(R.id.et_cord);
		btn_send_cord = (Button) findViewById(R.id.btn_send_cord);
		btn_regist_next = (Button) findViewById(R.id.btn_regist_next);
	}
	
	@Override
	public void initViews() {
		btn_send_cord.setOnClickListener(this);
		btn_regist_next.setOnClickListener(this);
	}
	
	private Handler smsHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Dismissed before the switch so every branch, including a failed request, clears the
			// dialog shown in sendMsg.
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {
			// A what of 0 carries the parsed reply map in msg.obj; any other value is treated as a
			// network failure.
			case 0:
				HashMap<String, Object> retMap = (HashMap<String, Object>) msg.obj;
				String result = (String) retMap.get("result");
				Log.e("验证码返回:", "" + retMap);
				if ("success".equals(result)) {//表示请求成功
					// Only a "success" result hands the send button to CheckNumTools; any other
					// result leaves it as it is.
					CheckNumTools.instance().showButtonNum(btn_send_cord);
					Toast.makeText(PaswordbackActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(PaswordbackActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				Toast.makeText(PaswordbackActivity.this, "亲！您的网络不可用哦!", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	//发送验证码
	public void sendMsg(){
		// An empty phone field stops here with a toast, before any dialog or request. The text is
		// not trimmed, so " " passes.
		if("".equals(et_user_phone.getText().toString())){
			Toast.makeText(this, "请输入手机号获取验证码", Toast.LENGTH_SHORT).show();
		}else{
			LoadingDialog.newInstance().show(this, "");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "smsCode");
			params.put("phone", et_user_phone.getText().toString());
			finalHttp.postMap("http://203.0.113.10/dt/service", params,
					smsHandler);
		}
	}
}
