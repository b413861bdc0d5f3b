/*
 * Final step of sign-up: the user types a password twice, and it is sent with the phone and code
 * carried in as intent extras. onCreate binds the views, then picks the title and field captions
 * by whether the "type" extra is "regist". onClick validates the two fields and calls rigstData,
 * which shows a loading dialog and posts a "regist" action through the shared FinalHttp client,
 * with registHandler as the callback. registHandler opens the login screen on a "success" result,
 * and otherwise shows the server's message or a network error.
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

public class UserRegistFinishActivity extends BaseActivity {
	private Button btn_regist_finish;// 完成按钮
	private EditText et_pwd;
	private EditText et_again_pwd;
	/**
	 * Shared client taken from the application singleton in findViews, which must run before any
	 * request is sent.
	 */
	private FinalHttp finalHttp;
	private TextView tv_title_name;
	private TextView tv_put_pwd;
	private TextView passwod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist_finish);
		findViews();
		initViews();
		super.publicBtn(this);

		// Any other value, including a missing extra, gives the change-password captions; calling
		// equals on the literal keeps a null extra from throwing.
		if ("regist".equals(getIntent().getStringExtra("type"))) {
			tv_title_name.setText("输入密码");
			tv_put_pwd.setText("账户密码：");
		} else {
			tv_title_name.setText("修改密码");
			tv_put_pwd.setText("输入新密码：");
			passwod.setText("确认新密码：");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_regist_finish:// 注册完成
			if ("regist".equals(getIntent().getStringExtra("type"))) {
				// Only a completely empty first field is rejected. Next, the confirm field must
				// match exactly, so "abc" against "abd" stops here before any request is made.
				if ("".equals(et_pwd.getText().toString())) {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
					break;
				} else if (!et_again_pwd.getText().toString()
						.equals(et_pwd.getText().toString())) {
					Toast.makeText(this, "两次密码不一致，请重新输入",
							Toast.LENGTH_SHORT).show();
					break;
				} else {
					rigstData();
				}
			}
			break;
		}
	}

	public void findViews() {
		finalHttp = MyApplication.getInstance().getFinalHttp();
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_put_pwd = (TextView) findViewById(R.id.tv_put_pwd);
		btn_regist_finish = (Button) findViewById(R.id.btn_regist_finish);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_again_pwd = (EditText) findViewById(R.id.et_again_pwd);
		passwod = (TextView) findViewById(R.id.passwod);
	}

	public void initViews() {
		btn_regist_finish.setOnClickListener(this);
	}

	/**
	 * 网络请求
	 */
	public void rigstData() {
		LoadingDialog.newInstance().show(UserRegistFinishActivity.this,
				"正在加载...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "regist");
		// Phone and code come from the extras set by the previous screen.
		params.put("phone", getIntent().getStringExtra("phone"));
		params.put("code", getIntent().getStringExtra("code"));
		// The confirm field is sent, which equals et_pwd because onClick has already checked that
		// they match.
		params.put("password", et_again_pwd.getText().toString());
		finalHttp.postMap("http://203.0.113.10/dt/service", params, registHandler);
	}

	private Handler registHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Dismissed before branching, so the dialog closes on every reply.
			LoadingDialog.newInstance().dismiss();
			// A what of 0 carries the parsed response map in msg.obj; every other value is
			// reported as a network failure.
			switch (msg.what) {
			case 0:
				@SuppressWarnings("unchecked")
				HashMap<String, Object> retMap = (HashMap<String, Object>) msg.obj;
				String result = (String) retMap.get("result");
				Log.e("返回:", retMap + "");
				if ("success".equals(result)) {
					Toast.makeText(UserRegistFinishActivity.this, "注册成功",
							Toast.LENGTH_SHORT).show();

					Intent intent = new Intent(UserRegistFinishActivity.this,
							UserLoginActivity.class);
					UserRegistFinishActivity.this.startActivity(intent);
					// Closing this screen means going back from login does not return to the
					// password form.
					finish();
				} else {
					Toast.makeText(UserRegistFinishActivity.this,
							(String) retMap.get("msg"), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				Toast.makeText(UserRegistFinishActivity.this,
						"亲！您的网络不可用哦!", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
}
