/*
 * Shows one news item, passed in as the Serializable extra "newsInfo", with its id in the separate
 * extra "id". onCreate reads both extras before findViews and initViews, because initViews fills
 * the title, formatted date, counts and content from newsInfo. A missing newsInfo therefore throws
 * in initViews. Share opens a dialog activity, and collect either sends the user to login or adds
 * a type 2 collection under that id.
 */
package com.raldania.ditan.loginAndRegist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.Collection;
import com.raldania.ditan.entity.HomeMessageEntity;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.NewsContentManager;
import com.raldania.ditan.util.StringUtil;

/**
 * 资讯详情：标题、时间、内容（文字与图片）、点赞数/分享数；分享、收藏(type 2，须登录)
 */
public class IndexMessageInfo extends BaseActivity {
	private ImageView iv_return;
	private TextView tv_title, tv_date, tv_zan, tv_fenxiang;
	private LinearLayout ll_content, ll_fenxiang, ll_shoucan;
	private HomeMessageEntity newsInfo;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_message_info);
		newsInfo = (HomeMessageEntity) getIntent().getSerializableExtra("newsInfo");
		// The collect action uses this extra, not newsInfo's own id, so the caller must pass both.
		id = getIntent().getStringExtra("id");
		findViews();
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.ll_fenxiang:// 分享
			Intent intent = new Intent(this, FenXiangDialog.class);
			intent.putExtra("dialogType", "fenxiang");
			startActivity(intent);
			break;
		case R.id.ll_shoucan:// 收藏资讯，须登录
			// A user info map with no "id" means nobody is signed in.
			if (MyApplication.getInstance().getUserInfo().get("id") == null) {
				startActivity(new Intent(this, UserLoginActivity.class));
			} else {
				new Collection(this).addCollection(id, "2");
			}
			break;
		}
	}

	@Override
	public void findViews() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_date = (TextView) findViewById(R.id.tv_date);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_zan = (TextView) findViewById(R.id.tv_zan);
		tv_fenxiang = (TextView) findViewById(R.id.tv_fenxiang);
		ll_fenxiang = (LinearLayout) findViewById(R.id.ll_fenxiang);
		ll_shoucan = (LinearLayout) findViewById(R.id.ll_shoucan);
	}

	@Override
	public void initViews() {
		iv_return.setOnClickListener(this);
		ll_fenxiang.setOnClickListener(this);
		ll_shoucan.setOnClickListener(this);
		tv_title.setText(newsInfo.getTitle());
		tv_date.setText(StringUtil.formatDate(newsInfo.getCreateTime()));
		tv_zan.setText(newsInfo.getPraiseCount());// 点赞无接口，只显示数量
		tv_fenxiang.setText(newsInfo.getShareCount());
		// 内容中每个<img>标签处依次放imageList（逗号分隔）中的一张图片
		String imageList = newsInfo.getImageList();
		// A null or empty imageList becomes an empty array, because "".split(",") would yield one
		// empty path. "a.jpg,b.jpg" yields two images.
		String[] images = imageList == null || "".equals(imageList) ? new String[0] : imageList.split(",");
		// The pattern matches a whole opening img tag with any attributes, up to the first '>',
		// for example <img src="x"/>.
		NewsContentManager.showContent(this, ll_content, NewsContentManager.parse(newsInfo.getContent(), "<img[^>]*>", images),
				MyApplication.getInstance().getFinalBitmap());
	}
}
