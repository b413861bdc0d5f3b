/*
 * First step of a password change: the user enters a phone number, requests an SMS code, then
 * types the code and moves on to PasswordTowActivity with phone and code as extras. The send
 * button calls sendMsg, which posts an "smsCode" action through the shared FinalHttp client with
 * smsHandler as the callback. The handler dismisses the loading dialog, and on "success" passes
 * the send button to CheckNumTools before confirming that the code was sent. The next button needs
 * only a non-empty code field and does not depend on the SMS reply.
 */
package com.raldania.ditan.password;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldania.ditan.R;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.util.CheckNumTools;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.dalvatra.FinalHttp;

import java.util.HashMap;

public class PasswordActivity extends BaseActivity {
	private EditText et_user_phone;// 输入手机号
	private EditText et_cord;// 输入验证码
	private Button btn_send_cord;// 发送验证码按钮
	private Button btn_regist_next;// 下一步按钮
	private TextView title_name;// 标题
	private String jump_type;
	private FinalHttp finalHttp;
	public SharedPreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);
		findViews();
		initViews();
		super.publicBtn(PasswordActivity.this);
		title_name.setText("修改密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_cord:
			sendMsg();
			break;
		case R.id.btn_regist_next:
			// Only the code field is checked here, so an empty phone field is passed on as an
			// empty string.
			if ("".equals(et_cord.getText().toString())) {
				Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();

			} else {
				// Phone and code travel as extras, and the next screen reads them by the keys
				// "phone" and "code".
				Intent intent = new Intent(PasswordActivity.this,
						PasswordTowActivity.class);
				intent.putExtra("phone", et_user_phone.getText().toString());
				intent.putExtra("code", et_cord.getText().toString());
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	public void findViews() {
		finalHttp = MyApplication.getInstance().getFinalHttp();
		jump_type = getIntent().getStringExtra("jump_type");
		title_name = (TextView) findViewById(R.id.title_name);
		et_user_phone = (EditText) findViewById(R.id.et_user_phone);
		et_cord = (EditText) findViewById(R.id.et_cord);
		btn_send_cord = (Button) findViewById(R.id.btn_send_cord);
		btn_regist_next = (Button) findViewById(R.id.btn_regist_next);
	}

	public void initViews() {
		btn_send_cord.setOnClickListener(this);
		btn_regist_next.setOnClickListener(this);
	}

	// 发送手机短信
	public void sendMsg() {
		// An empty phone stops here with a prompt, before the dialog is shown, so the dialog only
		// opens when a request is actually sent.
		if ("".equals(et_user_phone.getText().toString())) {
			Toast.makeText(this, "请输入手机号获取验证码", Toast.LENGTH_SHORT).show();
		} else {
			// Shown before the post; smsHandler dismisses it on every reply, success or not.
			LoadingDialog.newInstance().show(this, "");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "smsCode");
			params.put("phone", et_user_phone.getText().toString());
			finalHttp.postMap("http://203.0.113.10/dt/service", params, smsHandler);
		}
	}

	private Handler smsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			LoadingDialog.newInstance().dismiss();
			// A what of 0 means msg.obj holds the response map; any other value shows the network
			// message.
			switch (msg.what) {
			case 0:
				@SuppressWarnings("unchecked")
				HashMap<String, Object> obj = (HashMap<String, Object>) msg.obj;
				String result = (String) obj.get("result");
				System.out.println("result=" + result);
				if ("success".equals(result)) {
					// Reached only on a "success" result, so a failed send leaves the button
					// untouched by CheckNumTools.
					CheckNumTools.instance().showButtonNum(btn_send_cord);
					Toast.makeText(PasswordActivity.this, "验证码已发送",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PasswordActivity.this, "获取验证码失败",
							Toast.LENGTH_SHORT).show();

				}
				break;
			default:
				Toast.makeText(PasswordActivity.this, "亲！您的网络不可用哦!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
}
