/*
 * Shows one work looked up by its id, reusing CompetitionMyWorks' findWork lookup and WorkViews
 * binding. initViews reads the id, favourite type, state and competition id from the intent. With
 * a competition id it posts opusList and the handler shows the matching work; without one it shows
 * only the work number. The like and share rows open the share dialog, and the favourite row saves
 * the work only for a logged-in user.
 */
package com.raldania.ditan.competition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.HashMap;

/*作品详情：比赛结束后显示名次，没有赛事id时只显示作品编号*/
public class CompetitionOtherWorksInfo extends BaseActivity {
	private String		id;			// 作品id
	private String		type;		// 收藏类型，作品为"3"
	private String		state;		// "1"为比赛已结束
	private FinalHttp	finalHttp;
	private FinalBitmap	finalBitmap;
	private ImageView	iv_return;
	private TextView	tv_remind;
	private LinearLayout	ll_shoucan;
	private CompetitionMyWorks.WorkViews	workViews;

	// 作品(opusList)
	private Handler		handler	= new Handler() {
		public void handleMessage(Message msg) {
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {
			case 0:
				// userId is passed as null, so only the work id can match; if id is also null
				// nothing matches and the empty notice shows.
				CompetitonTypeStartEntity work = CompetitionMyWorks.findWork(msg.obj, id, null);
				if (work == null) {
					tv_remind.setText("暂无作品");
				} else {
					tv_remind.setVisibility(View.GONE);
					// The ranking shows only when state is "1".
					workViews.show(finalBitmap, work, "1".equals(state));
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
		setContentView(R.layout.competition_other_works);
		findViews();
		initViews();
	}

	@Override
	public void findViews() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_remind = (TextView) findViewById(R.id.tv_remind);
		ll_shoucan = (LinearLayout) findViewById(R.id.ll_shoucan);
		workViews = new CompetitionMyWorks.WorkViews(this);
	}

	@Override
	public void initViews() {
		finalHttp = MyApplication.getInstance().getFinalHttp();// 网络访问
		finalBitmap = MyApplication.getInstance().getFinalBitmap();// 图片加载
		iv_return.setOnClickListener(this);
		// Here the like row gets a listener and opens the invite dialog; on the my-works screen
		// only the share row is wired.
		workViews.ll_dianzan.setOnClickListener(this);
		workViews.ll_fenxiang.setOnClickListener(this);
		ll_shoucan.setOnClickListener(this);
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		state = getIntent().getStringExtra("state");
		String newsId = getIntent().getStringExtra("newsId");// 赛事id
		Log.e("作品详情", "id" + id + " type" + type + " state" + state + " newsId" + newsId);
		// With no competition id there is nothing to query, so no request is sent. Example: id
		// "42" shows 作品编号：42.
		if (newsId == null) {
			tv_remind.setText("作品编号：" + id);
		} else if (NetworkUtil.isNetworkConnected(this)) {
			LoadingDialog.newInstance().show(this, "正在加载中");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "opusList");
			map.put("newsId", newsId);
			// The user id is still sent, although matching here ignores it.
			map.put("userId", MyApplication.getInstance().getUserInfo().get("id"));
			finalHttp.postMap("http://203.0.113.10/dt/service", map, handler);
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
			// A missing id in the stored user info counts as not logged in; the login screen opens
			// and no favourite is added.
			if (MyApplication.getInstance().getUserInfo().get("id") == null) {
				startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
			} else {
				// type comes straight from the intent and is passed along unchanged, even when
				// null.
				new CollectUtils(this).addCollection(id, type);
			}
			break;
		}
	}
}
