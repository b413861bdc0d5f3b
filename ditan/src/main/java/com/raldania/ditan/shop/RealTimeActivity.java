/*
 * Shows a shop's live ranking, with the current user's own entry in a header panel and everyone
 * else in a list. onCreate binds the views, then initViews gets the shared HTTP and image loaders,
 * attaches the adapter to the infos list and sends one request for the shop id from the launching
 * intent. The reply arrives on handler, which fills the header from the first element of the
 * response and flattens the remaining elements into infos before notifying the adapter. The list
 * is filled once per activity instance, and nothing here reloads or clears it.
 */
package com.raldania.ditan.shop;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.PersonRecordInfo;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.NetworkUtil;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.view.PullableListView;
import com.raldania.ditan.view.RoundImageView;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

public class RealTimeActivity extends BaseActivity {

	private PullableListView recordListView;
	/**
	 * The adapter holds this same list instance, so the handler only has to append to it and
	 * notify the adapter.
	 */
	private ArrayList<PersonRecordInfo> infos = new ArrayList<PersonRecordInfo>();
	private RealTime adapter;
	private FinalHttp finalHttp;
	private FinalBitmap finalBitmap;
	private RelativeLayout rl_userinfo;
	private RoundImageView user_img;
	private ImageView iv_return;
	private TextView user_name, user_cast, user_level;
	private TextView tv_title_name;
	private String action;
	private String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopranking);
		findViews();
		initViews();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		}
	}

	@Override
	public void findViews() {
		recordListView = (PullableListView) findViewById(R.id.recordListView);
		user_img = (RoundImageView) findViewById(R.id.user_img);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		user_name = (TextView) findViewById(R.id.user_name);
		user_cast = (TextView) findViewById(R.id.user_cast);
		user_level = (TextView) findViewById(R.id.user_level);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		rl_userinfo = (RelativeLayout) findViewById(R.id.rl_userinfo);
	}

	private void getRecordData() {
		shopId = getIntent().getStringExtra("shopId");
		loadData();
	}

	private void loadData() {
		// With no connection, no request is sent and no dialog or message is shown, so the screen
		// stays empty.
		if (NetworkUtil.isNetworkConnected(this)) {
			String url = "http://203.0.113.10/dt/service";
			HashMap<String, String> fields = new HashMap<String, String>();
			fields.put("action", "sort");
			fields.put("shopId", shopId);
			// getUserInfo() must return a map here, because its result is read without a null
			// check; this needs a logged-in user.
			fields.put("userId", MyApplication.getInstance()
					.getUserInfo().get("id"));
			Log.e("实时排名请求:", "" + fields);
			// The reply goes to handler, and every branch there dismisses the loading dialog shown
			// next.
			finalHttp.postMap(url, fields, handler);
			LoadingDialog.newInstance().show(this, "正在加载...");
		}
	}

	/**
	 * Adapter over the flattened ranking entries; it shares the activity's list, so appending to
	 * that list and calling notifyDataSetChanged is enough to refresh it.
	 */
	class RealTime extends BaseAdapter {
		private Context context;
		private ArrayList<PersonRecordInfo> dataList;
		private FinalBitmap finalBitmap;
		private LayoutInflater inflater;

		public RealTime(Context context, ArrayList<PersonRecordInfo> dataList,
				FinalBitmap finalBitmap) {
			super();
			this.context = context;
			this.dataList = dataList;
			this.finalBitmap = finalBitmap;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused through a ViewHolder kept as the view's tag, so findViewById runs
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.shoprecord_item,
						null);
				holder.user_name = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.user_level = (TextView) convertView
						.findViewById(R.id.user_level);
				holder.user_img = (RoundImageView) convertView
						.findViewById(R.id.user_img);
				holder.rela = (RelativeLayout) convertView
						.findViewById(R.id.rela);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The entry's image field is a relative path appended to the service base path.
			finalBitmap.display(holder.user_img, "http://203.0.113.10/dt/"
					+ dataList.get(position).getImage());
			// Only an exactly empty nickname gets the fallback label; any other value is shown as
			// is.
			if ("".equals(dataList.get(position).getNickName())) {
				holder.user_name.setText("匿名");
			} else {
				holder.user_name.setText(dataList.get(position).getNickName());
			}
			// The rank is the group rank copied onto each entry by the handler, so users in one
			// group show the same number.
			holder.user_level.setText("NO." + dataList.get(position).getRank());
			// Colour and size are set on every bind, so a recycled row always ends up with this
			// styling.
			holder.user_level.setTextColor(Color.BLACK);
			holder.user_level.setTextSize(16);
			return convertView;
		}

		class ViewHolder {
			RelativeLayout rela;
			RoundImageView user_img;
			TextView user_name, textView1, user_money, user_level;
		}
	}

	@Override
	public void initViews() {
		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		adapter = new RealTime(this, infos, finalBitmap);
		recordListView.setAdapter(adapter);
		iv_return.setOnClickListener(this);
		// This must run after finalHttp is assigned above, because loadData posts through it.
		getRecordData();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what 0 means a reply arrived; any other value is reported as a connection
			// failure.
			if (msg.what == 0) {
				if (msg.obj != null) {
					HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
					Gson gson = new Gson();
					// Expected shape: data[0] is {rank, data: {image, nickName, totalPrice}} for
					// the current user, and each later element is {rank, data: [person, ...]} for
					// one rank.
					ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) result
							.get("data");
					Log.e("实时排名返回:", result.toString());
					LoadingDialog.newInstance().dismiss();
					// 第一项为当前用户的排名，其余各项为排行榜
					if (data != null && data.size() > 0) {
						HashMap<String, Object> myInfo = data.get(0);
						if (myInfo == null) {
							rl_userinfo.setVisibility(View.GONE);
						} else {
							rl_userinfo.setVisibility(View.VISIBLE);
							// Inside this block, the local map shadows the infos list field; the
							// list field is used again after the block ends.
							HashMap<String, Object> infos = (HashMap<String, Object>) myInfo
									.get("data");
							if (infos != null) {
								finalBitmap.display(user_img,
										"http://203.0.113.10/dt/"
												+ infos.get("image"));
								if ("".equals(infos.get("nickName"))) {
									user_name.setText("匿名");
								} else {
									user_name.setText("" + infos.get("nickName"));
								}
								user_cast.setText(infos.get("totalPrice")
										+ "元");
								user_level.setText("NO." + myInfo.get("rank"));
							} else {
								rl_userinfo.setVisibility(View.GONE);
							}
						}
						// Flattens the rank groups, e.g. data = [me, {rank 1, data [A, B]}, {rank
						// 2, data [C]}] gives list A and B with rank 1, then C with rank 2.
						ArrayList<PersonRecordInfo> list = new ArrayList<PersonRecordInfo>();
						if (data.size() > 1) {
							for (int i = 1; i < data.size(); i++) {
								ArrayList<HashMap<String, Object>> dataTemp = (ArrayList<HashMap<String, Object>>) data
										.get(i).get("data");
								if (dataTemp != null) {
									for (int j = 0; j < dataTemp.size(); j++) {
										// Each person map is turned into JSON and read back, so
										// Gson can bind it to PersonRecordInfo by field name.
										PersonRecordInfo personRecordInfo = gson
												.fromJson(gson.toJson(dataTemp
														.get(j)),
														PersonRecordInfo.class);
										// The rank belongs to the group, not to the person, so it
										// is copied onto every entry of the group.
										personRecordInfo.setRank(""
												+ data.get(i).get("rank"));
										list.add(personRecordInfo);
									}
									
								}
								
							}
						} else {
							// Reached when the response holds only the user's own entry.
							StringUtil.toast(getApplicationContext(),
									"暂无排名");
						}
						if (list.size() > 0) {
							infos.addAll(list);
						} else if (data.size() > 1) {
							StringUtil.toast(getApplicationContext(),
									"暂无排名");
						}
						adapter.notifyDataSetChanged();
					} else {
						StringUtil.toast(getApplicationContext(),
								"暂无排名");
					}
				} else {
					LoadingDialog.newInstance().dismiss();
					StringUtil.toast(getApplicationContext(),
							"暂无排名");
				}
			} else {
				StringUtil.toast(getApplicationContext(),
						"网络连接异常，请检查网络");
				LoadingDialog.newInstance().dismiss();
			}

		}
	};
}
