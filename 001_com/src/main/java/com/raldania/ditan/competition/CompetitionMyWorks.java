package com.raldania.ditan.competition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.CompetitonTypeStartEntity;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.loginAndRegist.FenXiangDialog;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.NetworkUtil;
import com.raldania.ditan.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/*我的作品：用户在该赛事中的参赛作品*/
public class CompetitionMyWorks extends BaseActivity {
	private String		newsId;		// 赛事id
	private String		id;			// 作品id，可能为空
	private TextView	tv_remind;
	private View		ll_dianzanyaoqing;

	private Handler		handler	= new Handler() {
		public void handleMessage(Message msg) {
			LoadingDialog.newInstance().dismiss();
			if (msg.what != 0) {
				StringUtil.toast(getApplicationContext(), "亲！您的网络不可用哦!");
				return;
			}
			CompetitonTypeStartEntity work = findWork(msg.obj, id, MyApplication.getInstance().getUserInfo().get("id"));
			if (work == null) {
				tv_remind.setText("您还没有提交参赛作品");
				return;
			}
			tv_remind.setVisibility(View.GONE);
			showWork(CompetitionMyWorks.this, work, "1".equals(getIntent().getStringExtra("jumpType")));
			// 比赛中才能邀请好友点赞
			if ("0".equals(getIntent().getStringExtra("jumpType"))) {
				ll_dianzanyaoqing.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competition_my_works);
		findViews();
		initViews();
	}

	@Override
	public void findViews() {
		tv_remind = (TextView) findViewById(R.id.tv_remind);
		ll_dianzanyaoqing = findViewById(R.id.ll_dianzanyaoqing);
		findViewById(R.id.iv_return).setOnClickListener(this);
		findViewById(R.id.ll_fenxiang).setOnClickListener(this);
		ll_dianzanyaoqing.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		newsId = getIntent().getStringExtra("newsId");
		id = getIntent().getStringExtra("id");
		if (NetworkUtil.isNetworkConnected(this)) {
			LoadingDialog.newInstance().show(this, "正在加载中");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "opusList");
			map.put("newsId", newsId);
			map.put("userId", MyApplication.getInstance().getUserInfo().get("id"));
			MyApplication.getInstance().getFinalHttp().postMap("http://203.0.113.10/dt/service", map, handler);
			Log.e("我的作品", "" + map);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.ll_fenxiang:
			startActivity(new Intent(this, FenXiangDialog.class));
			break;
		case R.id.ll_dianzanyaoqing:
			startActivity(new Intent(this, FenXiangDialog.class).putExtra("dialogType", "dianzan"));
			break;
		}
	}

	/**
	 * opusList的回复：data为分组，每组的data为作品。id不为空时按作品id找，否则找userId的作品。
	 */
	@SuppressWarnings("unchecked")
	static CompetitonTypeStartEntity findWork(Object obj, String id, String userId) {
		if (obj == null) {
			return null;
		}
		ArrayList<HashMap<String, Object>> groups = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) obj).get("data");
		if (groups == null) {
			return null;
		}
		Gson g = new Gson();
		for (HashMap<String, Object> group : groups) {
			ArrayList<CompetitonTypeStartEntity> list = g.fromJson(g.toJson(group.get("data")),
					new TypeToken<ArrayList<CompetitonTypeStartEntity>>() {
					}.getType());
			if (list == null) {
				continue;
			}
			for (CompetitonTypeStartEntity w : list) {
				if (id != null ? id.equals(w.getId()) : userId != null && userId.equals(w.getUserId())) {
					return w;
				}
			}
		}
		return null;
	}

	/**
	 * 显示一个作品（我的作品和作品详情共用的控件）：图片、标题、作者、赞数、分享数，结束后显示名次
	 */
	static void showWork(Activity a, CompetitonTypeStartEntity w, boolean ended) {
		MyApplication.getInstance().getFinalBitmap().display((ImageView) a.findViewById(R.id.iv_works_img),
				"http://203.0.113.10/dt/" + w.getImage());
		((TextView) a.findViewById(R.id.title_name)).setText(w.getTitle());
		((TextView) a.findViewById(R.id.user_name)).setText(w.getNickName() == null || "".equals(w.getNickName()) ? "匿名"
				: w.getNickName());
		// 同赛事列表：isRead为"1"才显示赞数和分享数
		int counts = "1".equals(w.getIsRead()) ? View.VISIBLE : View.GONE;
		a.findViewById(R.id.ll_dianzan).setVisibility(counts);
		a.findViewById(R.id.ll_fenxiang).setVisibility(counts);
		((TextView) a.findViewById(R.id.tv_zan)).setText(w.getPraiseCount());
		((TextView) a.findViewById(R.id.tv_fenxiang)).setText(w.getShareCount());
		// 名次为"-"时不显示
		((TextView) a.findViewById(R.id.tv_user_ranking)).setText(ended && w.getRank() != null && !"-".equals(w.getRank())
				? "第" + w.getRank() + "名" : "");
	}
}
