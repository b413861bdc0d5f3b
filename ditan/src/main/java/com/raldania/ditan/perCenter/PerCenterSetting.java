/*
 * Settings screen with three rows. Reset password opens PasswordTowActivity in reset mode and
 * closes this screen. Check for updates only shows a fixed "latest version" toast, and about opens
 * AboutActivity. initViews attaches this activity as the rows' listener and must run after
 * findViews has looked them up.
 */
package com.raldania.ditan.perCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldania.ditan.R;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.password.PasswordTowActivity;

/**
 * 个人中心设置界面
 */
public class PerCenterSetting extends BaseActivity {

	/**
	 * View
	 */
	// 重置密码
	private RelativeLayout rl_reset_pwd;
	// 检查更新
	private RelativeLayout rl_updata;
	// 关于我们
	private RelativeLayout rl_about_us;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.per_center_setting);
		findViews();
		initViews();
		super.publicBtn(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_reset_pwd:// 重置密码-界面跳转
			Intent intent = new Intent(PerCenterSetting.this, PasswordTowActivity.class);
			// The reset value is passed as jump_type to the password screen. finish() removes
			// settings from the back stack, so leaving the password screen skips back past this
			// one.
			intent.putExtra("jump_type", "reset");
			startActivity(intent);
			finish();
			break;
		case R.id.rl_updata:// 检查版本更新
			Toast.makeText(this, "当前为最新版本", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_about_us:// 关于我们
			Intent intent2 = new Intent(PerCenterSetting.this, AboutActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}

	}

	/**
	 * 初始化视图
	 */
	public void findViews() {
		// 重置密码
		rl_reset_pwd = (RelativeLayout) findViewById(R.id.rl_reset_pwd);
		// 检查更新
		rl_updata = (RelativeLayout) findViewById(R.id.rl_updata);
		rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
	}

	/**
	 * 设置监听
	 */
	public void initViews() {

		rl_about_us.setOnClickListener(this);

		rl_reset_pwd.setOnClickListener(this);

		rl_updata.setOnClickListener(this);
	}
}
