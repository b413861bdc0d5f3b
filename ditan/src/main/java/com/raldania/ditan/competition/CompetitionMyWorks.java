/*
 * Shows the signed-in user's entry in one competition. initViews reads the competition id and the
 * optional work id from the intent and posts an opusList request. The handler passes the reply to
 * findWork and either fills the shared WorkViews with the match or shows a notice. The intent's
 * jumpType picks the mode: "1" shows the ranking, and "0" also reveals the invite-to-like button.
 * findWork and WorkViews are package-visible so the work detail screen reuses the same lookup and
 * view binding.
 */
package com.raldania.ditan.competition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

/*我的作品：用户在该赛事中的参赛作品*/
public class CompetitionMyWorks extends BaseActivity {
	private String		newsId;		// 赛事id
	/**
	 * When this is null, findWork matches on the user id instead of the work id.
	 */
	private String		id;			// 作品id，可能为空
	private FinalHttp	finalHttp;
	private FinalBitmap	finalBitmap;
	private ImageView	iv_return;
	private TextView	tv_remind;
	private LinearLayout	ll_dianzanyaoqing;
	private WorkViews	workViews;

	// 我的作品(opusList)
	private Handler		handler	= new Handler() {
		public void handleMessage(Message msg) {
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {
			case 0:
				CompetitonTypeStartEntity work = findWork(msg.obj, id, MyApplication.getInstance().getUserInfo().get("id"));
				if (work == null) {
					// No match, or a reply with no data, leaves the notice visible with this text.
					tv_remind.setText("您还没有提交参赛作品");
				} else {
					tv_remind.setVisibility(View.GONE);
					// Ranking is shown only when jumpType is "1"; a missing or other value passes
					// false.
					workViews.show(finalBitmap, work, "1".equals(getIntent().getStringExtra("jumpType")));
					// 比赛中才能邀请好友点赞
					if ("0".equals(getIntent().getStringExtra("jumpType"))) {
						ll_dianzanyaoqing.setVisibility(View.VISIBLE);
					}
				}
				break;

			default:
				StringUtil.toast(getApplicationContext(), "亲！您的网络不可用哦!");
				break;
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
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_remind = (TextView) findViewById(R.id.tv_remind);
		ll_dianzanyaoqing = (LinearLayout) findViewById(R.id.ll_dianzanyaoqing);
		// Built after setContentView so its findViewById calls find this layout's views; initViews
		// relies on its ll_fenxiang already being set.
		workViews = new WorkViews(this);
	}

	@Override
	public void initViews() {
		finalHttp = MyApplication.getInstance().getFinalHttp();// 网络访问
		finalBitmap = MyApplication.getInstance().getFinalBitmap();// 图片加载
		iv_return.setOnClickListener(this);
		workViews.ll_fenxiang.setOnClickListener(this);
		ll_dianzanyaoqing.setOnClickListener(this);
		newsId = getIntent().getStringExtra("newsId");
		id = getIntent().getStringExtra("id");
		// Without a connection no request is sent, the handler never runs, and the notice keeps
		// its text from the layout.
		if (NetworkUtil.isNetworkConnected(this)) {
			LoadingDialog.newInstance().show(this, "正在加载中");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "opusList");
			map.put("newsId", newsId);
			map.put("userId", MyApplication.getInstance().getUserInfo().get("id"));
			// The reply comes later through handler, and the loading dialog shown above stays
			// until then.
			finalHttp.postMap("http://203.0.113.10/dt/service", map, handler);
			Log.e("我的作品", "" + map);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.ll_fenxiang:// 分享
			startActivity(new Intent(this, FenXiangDialog.class));
			break;
		case R.id.ll_dianzanyaoqing:// 邀请点赞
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
			// A group with missing data serializes to JSON null, decodes to null and is skipped.
			if (list == null) {
				continue;
			}
			for (CompetitonTypeStartEntity w : list) {
				// A non-null id takes priority, and userId is then ignored even if it would match.
				if (id != null ? id.equals(w.getId()) : userId != null && userId.equals(w.getUserId())) {
					return w;
				}
			}
		}
		return null;
	}

	/**
	 * 作品控件（我的作品和作品详情共用）
	 */
	static class WorkViews {
		ImageView	iv_works_img;	// 作品图片
		TextView	title_name;		// 作品名称
		TextView	user_name;		// 用户名称
		TextView	tv_user_ranking;	// 用户排名
		LinearLayout	ll_dianzan;
		LinearLayout	ll_fenxiang;
		TextView	tv_zan;			// 赞数量
		TextView	tv_fenxiang;	// 分享数量

		/**
		 * Looks up views in the given activity, so each layout that uses this class needs all
		 * eight ids; a missing id leaves that field null.
		 */
		WorkViews(Activity a) {
			iv_works_img = (ImageView) a.findViewById(R.id.iv_works_img);
			title_name = (TextView) a.findViewById(R.id.title_name);
			user_name = (TextView) a.findViewById(R.id.user_name);
			tv_user_ranking = (TextView) a.findViewById(R.id.tv_user_ranking);
			ll_dianzan = (LinearLayout) a.findViewById(R.id.ll_dianzan);
			ll_fenxiang = (LinearLayout) a.findViewById(R.id.ll_fenxiang);
			tv_zan = (TextView) a.findViewById(R.id.tv_zan);
			tv_fenxiang = (TextView) a.findViewById(R.id.tv_fenxiang);
		}

		// 显示一个作品：图片、标题、作者、赞数、分享数，结束后显示名次
		void show(FinalBitmap finalBitmap, CompetitonTypeStartEntity w, boolean ended) {
			finalBitmap.display(iv_works_img, "http://203.0.113.10/dt/" + w.getImage());
			title_name.setText(w.getTitle());
			user_name.setText(w.getNickName() == null || "".equals(w.getNickName()) ? "匿名" : w.getNickName());
			// 同赛事列表：isRead为"1"才显示赞数和分享数
			int counts = "1".equals(w.getIsRead()) ? View.VISIBLE : View.GONE;
			ll_dianzan.setVisibility(counts);
			ll_fenxiang.setVisibility(counts);
			tv_zan.setText(w.getPraiseCount());
			tv_fenxiang.setText(w.getShareCount());
			// 名次为"-"时不显示
			tv_user_ranking.setText(ended && w.getRank() != null && !"-".equals(w.getRank()) ? "第" + w.getRank() + "名" : "");
		}
	}
}
