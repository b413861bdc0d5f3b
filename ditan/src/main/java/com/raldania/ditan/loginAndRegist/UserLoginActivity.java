/*
 * Login screen. onCreate first checks the stored user info: an existing id sends the user straight
 * to MainActivity and closes this screen without building its views. Otherwise the layout is
 * bound, and clicks route to return, register, forgot-password or login. loginData posts the login
 * request through the shared FinalHttp client. On reply, loginHandler closes the loading dialog,
 * stores the returned user fields in MyApplication and finishes.
 */
package com.raldania.ditan.loginAndRegist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldania.ditan.R;
import com.raldania.ditan.home.MainActivity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.dalvatra.FinalHttp;

import java.util.HashMap;
import java.util.Map;

public class UserLoginActivity extends BaseActivity {

	private EditText et_user_name;
	private EditText et_user_pwd;
	private Button btn_login;
	private Button btn_user_regist;
	private TextView tv_forget_pwd;
	private FinalHttp finalHttp;
	private ImageView iv_return;
	private Context context;
	private LayoutInflater inflater;
	private View login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		context = this;
		Log.e("用户数据:", "" + MyApplication.getInstance().getUserInfo());
		// Any non-null "id" in the saved user info counts as logged in. loginHandler writes the
		// server's data fields into the same store, so a returned id makes later launches skip
		// this screen.
		if (MyApplication.getInstance().getUserInfo().get("id") != null) {// 判断用户是否已经登录
			Intent intent = new Intent(UserLoginActivity.this, MainActivity.class);// 创建Intent对象
			startActivity(intent);
			intent.putExtra("isLogin", "true");
			finish();
		}else{
			setContentView(R.layout.user_login);
			findViews();
			initViews();
		}
	}
	
	//获取登录页面
	public View loginPager(){
		inflater = LayoutInflater.from(context);
		login = inflater.inflate(R.layout.user_login, null);
		findViews();
		initViews();
		return login;
	}

	@Override
	public void findViews() {
		finalHttp = MyApplication.getInstance().getFinalHttp();
		
		iv_return = (ImageView) findViewById(R.id.iv_return);
		btn_user_regist = (Button) findViewById(R.id.btn_user_regist);
		btn_login = (Button) findViewById(R.id.btn_login);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_user_pwd = (EditText) findViewById(R.id.et_user_pwd);
		tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
		tv_forget_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void initViews() {
		iv_return.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_user_regist.setOnClickListener(this);
		tv_forget_pwd.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.btn_user_regist://注册
			// Registration replaces this screen: the register page opens with jump_type "regist",
			// which sets its title, and login finishes.
			Intent intent = new Intent(this, UserRegistActivity.class);
			intent.putExtra("jump_type", "regist");
			startActivity(intent);
			finish();
			break;
		case R.id.btn_login:
			loginData();
			break;
		case R.id.tv_forget_pwd:
			// Forgot-password opens on top of the login screen, which stays in the back stack.
			Intent intent1 = new Intent(this, PaswordbackActivity.class);
			intent1.putExtra("jump_type", "forget_pwd");
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	// 用户登录
	public void loginData() {
		LoadingDialog.newInstance().show(this, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "login");
		params.put("loginName", et_user_name.getText().toString());
		// Only the password is trimmed; the login name is sent exactly as typed, and neither field
		// is checked for empty.
		params.put("password", et_user_pwd.getText().toString().trim());
		finalHttp.postMap("http://203.0.113.10/dt/service", params,
				loginHandler);
	}

	@SuppressWarnings("unchecked")
	private Handler loginHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Dismissed before the switch so a rejected or failed login also clears the dialog
			// shown in loginData.
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {
			case 0:
				HashMap<String, Object> retMap = (HashMap<String, Object>) msg.obj;
				System.out.println("datalogin=" + retMap);
				String result = (String) retMap.get("result");
				if ("success".equals(result)) {
					Toast.makeText(UserLoginActivity.this, "登录成功", Toast.LENGTH_SHORT)
							.show();
					// 保存用户数据
					HashMap<String, Object> data = (HashMap<String, Object>) retMap
							.get("data");
					// Each field of the data map is saved as a string; "" + value turns a null
					// into "null".
					for (Map.Entry<String, Object> entry : data.entrySet()) {
						MyApplication.getInstance().save(entry.getKey(),
								"" + entry.getValue());
					}
					MyApplication.getInstance().save("isLogin", "true");
					finish();
					finish();
				} else {
					// On a non-success result, the server's msg text is shown as the toast.
					Toast.makeText(UserLoginActivity.this,
							(String) retMap.get("msg"), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				// Any what other than 0 is taken as a network failure.
				Toast.makeText(UserLoginActivity.this, "亲！您的网络不可用哦!", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};
}
