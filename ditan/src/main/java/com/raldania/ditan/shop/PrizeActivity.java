/*
 * Shows the prizes of one shop. During onCreate, initViews binds PrizeAdapter to prizeInfos and
 * then calls getPrizeData, which reads shopId from the intent and, if the network is connected,
 * posts a "shopPrize" request and shows a loading dialog. The handler parses the reply's "data"
 * entry into PrizeInfo objects, appends them to prizeInfos and notifies the adapter. The two
 * record buttons open ShopRecordActivity with this shopId and a jumpType of "lastSort" or "sort".
 */
package com.raldania.ditan.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.PrizeInfo;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.util.DensityUtil;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.NetworkUtil;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.raldania.ditan.view.NoScrollListView;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desc 店铺奖品界面
 */
public class PrizeActivity extends BaseActivity  {
	private NoScrollListView  prizeListView;
	private Button btn_syRecord;//上期记录按钮
	private Button btn_currentRecord;//本期记录按钮
	private ImageView iv_return;
	private PrizeAdapter adapter;//奖品列表adapter
	/**
	 * The adapter holds this same list object, so the handler adds to it in place and then calls
	 * notifyDataSetChanged instead of building a new adapter.
	 */
	private ArrayList<PrizeInfo> prizeInfos = new ArrayList<PrizeInfo>();
	private String shopId;
	private FinalBitmap finalBitmap;
	private FinalHttp finalHttp;
	/**
	 * A what of 0 carries the parsed reply map in obj. Any other what is reported as a network
	 * error. The loading dialog is dismissed in both cases.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				LoadingDialog.newInstance().dismiss();
				if(msg.obj!=null){
					@SuppressWarnings("unchecked")
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					Gson gson = new Gson();
					
					// "data" is converted to JSON and parsed back as typed PrizeInfo objects. If
					// the key is absent, Gson turns the resulting "null" JSON into null, and the
					// empty-list branch below shows the toast.
					ArrayList<PrizeInfo> data = gson.fromJson(gson.toJson(map.get("data")), new TypeToken<ArrayList<PrizeInfo>>(){}.getType());
					if(data!=null&&data.size()>0){
						// New prizes are appended to the list, not swapped in for it.
						prizeInfos.addAll(data);
					} else {
						StringUtil.toast(getApplicationContext(), "暂无奖品");
					}
					// Called even when nothing was added, so the list is redrawn from the current
					// prizeInfos.
					adapter.notifyDataSetChanged();
					
				} else {
					StringUtil.toast(getApplicationContext(), "暂无奖品");
				}
				break;
			default:
				// Any message other than what 0 shows a network-error toast and closes the loading
				// dialog.
				StringUtil.toast(getApplicationContext(), "网络连接异常");
				LoadingDialog.newInstance().dismiss();
				break;
			}
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prize_activity);
		findViews();
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:// 返回按钮
			finish();
			break;
		case R.id.btn_syRecord:// 上期记录
			Intent btn_syRecordIntent = new Intent(PrizeActivity.this,
					ShopRecordActivity.class);
			btn_syRecordIntent.putExtra("jumpType", "lastSort");
			// shopId is set in getPrizeData during onCreate, so it is filled before any button can
			// be tapped.
			btn_syRecordIntent.putExtra("shopId", shopId);
			startActivity(btn_syRecordIntent);
			break;
		case R.id.btn_currentRecord: // 本期记录
			Intent btn_currentRecordIntent = new Intent(PrizeActivity.this,
					ShopRecordActivity.class);
			btn_currentRecordIntent.putExtra("jumpType", "sort");
			btn_currentRecordIntent.putExtra("shopId", shopId);
			startActivity(btn_currentRecordIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void findViews() {
		prizeListView = (NoScrollListView) findViewById(R.id.prizeListView);
		btn_syRecord = (Button)findViewById(R.id.btn_syRecord);
		btn_currentRecord = (Button)findViewById(R.id.btn_currentRecord);
		iv_return = (ImageView) findViewById(R.id.iv_return);//返回
	}

	@Override
	public void initViews() {
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		finalHttp = MyApplication.getInstance().getFinalHttp();
		btn_syRecord.setOnClickListener(this);
		btn_currentRecord.setOnClickListener(this);
		iv_return.setOnClickListener(this);
		adapter = new PrizeAdapter(PrizeActivity.this, prizeInfos, finalBitmap);
		prizeListView.setAdapter(adapter);
		
		getPrizeData();
		
	}

	private void getPrizeData() {
		// shopId is read here rather than in onCreate, so the record buttons rely on this method
		// having run.
		shopId = getIntent().getStringExtra("shopId");
		// Without a connection, no request is sent and no dialog is shown, so the list stays empty
		// with no message.
		if(NetworkUtil.isNetworkConnected(this)){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "shopPrize");
			map.put("shopId", shopId);
			finalHttp.postMap("http://203.0.113.10/dt/service", map, handler);
			// The dialog is closed by the handler when the reply arrives, under either what value.
			LoadingDialog.newInstance().show(this, "正在加载中");
		}
	}
	
	/**
	 * Lays prize rows out from dataList, the activity's prizeInfos list, and loads each prize
	 * image through the shared FinalBitmap.
	 */
	class PrizeAdapter extends BaseAdapter{
		private Context context;
		private ArrayList<PrizeInfo> dataList;
		private FinalBitmap finalBitmap;
		private LayoutInflater inflater;
		public PrizeAdapter(Context context, ArrayList<PrizeInfo> dataList,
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
			ViewHolder hold = null;
			if(convertView==null){
				hold = new ViewHolder();
				convertView = View.inflate(context, R.layout.prize_item, null);
				hold.prize_name = (TextView) convertView.findViewById(R.id.prize_name);
				hold.prize_price = (TextView) convertView.findViewById(R.id.prize_price);
				hold.prize_level = (TextView) convertView.findViewById(R.id.prize_level);
				hold.prize_img = (ImageView) convertView.findViewById(R.id.prize_img);
				convertView.setTag(hold);
			} else {
				hold = (ViewHolder) convertView.getTag();
			}
			
			//三列
			ViewManager.setReLayoutParams(hold.prize_img, (DensityUtil.getWidth((Activity) context)-40)/3, (int)((DensityUtil.getWidth((Activity) context)-40)/3f)*3/4);
			// The image path from the entity is appended to the service base URL and requested at
			// the same size set on the view just above.
			finalBitmap.display(hold.prize_img, "http://203.0.113.10/dt/" + dataList.get(position).getImage(), (DensityUtil.getWidth((Activity) context)-40)/3, (int)((DensityUtil.getWidth((Activity) context)-40)/3f)*3/4);
			hold.prize_name.setText(dataList.get(position).getName());
			// The level text is the rank, a colon, and the prize count followed by a unit suffix.
			hold.prize_level.setText(dataList.get(position).getRank()+":"+dataList.get(position).getCount()+"名");
			// A price of exactly "0" is shown without the per-unit suffix "/台", and any other
			// price gets that suffix.
			if(dataList.get(position).getPrice().equals("0")){
				hold.prize_price.setText("市场价：" + dataList.get(position).getPrice() + "元");
			} else {
				hold.prize_price.setText("市场价：" + dataList.get(position).getPrice() + "元/台");
			}
			
			return convertView;
		}
		
		/**
		 * Stored in each row's tag on first inflation, so recycled rows reuse the four view
		 * lookups.
		 */
		class ViewHolder {
			ImageView prize_img;
			TextView prize_name;
			TextView prize_level;
			TextView prize_price;
		}
		
	}

}
