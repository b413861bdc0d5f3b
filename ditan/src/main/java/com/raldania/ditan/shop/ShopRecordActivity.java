/*
 * Loads a shop's ranking once, when the screen is created, and shows it in two places. loadData
 * posts the request, and the handler parses the reply. Element 0 of the reply's "data" list fills
 * the rl_userinfo header. Each later element carries a rank and a list of users, which are
 * flattened into infos. RecordAdapter reads infos directly, so the handler only appends to it and
 * then notifies the adapter.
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

/**
 * Shows a shop's ranking: "sort" or "lastSort" as the caller's "jumpType" extra says, "lastSort"
 * without one. The caller's own entry goes in the rl_userinfo header, and
 * the other ranked users go in the list below it.
 */
public class ShopRecordActivity extends BaseActivity {
	private FinalHttp finalHttp;
	private FinalBitmap finalBitmap;
	private PullableListView recordListView;
	private ImageView iv_return;
	private RoundImageView user_img;
	private TextView user_name;
	private TextView user_cast;
	private TextView user_level;
	private TextView tv_title_name;
	private RelativeLayout rl_userinfo;
	private String shopId;
	private RecordAdapter adapter;
	private String action;
	/**
	 * This list object is handed to RecordAdapter, which keeps the same reference; the handler
	 * appends to it in place, so assigning a new list here would leave the adapter showing the old
	 * one.
	 */
	private ArrayList<PersonRecordInfo> infos = new ArrayList<PersonRecordInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoprecord_activity);
		// findViews must run before initViews, because initViews binds the adapter to
		// recordListView and starts the request.
		findViews();
		initViews();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:// 返回
			ShopRecordActivity.this.finish();
			break;
		default:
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
	private void getRecordData(){
		shopId = this.getIntent().getStringExtra("shopId");
		action = this.getIntent().getStringExtra("jumpType");
		loadData();
	}
	private void loadData() {
		// When offline nothing happens at all: there is no request, no loading dialog and no
		// toast, so the list stays empty.
		if (NetworkUtil.isNetworkConnected(this)) {
			HashMap<String, String> params=new HashMap<String, String>();
			// Without a "jumpType" extra the request asks for "lastSort".
			params.put("action", action != null ? action : "lastSort");
			params.put("shopId", shopId);
			params.put("userId", MyApplication.getInstance().getUserInfo().get("id"));
			Log.e("上月排名请求:", "" + params);
			finalHttp.postMap("http://203.0.113.10/dt/service", params, handler);
			// The dialog is shown after the post is queued; each branch of the handler dismisses
			// it, except when "data" is empty or missing.
			LoadingDialog.newInstance().show(this, "正在加载...");
		}
	}

	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// A what of 0 is the success path; any other value shows the network-error toast.
			if (msg.what==0) {
				if (msg.obj!=null) {
					HashMap<String, Object> result=(HashMap<String,Object>)msg.obj;
					Gson gson=new Gson();
					// Element 0 of this list is the caller's own entry, and the rest are ranked
					// groups.
					ArrayList<HashMap<String, Object>> data=(ArrayList<HashMap<String,Object>>)result.get("data");
					Log.e("上月排位:", result.toString());
					LoadingDialog.newInstance().dismiss();
					if (data!=null&&data.size()>0) {
						
						// The header is hidden when element 0 is null or has no inner "data" map.
						HashMap<String, Object> myInfo = data.get(0);
						if (myInfo==null) {
							rl_userinfo.setVisibility(View.GONE);
						}else {
							rl_userinfo.setVisibility(View.VISIBLE);
							HashMap<String, Object> infos = (HashMap<String, Object>) myInfo.get("data");
							if (infos!=null) {
								finalBitmap.display(user_img, "http://203.0.113.10/dt/" + infos.get("image"));
								user_name.setText(""+infos.get("nickName"));
								user_cast.setText(infos.get("totalPrice")+"元");
								// The rank is read from the outer entry, while the name, image and
								// price come from its inner "data" map.
								user_level.setText("NO."+myInfo.get("rank"));
							}else {
								rl_userinfo.setVisibility(View.GONE);
							}
						}
						ArrayList<PersonRecordInfo> list = new ArrayList<PersonRecordInfo>();
						
						// Example: with data = [me, {rank 1, two users}, {rank 2, one user}], list
						// ends as three entries ranked "1", "1", "2", so tied users share a rank.
						if (data.size()>1) {
							for (int i = 1; i < data.size(); i++) {
								ArrayList<HashMap<String, Object>> dataTemp = (ArrayList<HashMap<String,Object>>)data.get(i).get("data");
								if (dataTemp!=null) {
									for (int j = 0; j < dataTemp.size(); j++) {
										// The map is serialized back to JSON and parsed again so
										// that Gson can fill a PersonRecordInfo from it.
										PersonRecordInfo personRecordInfo=gson.fromJson(gson.toJson(dataTemp.get(j)), PersonRecordInfo.class);
										personRecordInfo.setRank(""+data.get(i).get("rank"));
										list.add(personRecordInfo);
									}
								}
							}
						}else {
							// With only the header entry, only this toast shows.
							StringUtil.toast(getApplicationContext(), "暂无排名");
						}
						// The toast here covers only the case where ranked elements exist but all
						// their user lists are null or empty; the size-1 case was already toasted
						// above, so it is not shown twice.
						if (list.size()>0) {
							infos.addAll(list);
						}else if (data.size()>1) {
							StringUtil.toast(getApplicationContext(), "暂无排名");
						}
						
						// The adapter is notified even when nothing was appended.
						adapter.notifyDataSetChanged();
					}else {
						StringUtil.toast(getApplicationContext(), "暂无排名");
					}
				}else {
					LoadingDialog.newInstance().dismiss();
					StringUtil.toast(getApplicationContext(), "暂无排名");
				}
			}else {
				StringUtil.toast(getApplicationContext(), "网络连接异常，请检查网络");
				LoadingDialog.newInstance().dismiss();
			}
		};
	};
	@Override
	public void initViews() {
		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		adapter=new RecordAdapter(this, infos,finalBitmap);
		recordListView.setAdapter(adapter);
		iv_return.setOnClickListener(this);
		getRecordData();
	}
	
	
	/**
	 * Binds each PersonRecordInfo in the shared list to one shoprecord_item row.
	 */
	class RecordAdapter extends BaseAdapter{
		private FinalBitmap finalBitmap;
		 private ArrayList<PersonRecordInfo> dataList=new ArrayList<PersonRecordInfo>();
		 private Context context;
		 private LayoutInflater inflater;
		 public RecordAdapter(Context context,ArrayList<PersonRecordInfo> dataList,FinalBitmap finalBitmap ) {
			 this.context=context;
			 this.dataList=dataList;
			 this.finalBitmap=finalBitmap;
			 inflater=LayoutInflater.from(context);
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
			// Rows are recycled, so the holder stored in the view's tag saves repeating the
			// findViewById lookups.
			final ViewHolder holder;
			if (convertView == null) {
				holder=new ViewHolder();
				convertView = View.inflate(context,R.layout.shoprecord_item, null);
			    holder.user_name=(TextView) convertView.findViewById(R.id.user_name);
			    holder.user_level=(TextView) convertView.findViewById(R.id.user_level);
			    holder.user_img=(RoundImageView) convertView.findViewById(R.id.user_img);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			finalBitmap.display(holder.user_img,"http://203.0.113.10/dt/"+dataList.get(position).getImage());
			holder.user_name.setText(dataList.get(position).getNickName());
			holder.user_level.setText("NO."+dataList.get(position).getRank());
			// Colour and size are set on every bind, so a recycled row always ends up with the
			// same style.
			holder.user_level.setTextColor(Color.BLACK);
			holder.user_level.setTextSize(16);
			return convertView;
		}
		
		class ViewHolder
		{	
			RoundImageView user_img;
			TextView user_name;
			TextView user_level;
			TextView user_money;
		}
	}

}
