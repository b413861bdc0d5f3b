/*
 * Second step of a password change: posts an "alterPassword" action with the two password fields
 * sent as oldPassword and newPassword, along with the id from the application's stored user info.
 * findViews reads that id once when the screen is created. onClick rejects only an empty first
 * field, then alterPassword shows a loading dialog and sends the request. alterPasswordHandler
 * dismisses the dialog and closes the screen on "success", shows the server's msg on other
 * results, and treats any non-zero what as a network failure.
 */
package com.raldania.ditan.password;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raldania.ditan.R;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.dalvatra.FinalHttp;

import java.util.HashMap;

public class PasswordTowActivity extends BaseActivity {
	private Button btn;
	private EditText et_pwd, et_pwd_tow;
	private FinalHttp finalHttp;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_tow);
		findViews();
		initViews();
		super.publicBtn(PasswordTowActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_regist_finish:
			// Only the first field is required; the second is sent as it is, even when empty.
			if ("".equals(et_pwd.getText().toString())) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				break;
			}
			alterPassword();
			break;
		default:
			break;
		}
	}

	public void findViews() {
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_tow = (EditText) findViewById(R.id.et_pwd_tow);
		btn = (Button) findViewById(R.id.btn_regist_finish);
		finalHttp = MyApplication.getInstance().getFinalHttp();
		// Read once here and reused for every submit from this screen.
		userId = MyApplication.getInstance().getUserInfo().get("id");

	}

	public void initViews() {
		btn.setOnClickListener(this);
	}

	/**
	 * 网络请求
	 */
	public void alterPassword() {
		LoadingDialog.newInstance().show(this, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "alterPassword");
		params.put("oldPassword", et_pwd.getText().toString());
		params.put("newPassword", et_pwd_tow.getText().toString());
		params.put("userId", userId);
		Log.e("userId", "" + userId);
		// Same shared client and endpoint as the other screens; the reply arrives in
		// alterPasswordHandler.
		finalHttp.postMap("http://203.0.113.10/dt/service", params, alterPasswordHandler);
	}

	private Handler alterPasswordHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			LoadingDialog.newInstance().dismiss();
			// A what of 0 means msg.obj holds the parsed response map.
			switch (msg.what) {
			case 0:
				@SuppressWarnings("unchecked")
				HashMap<String, Object> obj = (HashMap<String, Object>) msg.obj;
				String result = (String) obj.get("result");
				Log.e("提示", obj.toString());
				if ("success".equals(result)) {
					Toast.makeText(PasswordTowActivity.this, "密码修改成功",
							Toast.LENGTH_SHORT).show();
					// Only this screen is closed on success.
					finish();
				} else {
					Toast.makeText(PasswordTowActivity.this,
							(String) obj.get("msg"), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				Toast.makeText(PasswordTowActivity.this, "亲！您的网络不可用哦!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
}
