/*
 * Collects a phone number and an SMS code as the first step of changing a password. Tapping the
 * send button posts a "smsCode" request through the shared FinalHttp client with smsHandler as the
 * callback, and starts a one-second countdown on that button. smsHandler closes the loading dialog
 * and shows a toast based on the reply. Tapping next, once a code has been typed, passes the
 * phone, the code and the incoming "back" extra to UserRegistFinishActivity and closes this
 * screen.
 */
package com.raldania.ditan.loginAndRegist;

import android.content.Intent;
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
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.dalvatra.FinalHttp;

import java.util.HashMap;

/**
 * 修改密码-第一步：获取手机验证码
 * 
 */
public class UserBackActivity extends BaseActivity {
	private TextView title_name;
	private EditText et_user_phone, et_cord;
	/**
	 * Read from the "back" extra in findViews and forwarded unchanged as the "type" extra to the
	 * next screen.
	 */
	private String back;
	private Button btn_send_cord, btn_regist_next;
	private FinalHttp finalHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_back);
		findViews();
		initViews();
		super.publicBtn(this);
		title_name.setText("修改密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_cord:
			sendMsg();
			break;
		case R.id.btn_regist_next:
			// Only an empty code blocks this step; the code is not checked here but carried
			// forward together with the phone as typed.
			if ("".equals(et_cord.getText().toString())) {
				Toast.makeText(UserBackActivity.this, "请输入手机验证码", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			Intent intent = new Intent(UserBackActivity.this,UserRegistFinishActivity.class);
			intent.putExtra("type", back);
			intent.putExtra("phone", et_user_phone.getText().toString());
			intent.putExtra("code", et_cord.getText().toString());
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void findViews() {
		// findViews also fetches the HTTP client and the "back" extra, so it has to run before any
		// click is handled.
		finalHttp = MyApplication.getInstance().getFinalHttp();
		title_name = (TextView) findViewById(R.id.title_name);
		et_user_phone = (EditText) findViewById(R.id.et_user_phone);
		et_cord = (EditText) findViewById(R.id.et_cord);
		back = getIntent().getStringExtra("back");
		btn_send_cord = (Button) findViewById(R.id.btn_send_cord);
		btn_regist_next = (Button) findViewById(R.id.btn_regist_next);
	}

	@Override
	public void initViews() {
		btn_send_cord.setOnClickListener(this);
		btn_regist_next.setOnClickListener(this);
	}

	private Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadingDialog.newInstance().dismiss();
			// A what of 0 is treated as a reply whose obj is a map holding a "result" string; any
			// other what is shown as a network error.
			switch (msg.what) {
			case 0:
				@SuppressWarnings("unchecked")
				HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
				String result = (String) data.get("result");
				Log.e("修改密码验证码返回:", data + "");
				if ("success".equals(result)) {
					Toast.makeText(UserBackActivity.this, "验证码已发送",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UserBackActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				// 出错啦
				Toast.makeText(UserBackActivity.this, "亲！您的网络不可用哦!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 发送手机验证码
	public void sendMsg() {
		// An empty phone stops here, before the loading dialog is shown and before any request is
		// posted.
		if ("".equals(et_user_phone.getText().toString())) {
			Toast.makeText(UserBackActivity.this, "请输入手机号获取验证码",
					Toast.LENGTH_SHORT).show();
		} else {
			LoadingDialog.newInstance().show(UserBackActivity.this, "");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "smsCode");
			map.put("phone", et_user_phone.getText().toString());
			finalHttp.postMap("http://203.0.113.10:8080/dt/service", map, smsHandler);

			showButtonNum(btn_send_cord);
		}
	}

	/**
	 * Seconds left in the countdown, shared between runs and reset to 60 once it reaches 0 so the
	 * next send starts again from the full count.
	 */
	private int TIME = 60;

	// 每秒倒计时一次，结束后恢复按钮
	public void showButtonNum(final Button checkView) {
		// Each run fires after one second, decrements and reposts itself. The first tick shows 59
		// and the sixtieth shows 00; the next tick finds 0, so the button is enabled again about
		// 61 seconds after the tap.
		checkView.postDelayed(new Runnable() {
			public void run() {
				if (TIME == 0) {
					TIME = 60;
					checkView.setText("重新发送");
					checkView.setEnabled(true);
				} else {
					TIME--;
					checkView.setText("正在发送(" + showTime(TIME) + ")");
					checkView.setEnabled(false);
					checkView.postDelayed(this, 1000);
				}
			}
		}, 1000);
	}

	/**
	 * Pads the count to two digits, so 5 gives "05" and 12 gives "12".
	 */
	public String showTime(int time) {
		if (time < 10) {
			return "0" + time;
		} else {
			return "" + time;
		}
	}
}
