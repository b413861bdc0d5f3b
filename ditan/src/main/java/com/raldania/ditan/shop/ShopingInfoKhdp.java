/*
 * Shows customer reviews for one product, whose id arrives as the goodId Intent extra. loadData
 * posts a first-page comment query with the current kind and shows a loading dialog. The reply
 * comes back on the commentgoodlist Handler, which dismisses the dialog, converts the data list
 * into Comments, refills alllist and rebinds the list view through init. The three tabs set kind
 * to "0", "1" or "-1", recolor the tab row, empty the list and then reload, so only one query's
 * results are shown at a time.
 */
package com.raldania.ditan.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldania.ditan.R;
import com.raldania.ditan.entity.Comments;
import com.raldania.ditan.home.adapter.CommentsAdapter;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopingInfoKhdp extends BaseActivity{
   private ImageView iv_return,iv_line1,iv_line2,iv_line3;
   /**
    * status is sent unchanged on every request; kind starts at "0", the all tab, and is switched
    * by the tab clicks.
    */
   private String status="2",kind="0";
   private ListView lv_khdp_context;
   private RelativeLayout rl_all,rl_good,rl_bad;
   private TextView all,goodpraise,Badpraise;
   /**
    * A single list shared by the adapter and the reply handler; it is cleared and refilled in
    * place.
    */
   private List<Comments> alllist = new ArrayList<Comments>();
   private String goodId;
   private CommentsAdapter commentsAdapter;
   private FinalHttp finalHttp;
   
   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_shoping_info_khdp);
		findViews();
		initViews();
		loadData();
		super.publicBtn(this);
	}
   @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			// Returns instead of breaking, so the reload after the switch is skipped.
			finish();
			return;
		case R.id.rl_all:
			changeBtnBack(all, iv_line1);
			kind="0";
			// Emptying the list and notifying the adapter removes the old tab's rows while the new
			// request is pending.
			alllist.clear();
			if (commentsAdapter != null) {
				commentsAdapter.notifyDataSetChanged();
			}
			if (alllist.size()>0) {
				all.setText("全部(" + alllist.size() + ")");
			}
			Log.e("daxiao",alllist.size()+"");
			break;
		case R.id.rl_good:
			changeBtnBack(goodpraise, iv_line2);
			kind="1";
			alllist.clear();
			if (commentsAdapter != null) {
				commentsAdapter.notifyDataSetChanged();
			}
			
			break;
		case R.id.rl_bad:
			alllist.clear();
			changeBtnBack(Badpraise, iv_line3);
			kind="-1";
			if (commentsAdapter != null) {
				commentsAdapter.notifyDataSetChanged();
			}
			
			break;
		default:
			break;
		}
		// Runs after every tab case, so each tab click reloads with the kind just set.
		loadData();
	}

	@Override
	public void findViews() {
		lv_khdp_context = (ListView) findViewById(R.id.lv_khdp_context);
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		rl_good = (RelativeLayout) findViewById(R.id.rl_good);
		rl_bad = (RelativeLayout) findViewById(R.id.rl_bad);
		all = (TextView) findViewById(R.id.all);
		finalHttp = MyApplication.getInstance().getFinalHttp();
		goodpraise = (TextView) findViewById(R.id.goodpraise);
		Badpraise = (TextView) findViewById(R.id.Badpraise);
		iv_line1 = (ImageView) findViewById(R.id.iv_line1);
		iv_line2 = (ImageView) findViewById(R.id.iv_line2);
		iv_line3 = (ImageView) findViewById(R.id.iv_line3);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		// Read here and sent as-is in every request; it is null if the extra is missing.
		goodId = getIntent().getStringExtra("goodId");
	}

	@Override
	public void initViews() {
		rl_all.setOnClickListener(this);
		rl_good.setOnClickListener(this);
		rl_bad.setOnClickListener(this);
		iv_return.setOnClickListener(this);
	}

	/**
	 * Resets all three labels to gray and all three underline bars to the light background, then
	 * paints only the chosen pair red, so exactly one tab appears selected.
	 */
	public void changeBtnBack(TextView txt, ImageView img) {
		all.setTextColor(Color.rgb(102, 102, 102));
		goodpraise.setTextColor(Color.rgb(102, 102, 102));
		Badpraise.setTextColor(Color.rgb(102, 102, 102));
		iv_line1.setBackgroundColor(Color.rgb(248,248,248));
		iv_line2.setBackgroundColor(Color.rgb(248,248,248));
		iv_line3.setBackgroundColor(Color.rgb(248,248,248));
		txt.setTextColor(Color.rgb(255, 66, 66));
		img.setBackgroundColor(Color.rgb(255,66,66));
	}
	
	//评论请求
	public void loadData(){
		// Only page 1 is ever requested, so comments beyond the first page are not loaded.
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("action", "commentGoodList");
		map.put("status", status);
		map.put("goodId", goodId);
		map.put("kind", kind);
		map.put("currentPage", "1");//请求第一页
		// The reply is delivered to commentgoodlist; that field is initialized with the object, so
		// it already exists before onCreate calls this method.
		finalHttp.postMap("http://203.0.113.10/dt/service",map, commentgoodlist);
		Log.e("评论请求", map+"");
		// The dialog is dismissed in commentgoodlist when the reply arrives.
		LoadingDialog.newInstance().show(this, "正在加载...");
		}
	//评论返回
	private Handler commentgoodlist = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message code 0 carries the parsed reply map; the dialog is dismissed for every
				// code.
				HashMap<String,Object> result = (HashMap<String, Object>) msg.obj;
				LoadingDialog.newInstance().dismiss();
				Log.e("评论返回", result+"");
				if(result!=null && !result.isEmpty()){
					// data is expected to be a list of maps, one per comment.
					ArrayList<HashMap<String,Object>>data = (ArrayList<HashMap<String,Object>>) result.get("data");
					if(data!=null&&!data.isEmpty()){
					Gson gson = new Gson();
					List<Comments> list = null;
					if(data!=null&&!data.isEmpty()){
						// Serializing the maps back to JSON and parsing them with a TypeToken
						// turns the untyped maps into Comments objects.
						String data_gson = gson.toJson(data);
			       		list = gson.fromJson(data_gson, new TypeToken<ArrayList<Comments>>(){}.getType());
					}
					// Old rows are dropped here only when the reply has comments; on an empty
					// reply the list stays as the tab click left it.
					alllist.clear();
					if(list==null){
						list = new ArrayList<Comments>();
					}
					alllist.addAll(list);
					// A fresh adapter is created on each successful reply instead of notifying the
					// existing one.
					init();
					}else {
						StringUtil.toast(getApplicationContext(), "亲,该商品还没人评价...");
					}
				}else{
					StringUtil.toast(getApplicationContext(), "暂无数据!");
				}
				break;

			// Any other message code only closes the dialog and leaves the list unchanged.
			default:
				LoadingDialog.newInstance().dismiss();
				break;
			}
		};
	};
	@Override
	public void init() {
		// Binds the adapter to alllist itself, so later clear and notify calls act on the rows
		// being shown.
		commentsAdapter = new CommentsAdapter(getApplicationContext(),alllist);
		lv_khdp_context.setAdapter(commentsAdapter);
	}
   
}
