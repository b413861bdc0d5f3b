/*
 * Activity shown as a dialog for sharing. The title changes with the "dialogType" extra in the
 * launching Intent. It spans the full width, is only as tall as its content, opens with the
 * keyboard hidden and does not dim what lies behind it.
 */
package com.raldania.ditan.loginAndRegist;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldania.ditan.R;

public class FenXiangDialog extends BaseActivity
{
	private TextView txt_title;

	@Override
	public void findViews()
	{
		txt_title = (TextView) findViewById(R.id.txt_title);

	}

	@Override
	public void initViews()
	{

	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenxiang_dialog);
		// Full width but wrap-content height, so the window matches the size of the dialog layout
		// instead of filling the screen.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// A dim amount of 0 leaves the activity underneath fully visible.
		getWindow().getAttributes().dimAmount = 0.0f;
		findViews();
		initViews();

		// The extra "yaoqing" gives the invite title and "dianzan" gives the like-invite title.
		// Any other value, or no extra at all, falls back to the default share title.
		if ("yaoqing".equals(getIntent().getStringExtra("dialogType"))) txt_title.setText("邀请好友");
		else if ("dianzan".equals(getIntent().getStringExtra("dialogType"))) txt_title.setText("邀请点赞");
		else txt_title.setText("分享到");

	}

}
