package com.raldania.ditan.loginAndRegist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldania.ditan.R;

/**
 * 搜索：输入关键字后返回 setResult(99, "keyword")；未用 forResult 启动时确认后直接关闭
 */
public class TitleFindBtn extends BaseActivity {
	private ImageView iv_return;
	private EditText keyword;
	private TextView search_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_find_btn);
		findViews();
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:// 返回，不带结果
			finish();
			break;
		case R.id.search_text:// 搜索
			String text = keyword.getText().toString().trim();
			if ("".equals(text)) {
				Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
			} else {
				setResult(99, new Intent().putExtra("keyword", text));
				finish();
			}
			break;
		}
	}

	@Override
	public void findViews() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		keyword = (EditText) findViewById(R.id.keyword);
		search_text = (TextView) findViewById(R.id.search_text);
	}

	@Override
	public void initViews() {
		iv_return.setOnClickListener(this);
		search_text.setOnClickListener(this);
	}
}
