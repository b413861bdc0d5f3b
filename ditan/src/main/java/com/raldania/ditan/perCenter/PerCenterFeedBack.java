/*
 * Collects a feedback title and message, shows how many of the message's 200 characters are left,
 * and posts both to the service. onClick validates the two fields and calls showfeedBack, which
 * sends the request with the current user's id and shows a loading dialog. The feedBack handler
 * then closes that dialog. On success it finishes the screen; otherwise it re-enables the send
 * button.
 */
package com.raldania.ditan.perCenter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldania.ditan.R;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.dalvatra.FinalHttp;

import java.util.HashMap;

/*
 * 意见反馈的页面
 */
public class PerCenterFeedBack extends BaseActivity {

	private EditText et_user_name, et_user_mess;
	private Button btn;
	private ImageView iv_return;
	/**
	 * Snapshot of the two fields, taken on each send press and read by showfeedBack.
	 */
	private String name, mess;
	private TextView text_num;
	private FinalHttp finalHttp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.per_center_feed_back);
		findViews();
		initViews();
		super.publicBtn(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.btn_regist_finish:
			name = et_user_name.getText().toString();
			mess = et_user_mess.getText().toString();
			// An empty title is reported first, then an empty message, so only one toast shows per
			// press.
			if("".equals(name)|| name ==null){
				Toast.makeText(getApplicationContext(),"请您输入反馈标题", Toast.LENGTH_SHORT).show();
			}else if("" .equals(mess)|| mess ==null){
				Toast.makeText(getApplicationContext(),"请您输入反馈内容",Toast.LENGTH_SHORT).show();
			}else if(!(name==null||"".equals(name)||mess ==null)||"".equals(mess)){
				showfeedBack();
				// The button stops taking clicks once the feedback is sent, so a second tap cannot
				// post it again; a failed post makes it clickable again.
				btn.setClickable(false);
			}
			break;
		}
	}

	@Override
	public void findViews() {
		text_num = (TextView) findViewById(R.id.text_num);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_user_mess = (EditText) findViewById(R.id.et_user_mess);
		btn = (Button) findViewById(R.id.btn_regist_finish);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		// The shared FinalHttp from MyApplication is fetched here, before initViews wires the send
		// button, so showfeedBack has it by the first press.
		finalHttp = MyApplication.getInstance().getFinalHttp();
	}

	@Override
	public void initViews() {
		et_user_mess.addTextChangedListener(cWatcher);
		btn.setOnClickListener(this);
		iv_return.setOnClickListener(this);
	}
	/**
	 * Keeps the latest text from onTextChanged so that afterTextChanged, which follows it for the
	 * same edit, can count it. For 150 characters the label reads 50/200; for 205 it reads -5/200
	 * and turns red.
	 */
	TextWatcher cWatcher = new TextWatcher() {
		// 计算字数剩余几个
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int result = 200 - temp.length();
			if (result >= 0) {
				text_num.setText((200 - temp.length()) + "/200");
			}else{
				text_num.setText((200 - temp.length()) + "/200");
				text_num.setTextColor(Color.RED);
			}
		}
	};
	/**
	 * Receives the post's reply. If what is 0 and the HashMap's result is success, the screen
	 * finishes. Any other what, or any other result, shows a toast and makes the button clickable
	 * again. If what is 0 but obj is null, only the loading dialog closes.
	 */
	private Handler feedBack = new Handler(){
		public void handleMessage(Message msg) {
			LoadingDialog.newInstance().dismiss();
			if(msg.what==0){
				if(msg.obj !=null){
					HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
					Log.e("反馈返回数据", result.toString());
					if("success".equals(result.get("result"))){
						StringUtil.toast(getApplicationContext(), "反馈提交成功,感谢您的建议");
								finish();
					}else{
						StringUtil.toast(getApplicationContext(), "提交失败,请检查网络");
						btn.setClickable(true);
					}
				}
			}else{
				StringUtil.toast(getApplicationContext(), "网络异常，请检查网络");
				btn.setClickable(true);
			}
		};
	};
	public void showfeedBack(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "feedBack");
		params.put("userId", MyApplication.getInstance().getUserInfo().get("id"));
		params.put("title", name);
		params.put("content", mess);
		// feedBack is passed as the reply handler. The loading dialog is shown after the post
		// starts, and that handler dismisses it before looking at the outcome.
		finalHttp.postMap("http://203.0.113.10/dt/service", params, feedBack);
		Log.e("反馈请求:", params+"");
		LoadingDialog.newInstance().show(this,"");
	}
}
