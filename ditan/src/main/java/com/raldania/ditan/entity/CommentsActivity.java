/*
 * Screen for rating and commenting on one ordered item. initViews looks up the views and reads
 * orderId, goodsId, userId, image and orderItemId from the launching intent, then findViews sets
 * the title and listeners. The rating listener keeps num and kind in step with the stars. Pressing
 * release checks the input, posts a commentGoodAdd request and shows a loading dialog, which
 * commentgoodAdd closes before it either opens MainActivity or toasts the failure.
 */
package com.raldania.ditan.entity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raldania.ditan.R;
import com.raldania.ditan.home.MainActivity;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;
import com.dalvatra.bitmap.core.BitmapDisplayConfig;

import java.util.HashMap;

public class CommentsActivity extends BaseActivity {
	private TextView tv_title;
	private Button bt_release;
	private LinearLayout ll_back;
	private FinalBitmap finalBitmap;
	private FinalHttp finalHttp;
	private ImageView picture;
	private EditText et_content;
	private String url;
	private RatingBar ratingBar; // 评分
	private String content; // 评论内容
	private int num;
	private String kind;
	private String orderId;
	private String goodsId;
	private String userId;
	private String orderItemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		// initViews must run first because findViews uses the views it assigns; with the calls
		// swapped those fields would still be null.
		initViews();
		findViews();
	}

	@Override
	public void onClick(View v) {
		 
		switch (v.getId()) {
		// 返回
		case R.id.ll_back:
			finish();
			break;
		case R.id.bt_release:
			content = et_content.getText().toString();
			// The checks run in order: a rating above zero, then non-empty text, then at most 200
			// characters; the first check that fails shows its toast and nothing is sent.
			if (ratingBar != null && ratingBar.getRating() > 0) {
				if (content != null && !"".equals(content)) {
					// 限制内容长度
					if (et_content.length() > 200) {
						Toast.makeText(getApplicationContext(), "内容超出限制,限制字数为200",
								Toast.LENGTH_SHORT).show();
					} else {
						HashMap<String, String> param = new HashMap<String, String>();
						param.put("action", "commentGoodAdd");
						param.put("userId", userId);
						param.put("goodsId", goodsId);
						param.put("orderId", orderId);
						param.put("orderItemId", orderItemId);
						param.put("content", content);
						param.put("kind", kind);
						// stars is the truncated rating kept in num, and kind was set from the
						// same rating by the listener.
						param.put("stars", "" + num);

						finalHttp.postMap("http://203.0.113.10/dt/service", param,
								commentgoodAdd);
						Log.e("添加评论请求:", "" + param);
						LoadingDialog.newInstance().show(this, "正在加载");

					}
				} else {
					Toast.makeText(getApplicationContext(), "请您填写评论内容",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请您选择评价等级",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void findViews() {
		tv_title.setText("评价");
		bt_release.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImp());
	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_release = (Button) findViewById(R.id.bt_release);
		picture = (ImageView) findViewById(R.id.picture);
		et_content = (EditText) findViewById(R.id.et_content);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		finalHttp = MyApplication.getInstance().getFinalHttp();
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		goodsId = intent.getStringExtra("goodsId");
		userId = intent.getStringExtra("userId");
		url = intent.getStringExtra("image");
		orderItemId = intent.getStringExtra("orderItemId");
		Log.e("image", url);

		// Loads the image from the intent into picture with a fade-in.
		BitmapDisplayConfig dis = new BitmapDisplayConfig();
		// 显示动画类型
		dis.setAnimationType(BitmapDisplayConfig.ANIMATION_FADE_IN);
		finalBitmap.display(picture, url, dis);
	}

	/**
	 * 添加评论
	 */
	private Handler commentgoodAdd = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Dismissing first closes the loading dialog on success, failure and network error
			// alike.
			LoadingDialog.newInstance().dismiss();
			switch (msg.what) {
			case 0:
				HashMap<String, Object> hmcomment = (HashMap<String, Object>) msg.obj;
				// The empty-string prefix turns a missing result into the text null, which fails
				// the success test.
				String result = "" + hmcomment.get("result");
				Log.e("添加评论返回:", hmcomment.toString());
				if ("success".equals(result)) {
					StringUtil
							.toast(getApplicationContext(), "订单评论成功!");
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					// MainActivity is opened and this screen finished, so going back does not
					// return to the filled-in form.
					startActivity(intent);
					finish();
				} else {
					StringUtil
							.toast(getApplicationContext(), "订单评论失败!");
				}
				break;
			// Any what other than 0 is treated as a network error.
			default:
				StringUtil.toast(getApplicationContext(),
						getString(R.string.network_error));
				break;
			}
		}

	};

	/**
	 * 星星的星级判断
	 */
	public class OnRatingBarChangeListenerImp implements
			android.widget.RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean user) {
			Log.e("星星", "" + ratingBar.getRating());
			// The float is truncated: 2.5 gives 2 and kind -1, while 3.0 gives 3 and kind 1, so
			// two stars or fewer mark the comment -1.
			num = (int) ratingBar.getRating();
			if (num <= 2) {
				kind = "-1";
			} else {
				kind = "1";
			}
		}

	}

}
