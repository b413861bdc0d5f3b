/*
 * Shows one competition's details and the list of works entered in it. The competition is passed
 * in as a CompetitionLevel extra, and the works come from the service. onCreate finds the views,
 * then initViews picks the running or the ended adapter from the "jumpType" extra, reads the level
 * and fills the header through initData, which ends by calling getEntry. showisJoin then asks
 * whether the logged-in user has entered, and onResume and onRestart repeat the two requests.
 * FinalHttp delivers the replies to two Handlers: handler refills the shared entities list that
 * the adapters wrap, and isJoinhandler greys out the buttons. Tapping a row opens
 * CompetitionOtherWorksInfo.
 */
package com.raldania.ditan.competition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.CompetitionLevel;
import com.raldania.ditan.entity.CompetitonTypeStartEntity;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.loginAndRegist.UserLoginActivity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.NetworkUtil;
import com.raldania.ditan.util.StringUtil;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

/*赛事详情*/
public class CompetitionTypeStart extends BaseActivity {
	private ListView		com_start_list;
	private ComTypeStartAdapter	startadapter;
	private Button			com_left_btn;
	private Button			com_right_btn;
	private FinalHttp		finalHttp;
	private FinalBitmap		finalBitmap;
	/**
	 * Both adapters hold this same list object. The handler therefore clears and refills it in
	 * place and then notifies. Assigning a new list here would leave the adapters showing the old
	 * one.
	 */
	private ArrayList<CompetitonTypeStartEntity>	entities	= new ArrayList<CompetitonTypeStartEntity>();
	/**
	 * Sent as the "type" extra on every row click. Nothing in this class changes it.
	 */
	private String					type		= "3";
	/**
	 * Set by handler to the id of the loaded entry whose userId equals the logged-in user's id. It
	 * keeps its previous value, null at first, when no entry matches. It is forwarded to
	 * CompetitionMyWorks.
	 */
	private String					id;							// 作品id
	private String					userid;
	private TextView				tv_title;
	private TextView				tv_com_time;
	private TextView				tv_content;
	private TextView				first;
	private TextView				second;
	private TextView				third;
	private TextView				firstIntegral;
	private TextView				secondIntegral;
	private TextView				thirdIntegral;
	private CompetitonTypeStartEntity	entity;
	/**
	 * Read from the "level" extra in initViews. initData, getEntry, showisJoin and both click
	 * paths all call its getters, so it must be set before any of them run.
	 */
	private CompetitionLevel		level;
	/**
	 * Only one of startadapter and endadapter is created, depending on jumpType. The other stays
	 * null, which is why handler null-checks both.
	 */
	private ComTypeEndAdapter		endadapter;
	/**
	 * Containers for the prize rows. initData hides im2 and im3 when there are fewer than three
	 * tiers.
	 */
	private LinearLayout			im1;
	private LinearLayout			im2;
	private LinearLayout			im3;
	/**
	 * Passed to the detail screen as the "a" extra. The start adapter always attaches it, and the
	 * end adapter attaches it only when it is non-empty.
	 */
	private ArrayList<String>		workIds		= new ArrayList<String>();

	@SuppressLint("ResourceAsColor")
	private Handler			handler		= new Handler() {
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {

	// Only what == 0 is handled here; a failed request only dismisses the loading dialog.
	if (msg.what == 0) {
	LoadingDialog.newInstance().dismiss();
	if (msg.obj != null) {
	// The reply is read as a map whose "data" entry is a list of groups, each group with its own
	// "data" list of works. For example, groups holding 3 and 0 works leave entities with 3 rows.
	HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
	Log.e("赛事1", "" + map);
	// Clearing first makes a refresh replace the old rows instead of appending to them. It sits
	// inside the null check, so a reply without a body leaves the list as it was.
	if (entities != null) {
		entities.clear();
	}
	ArrayList<HashMap<String, Object>> maplist = (ArrayList<HashMap<String, Object>>) map.get("data");
		Log.e("赛事2", "" + maplist);
		for (int i = 0; i < maplist.size(); i++) {
		ArrayList<HashMap<String, Object>> dataMap = (ArrayList<HashMap<String, Object>>) maplist.get(i).get("data");
			Log.e("赛事3", "" + dataMap);
		Gson gson = new Gson();
		// The loosely typed maps are serialised back to JSON and parsed again with a TypeToken,
		// which turns them into CompetitonTypeStartEntity objects.
		ArrayList<CompetitonTypeStartEntity> list = gson.fromJson(gson.toJson(maplist.get(i).get("data")),
				new TypeToken<ArrayList<CompetitonTypeStartEntity>>() {
				}.getType());
		if (list != null && list.size() > 0) {
			for (int j = 0; j < list.size(); j++) {
				// Entries without a userId are skipped. If several entries belong to the current
				// user, the last one checked sets id.
				if (list.get(j).getUserId() != null) {
					if (list.get(j).getUserId().equals(MyApplication.getInstance().getUserInfo().get("id"))) {
						id = list.get(j).getId();
						Log.e("id", id);
				}

				}

			}

			entities.addAll(list);
		}
	}

		if (startadapter != null) {
			startadapter.notifyDataSetChanged();
		}
		if (endadapter != null) {
			endadapter.notifyDataSetChanged();

		}
	}
	else {
		// The reply had no body, so only this toast is shown. The dialog is already dismissed and
		// the list is left unchanged.
		StringUtil.toast(CompetitionTypeStart.this.getApplicationContext(), "暂无作品");
	}
	} else {
	LoadingDialog.newInstance().dismiss();
	}

	}
	};

	/**
	 * Receives the isJoin reply and only disables buttons, never re-enables them. A message with a
	 * non-zero what is ignored.
	 */
	private Handler			isJoinhandler	= new Handler() {
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
	if (msg.what == 0) {
		if (msg.obj != null) {
	HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			// Concatenating with "" turns a missing "result" into the text "null", which falls
			// through to the final branch and greys both buttons.
			String result = map.get("result") + "";
		Log.e("参赛是否", result + "");
		// "1" greys only the left (join) button. "-2" and "-1" grey only the right button, each
		// with its own message. Any other value greys both.
		if ("1".equals(result)) {
			com_left_btn.setText("您已提交过参赛作品");
			com_left_btn.setBackgroundColor(Color.rgb(140, 140, 140));
			com_left_btn.setClickable(false);

		} else if ("-2".equals(result)) {
			com_right_btn.setText("请您提交参赛作品");
			com_right_btn.setBackgroundColor(Color.rgb(140, 140, 140));// 生成颜色
			com_right_btn.setClickable(false);
		}
		else if ("-1".equals(result)) {
			com_right_btn.setText("您的作品审核未通过");
			com_right_btn.setBackgroundColor(Color.rgb(140, 140, 140));// 生成颜色
			com_right_btn.setClickable(false);
		}
		else {
			com_right_btn.setText("您的作品正在审核");
			com_right_btn.setBackgroundColor(Color.rgb(140, 140, 140));// 生成颜色
			com_right_btn.setClickable(false);
			com_left_btn.setText("您已提交过参赛作品");
			com_left_btn.setBackgroundColor(Color.rgb(140, 140, 140));
			com_left_btn.setClickable(false);
		}
	}
	else {
		StringUtil.toast(CompetitionTypeStart.this.getApplicationContext(), "暂无作品");
	}

	}

	}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.competition_type_start);

	// findViews must come first because initViews writes to the views. initViews must run before
	// showisJoin because it sets level.
	findViews();
	initViews();
	showisJoin();

	super.publicBtn(this);
	}

	@Override
	protected void onResume() {
	// onResume also runs right after onCreate, so on first display the join check is posted twice.
	// Later it runs again whenever the screen comes back to the front.
	showisJoin();

	super.onResume();
	}

	@Override
	protected void onRestart() {
	// onRestart runs only after the activity was stopped, not after onCreate. The entry list is
	// therefore fetched once on creation through initData and again on each return.
	getEntry();
	Log.e("onRestart", "onRestart");
	super.onRestart();
	}

	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.com_left_btn:
	// A null user "id" means nobody is logged in, so the login screen opens instead.
	if (MyApplication.getInstance().getUserInfo().get("id") == null) {
		Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
	startActivity(intent);
	}
	else {
		Intent joinIntent = new Intent(this, CompetitionJoin.class);
		joinIntent.putExtra("level", level);
	startActivity(joinIntent);
	}

	break;
	case R.id.com_right_btn:
	if (MyApplication.getInstance().getUserInfo().get("id") == null) {
		Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
	startActivity(intent);
	}
	else {
	Intent myWorksIntent = new Intent(this, CompetitionMyWorks.class);
	// Forwards the caller's jumpType, the competition id as newsId, and the user's own work id
	// found by handler. That id is null if no matching entry has been loaded.
	myWorksIntent.putExtra("jumpType", getIntent().getStringExtra("jumpType"));
		myWorksIntent.putExtra("newsId", level.getId());
	myWorksIntent.putExtra("id", id);
	startActivity(myWorksIntent);
	}

	break;
	}

	}

	@Override
	public void findViews() {
	com_start_list = (ListView) findViewById(R.id.com_start_list);
	com_left_btn = (Button) findViewById(R.id.com_left_btn);
	com_right_btn = (Button) findViewById(R.id.com_right_btn);
	ScrollView s = (ScrollView) findViewById(R.id.sc);
	// Scrolls the page back to its top when the views are first bound.
	s.smoothScrollTo(0, 0);

	tv_title = (TextView) findViewById(R.id.tv_title);
	tv_com_time = (TextView) findViewById(R.id.tv_com_time);
	tv_content = (TextView) findViewById(R.id.tv_content);

	first = (TextView) findViewById(R.id.first);
	second = (TextView) findViewById(R.id.second);
	third = (TextView) findViewById(R.id.third);

	firstIntegral = (TextView) findViewById(R.id.firstIntegral);
	secondIntegral = (TextView) findViewById(R.id.secondIntegral);
	thirdIntegral = (TextView) findViewById(R.id.thirdIntegral);

	im1 = (LinearLayout) findViewById(R.id.im1);
	im2 = (LinearLayout) findViewById(R.id.im2);
	im3 = (LinearLayout) findViewById(R.id.im3);
	}

	@Override
	public void initViews() {
	finalHttp = MyApplication.getInstance().getFinalHttp();
	finalBitmap = MyApplication.getInstance().getFinalBitmap();
	Log.e("...", getIntent().getStringExtra("jumpType"));
	// A jumpType of exactly "0" means the competition is running: the start adapter is used and
	// the left button becomes a red join button with a listener. Any other value, including a
	// missing one, selects the ended layout. There the left button is grey and gets no listener,
	// so only the right button responds.
	if ("0".equals(getIntent().getStringExtra("jumpType"))) {
		startadapter = new ComTypeStartAdapter(this, entities, finalBitmap);

	com_start_list.setAdapter(startadapter);

	// 当前比赛阶段
	com_left_btn.setText("我要参赛");
	com_left_btn.setBackgroundColor(Color.rgb(255, 66, 66));// 生成颜色
	com_left_btn.setOnClickListener(this);
	com_right_btn.setOnClickListener(this);
	} else {
	endadapter = new ComTypeEndAdapter(this, entities, finalBitmap);
	com_start_list.setAdapter(endadapter);
	// 当前比赛阶段
	com_left_btn.setText("比赛结束");
	com_left_btn.setBackgroundColor(Color.rgb(140, 140, 140));// 生成颜色
		com_right_btn.setOnClickListener(this);
	}

	level = (CompetitionLevel) getIntent().getSerializableExtra("level");
	initData();
	}

	public void initData() {
	tv_title.setText(level.getTitle());
	tv_com_time.setText("比赛时间：" + StringUtil.formatDate2(level.getCreateTime()) + "至"
		+ StringUtil.formatDate2(level.getFinishTime()));
	tv_content.setText(level.getContent());
	Log.e("等级", (level.getLevel() == null ? 0 : level.getLevel().size()) + "");
	// If the tier list is null, none of the prize texts are set and the layout's own text stays.
	// getEntry still runs.
	if (level.getLevel() != null) {
	// The three blocks run in turn and later ones overwrite earlier ones. With 1 tier, only the
	// first block writes, and rows 2 and 3 are hidden. With 2 tiers, the placeholders from this
	// else are replaced by the next block. With 3 tiers, the first two blocks write placeholders
	// and the last block writes real values. With 0 or 4 or more tiers, every row shows "未定".
	if (level.getLevel().size() == 1) {
		first.setText("一等奖：" + level.getLevel().get(0).getCount() + "名");

		firstIntegral.setText("奖励   " + level.getLevel().get(0).getIntegral());
		im2.setVisibility(View.GONE);
		im3.setVisibility(View.GONE);

	} else {
	first.setText("一等奖：人数  未定");
	second.setText("二等奖：人数  未定");
	firstIntegral.setText("奖励  未定");
	secondIntegral.setText("奖励  未定");
	}

	if (level.getLevel().size() == 2) {
	first.setText("一等奖：" + level.getLevel().get(0).getCount() + "名");
	second.setText("二等奖：" + level.getLevel().get(1).getCount() + "名");
	third.setVisibility(View.GONE);
	firstIntegral.setText("奖励   " + level.getLevel().get(0).getIntegral());
	secondIntegral.setText("奖励   " + level.getLevel().get(1).getIntegral());
	im3.setVisibility(View.GONE);

	} else if (level.getLevel().size() != 1) {
	first.setText("一等奖：人数  未定");
	second.setText("二等奖：人数  未定");
	firstIntegral.setText("奖励  未定");
	secondIntegral.setText("奖励  未定");
	}

	if (level.getLevel().size() == 3) {
		first.setText("一等奖：" + level.getLevel().get(0).getCount() + "名");
	second.setText("二等奖：" + level.getLevel().get(1).getCount() + "名");
	third.setText("三等奖：" + level.getLevel().get(2).getCount() + "名");
	firstIntegral.setText("奖励   " + level.getLevel().get(0).getIntegral());
	secondIntegral.setText("奖励   " + level.getLevel().get(1).getIntegral());
	thirdIntegral.setText("奖励   " + level.getLevel().get(2).getIntegral());
	} else if (level.getLevel().size() < 1 || level.getLevel().size() > 3) {
	first.setText("一等奖：人数  未定");
	second.setText("二等奖：人数  未定");
	third.setText("三等奖：人数  未定");
	firstIntegral.setText("奖励  未定");
	secondIntegral.setText("奖励  未定");
	thirdIntegral.setText("奖励  未定");
	}

	}
	getEntry();
	}

	/**
	 * 根据赛事获取作品列表
	 */
	private void getEntry() {
	// Without a connection nothing is requested and no dialog appears. Otherwise the dialog shown
	// here stays until handler receives a reply, whatever its what value.
	if (NetworkUtil.isNetworkConnected(this)) {
	LoadingDialog.newInstance().show(this, "正在加载中");
	HashMap<String, String> map = new HashMap<String, String>();
	map.put("action", "opusList");
	map.put("newsId", level.getId());
	// The userId is sent so the reply can be matched against the logged-in user. It is null when
	// nobody is logged in.
	map.put("userId", MyApplication.getInstance().getUserInfo().get("id"));
	finalHttp.postMap("http://203.0.113.10/dt/service", map, handler);
	Log.e("根据赛事获取作品列表", "" + map);
	}

	}

	// 判断是否已参赛
	private void showisJoin() {

	// Unlike getEntry, this request has no network check and shows no loading dialog.
	HashMap<String, String> map = new HashMap<String, String>();
	map.put("action", "isJoin");
	map.put("newsId", level.getId());
	map.put("userId", MyApplication.getInstance().getUserInfo().get("id"));
	finalHttp.postMap("http://203.0.113.10/dt/service", map, isJoinhandler);
	Log.e("判断是否已参赛", "" + map);

	}

	/**
	 * Caches the row's child views so a recycled row skips findViewById. Both adapters use it with
	 * the same item layout.
	 */
	class ViewHolder {
	LinearLayout	feng;

	LinearLayout	zan;

	TextView	tv_user_ranking;	// 用户排名

	TextView	tv_user;		// 用户名称

	TextView	tv_name;		// 比赛作品名称

	ImageView	iv_zan_img;		// 赞图标

	TextView	tv_zan_count;		// 赞数量

	ImageView	iv_fenxiang_img;	// 分享图标

	TextView	tv_fenxiang_count;	// 分享数量

	ImageView	user_title_img;		// 用户头像图标

	ImageView	right_img;
	}

	/**
	 * Adapter for a running competition. It reads the activity's entities list directly, so
	 * notifyDataSetChanged is enough after handler refills it.
	 */
	class ComTypeStartAdapter extends BaseAdapter {
	private ArrayList<CompetitonTypeStartEntity>	list;
	private Context					context;
	private FinalBitmap				finalBitmap;

	public ComTypeStartAdapter(Context context, ArrayList<CompetitonTypeStartEntity> list, FinalBitmap finalBitmap) {
		this.context = context;
		this.list = list;
		this.finalBitmap = finalBitmap;
	}

	@Override
	public int getCount() {
	return list.size();
	}

	@Override
	public Object getItem(int position) {
	return list.get(position);
	}

	@Override
	public long getItemId(int position) {
	// There are no stable ids, so the row position is used.
	return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder holder;
	// Views are looked up only on first inflate and recycled rows reuse them through the tag. The
	// click listener is set on every bind, so it uses the position of the row now shown.
	if (convertView == null) {
	holder = new ViewHolder();
	// Inflating with a null parent means the root layout params of the item layout are not
	// applied.
	convertView = LayoutInflater.from(context).inflate(R.layout.competition_type_start_item, null);

	holder.user_title_img = (ImageView) convertView.findViewById(R.id.user_title_img);

	holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

	holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
	holder.right_img = (ImageView) convertView.findViewById(R.id.right_img);

	holder.tv_user_ranking = (TextView) convertView.findViewById(R.id.tv_user_ranking);
	holder.iv_fenxiang_img = (ImageView) convertView.findViewById(R.id.iv_fenxiang_img);
	holder.iv_zan_img = (ImageView) convertView.findViewById(R.id.iv_zan_img1);
	holder.tv_fenxiang_count = (TextView) convertView.findViewById(R.id.tv_fenxiang_count);
	holder.tv_zan_count = (TextView) convertView.findViewById(R.id.tv_zan_count);
	holder.zan = (LinearLayout) convertView.findViewById(R.id.zan);
	holder.feng = (LinearLayout) convertView.findViewById(R.id.feng);

	convertView.setTag(holder);
	} else {
	holder = (ViewHolder) convertView.getTag();
	}
	convertView.setOnClickListener(new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	Log.e("点击", "" + list.get(position).getUserId());

	Log.e("顺序", position + "");
	Intent intent = new Intent(context, CompetitionOtherWorksInfo.class);
	intent.putExtra("id", list.get(position).getId());
	intent.putExtra("newsId", level.getId());
		intent.putExtra("type", type);
	// The whole workIds list is attached even when it is empty, together with the clicked
	// position.
	intent.putExtra("a", workIds);

	// "0" marks a click from the running list, and the ended adapter sends "1".
	intent.putExtra("state", "0");

		intent.putExtra("position", position);
		Log.e("CompetionMyWorks", "id" + list.get(position).getId());
	Log.e("CompetionMyWorks", "type" + type);
	context.startActivity(intent);
	}
	});

	// The entry's image path is relative, so the service's base address is put in front of it.
	finalBitmap.display(holder.user_title_img, "http://203.0.113.10/dt/" + list.get(position).getImage());

	holder.tv_name.setText(list.get(position).getTitle());
	Log.e("nickname", list.get(position).getNickName());
	// An empty nickname is shown as the anonymous label "匿名".
	if (list.get(position).getNickName().equals("")) {
		holder.tv_user.setText("匿名");
	} else {
	holder.tv_user.setText(list.get(position).getNickName());
	}
	// 当前比赛阶段
	Log.e("isRead:", list.get(position).getIsRead());
	// Only an entry whose isRead is "1" shows share and like counters. Any other value shows
	// right_img and hides both counters. Both branches set every affected view, so recycled rows
	// keep no stale state.
	if ("1".equals(list.get(position).getIsRead())) {
	holder.right_img.setVisibility(View.GONE);
	holder.feng.setVisibility(View.VISIBLE);
	holder.zan.setVisibility(View.VISIBLE);
	holder.iv_fenxiang_img.setBackgroundResource(R.drawable.add_avi_dianzan_img_06);
	holder.iv_zan_img.setBackgroundResource(R.drawable.add_avi_dianzan_img_07);
	holder.tv_fenxiang_count.setText(list.get(position).getShareCount());
	holder.tv_zan_count.setText(list.get(position).getPraiseCount());
	} else {
		holder.right_img.setVisibility(View.VISIBLE);
	holder.feng.setVisibility(View.GONE);
	holder.zan.setVisibility(View.GONE);
	}
	// Rankings are hidden while the competition is still running.
	holder.tv_user_ranking.setVisibility(View.GONE);
	return convertView;
	}

	}

	/**
	 * Adapter for an ended competition. It binds rows like ComTypeStartAdapter, but it also shows
	 * each entry's rank and sends state "1".
	 */
	class ComTypeEndAdapter extends BaseAdapter {
	private ArrayList<CompetitonTypeStartEntity>	list;
	private Context					context;

	private FinalBitmap				finalBitmap;

	public ComTypeEndAdapter(Context context, ArrayList<CompetitonTypeStartEntity> list, FinalBitmap finalBitmap) {
		this.context = context;
		this.list = list;
		this.finalBitmap = finalBitmap;
	}

	@Override
	public int getCount() {
	return list.size();
	}

	@Override
	public Object getItem(int position) {
	return list.get(position);
	}

	@Override
	public long getItemId(int position) {
	return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder holder;
	if (convertView == null) {
	holder = new ViewHolder();
	convertView = LayoutInflater.from(context).inflate(R.layout.competition_type_start_item, null);

	holder.user_title_img = (ImageView) convertView.findViewById(R.id.user_title_img);

	holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

	holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
	holder.right_img = (ImageView) convertView.findViewById(R.id.right_img);

	holder.tv_user_ranking = (TextView) convertView.findViewById(R.id.tv_user_ranking);
	holder.iv_fenxiang_img = (ImageView) convertView.findViewById(R.id.iv_fenxiang_img);
	holder.iv_zan_img = (ImageView) convertView.findViewById(R.id.iv_zan_img1);
	holder.tv_fenxiang_count = (TextView) convertView.findViewById(R.id.tv_fenxiang_count);
	holder.tv_zan_count = (TextView) convertView.findViewById(R.id.tv_zan_count);
	holder.zan = (LinearLayout) convertView.findViewById(R.id.zan);
	holder.feng = (LinearLayout) convertView.findViewById(R.id.feng);

	convertView.setTag(holder);
	} else {
	holder = (ViewHolder) convertView.getTag();
	}
	convertView.setOnClickListener(new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	Log.e("点击", "" + list.get(position).getUserId());

	Log.e("顺序", position + "");
	Intent intent = new Intent(context, CompetitionOtherWorksInfo.class);
	intent.putExtra("id", list.get(position).getId());
	intent.putExtra("newsId", level.getId());
	intent.putExtra("type", type);

		Log.e("a", workIds.size() + "");
	// The "a" extra is added only when there is at least one work id.
	if (workIds.size() >= 1) {
		intent.putStringArrayListExtra("a", workIds);
	}

	intent.putExtra("state", "1");

	intent.putExtra("position", position);
	Log.e("CompetionMyWorks", "id" + list.get(position).getId());
	Log.e("CompetionMyWorks", "type" + type);
	context.startActivity(intent);
	}
	});

	finalBitmap.display(holder.user_title_img, "http://203.0.113.10/dt/" + list.get(position).getImage());

	holder.tv_name.setText(list.get(position).getTitle());
	if (list.get(position).getNickName().equals("")) {
		holder.tv_user.setText("匿名");
	} else {
	holder.tv_user.setText(list.get(position).getNickName());
	}
	// 当前比赛阶段
	if ("1".equals(list.get(position).getIsRead())) {
	holder.right_img.setVisibility(View.GONE);
	holder.feng.setVisibility(View.VISIBLE);
	holder.zan.setVisibility(View.VISIBLE);
	holder.iv_fenxiang_img.setBackgroundResource(R.drawable.add_avi_dianzan_img_06);
	holder.iv_zan_img.setBackgroundResource(R.drawable.add_avi_dianzan_img_07);

	holder.tv_fenxiang_count.setText(list.get(position).getShareCount());
	holder.tv_zan_count.setText(list.get(position).getPraiseCount());
	} else {
		holder.right_img.setVisibility(View.VISIBLE);
	holder.feng.setVisibility(View.GONE);
	holder.zan.setVisibility(View.GONE);
	}
	// A rank of "-" shows no ranking. Otherwise, for example, a rank of "3" is shown as "第3名".
	if (list.get(position).getRank().equals("-")) {
		holder.tv_user_ranking.setText("");
	} else {
	holder.tv_user_ranking.setText("第" + list.get(position).getRank() + "名");
	}

	Log.e("等级", list.get(position).getRank());
	return convertView;

	}

	}

}
