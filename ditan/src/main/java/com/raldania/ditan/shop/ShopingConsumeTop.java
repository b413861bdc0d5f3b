/*
 * Shows a consumption ranking screen whose content area is filled with the page built by
 * ConsumeTopInfo, and routes header and bottom-tab clicks. findViews must run before initViews and
 * before the content is added. It creates ConsumeTopSspmItem, hands its page to ConsumeTopInfo and
 * finds every view the listeners attach to. The bottom tabs reopen IndexMainActivity with a
 * jumpType extra naming the section.
 */
package com.raldania.ditan.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldania.ditan.R;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.loginAndRegist.IndexMainActivity;
import com.raldania.ditan.loginAndRegist.TitleFindBtn;

public class ShopingConsumeTop extends BaseActivity{
   private LinearLayout ll_xiaofei_context;
   private ConsumeTopSspmItem consumeTopSspm;
   private ConsumeTopInfo consumeTopInfo;
   private ImageView iv_user_find;
   private ImageView iv_return;
   private LinearLayout home_pager,competition_pager,
   game_pager,shopingcar_pager,persion_center_pager;
  @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.shoping_consume_top);
	findViews();
	initViews();
	// Clearing first keeps the container to a single child, the info page.
	ll_xiaofei_context.removeAllViews();
	ll_xiaofei_context.addView(consumeTopInfo.consumeTopInfoPager());
}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.iv_return:
		// Return rebuilds the same starting page rather than leaving the activity.
		ll_xiaofei_context.removeAllViews();
		ll_xiaofei_context.addView(consumeTopInfo.consumeTopInfoPager());
		break;
	case R.id.iv_user_find:
		// intent is declared in this case but stays in scope for the whole switch block, so the
		// later cases assign it without declaring it again.
		Intent intent = new Intent(this,TitleFindBtn.class);
		startActivity(intent);
		break;
	case R.id.home_pager://首页
		intent = new Intent(this,IndexMainActivity.class);
		intent.putExtra("jumpType", "home");
		startActivity(intent);
		break;
	case R.id.competition_pager:
		intent = new Intent(this,IndexMainActivity.class);
		intent.putExtra("jumpType", "competition");
		startActivity(intent);
		break;
	case R.id.shopingcar_pager://商城
		intent = new Intent(this,IndexMainActivity.class);
		intent.putExtra("jumpType", "shopingcar");
		startActivity(intent);
		break;
	case R.id.persion_center_pager://个人中心
		intent = new Intent(this,IndexMainActivity.class);
		intent.putExtra("jumpType", "persion_center");
		startActivity(intent);
		break;

	}
}
@Override
public void findViews() {
	ll_xiaofei_context = (LinearLayout) findViewById(R.id.ll_xiaofei_context);
	iv_user_find = (ImageView) findViewById(R.id.iv_user_find);
	iv_return = (ImageView) findViewById(R.id.iv_return);
	// Built first because the result of its ConsumeTopPager() is passed into ConsumeTopInfo along
	// with the content container.
	consumeTopSspm = new ConsumeTopSspmItem(ShopingConsumeTop.this);
	consumeTopInfo = new ConsumeTopInfo(ShopingConsumeTop.this,
						ll_xiaofei_context,consumeTopSspm.ConsumeTopPager());
	home_pager = (LinearLayout) findViewById(R.id.home_pager);
	competition_pager = (LinearLayout) findViewById(R.id.competition_pager);
	game_pager = (LinearLayout) findViewById(R.id.game_pager);
	shopingcar_pager = (LinearLayout) findViewById(R.id.shopingcar_pager);
	persion_center_pager = (LinearLayout) findViewById(R.id.persion_center_pager);

}
@Override
public void initViews() {
	// Each listener routes to onClick, which switches on the view id.
	iv_return.setOnClickListener(this);
	iv_user_find.setOnClickListener(this);
	home_pager.setOnClickListener(this);
	competition_pager.setOnClickListener(this);
	game_pager.setOnClickListener(this);
	shopingcar_pager.setOnClickListener(this);
	persion_center_pager.setOnClickListener(this);

}
}
