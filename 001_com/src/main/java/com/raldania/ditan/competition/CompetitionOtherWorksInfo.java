package com.raldania.ditan.competition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.CompetitonTypeStartEntity;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.loginAndRegist.FenXiangDialog;
import com.raldania.ditan.loginAndRegist.UserLoginActivity;
import com.raldania.ditan.util.CollectUtils;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.NetworkUtil;
import com.raldania.ditan.util.StringUtil;

import java.util.HashMap;

/**
 * 作品详情。extras：id 作品id，type 收藏类型（作品为"3"），state "1"为比赛已结束（显示名次），
 * newsId 赛事id（有则用opusList取作品，否则只有作品id，可收藏、分享）
 */
public class CompetitionOtherWorksInfo extends BaseActivity {
	private String		id;
	private String		type;
	private String		state;
	private TextView	tv_remind;

	private Handler		handler	= new Handler() {
		public void handleMessage(Message msg) {
			LoadingDialog.newInstance().dismiss();
			if (msg.what != 0) {
				StringUtil.toast(getApplicationContext(), "亲！您的网络不可用哦!");
				return;
			}
			CompetitonTypeStartEntity work = CompetitionMyWorks.findWork(msg.obj, id, null);
			if (work == null) {
				tv_remind.setText("暂无作品");
				return;
			}
			tv_remind.setVisibility(View.GONE);
			CompetitionMyWorks.showWork(CompetitionOtherWorksInfo.this, work, "1".equals(state));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competition_other_works);
		findViews();
		initViews();
	}

	@Override
	public void findViews() {
		tv_remind = (TextView) findViewById(R.id.tv_remind);
		findViewById(R.id.iv_return).setOnClickListener(this);
		findViewById(R.id.ll_dianzan).setOnClickListener(this);
		findViewById(R.id.ll_fenxiang).setOnClickListener(this);
		findViewById(R.id.ll_shoucan).setOnClickListener(this);
	}

	@Override
	public void initViews() {
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		state = getIntent().getStringExtra("state");
		String newsId = getIntent().getStringExtra("newsId");
		Log.e("作品详情", "id" + id + " type" + type + " state" + state + " newsId" + newsId);
		if (newsId == null) {
			tv_remind.setText("作品编号：" + id);
		} else if (NetworkUtil.isNetworkConnected(this)) {
			LoadingDialog.newInstance().show(this, "正在加载中");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "opusList");
			map.put("newsId", newsId);
			map.put("userId", MyApplication.getInstance().getUserInfo().get("id"));
			MyApplication.getInstance().getFinalHttp().postMap("http://203.0.113.10/dt/service", map, handler);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.ll_dianzan:// 邀请点赞
			startActivity(new Intent(this, FenXiangDialog.class).putExtra("dialogType", "dianzan"));
			break;
		case R.id.ll_fenxiang:// 分享
			startActivity(new Intent(this, FenXiangDialog.class));
			break;
		case R.id.ll_shoucan:// 收藏，须登录
			if (MyApplication.getInstance().getUserInfo().get("id") == null) {
				startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
			} else {
				new CollectUtils(this).addCollection(id, type);
			}
			break;
		}
	}
}
