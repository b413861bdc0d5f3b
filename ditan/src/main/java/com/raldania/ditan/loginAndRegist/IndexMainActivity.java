/*
 * Hosts a bottom bar of five tabs and swaps the chosen tab's view into the index_context
 * container. onCreate looks up the views and builds one pager object per tab, attaches the click
 * listener, shows the home view, calls the inherited init, and then reads the "jumpType" intent
 * extra to pick a starting tab. Tab clicks go through onClick, which swaps the content with
 * getInstance and passes the tab's icon, two drawables and label to changeHomeButton. The shopping
 * car and personal center tabs depend on the "isLogin" preference, and a second back press within
 * 2000 ms exits the app.
 */
package com.raldania.ditan.loginAndRegist;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldania.ditan.R;
import com.raldania.ditan.competition.IndexCompetitionPager;
import com.raldania.ditan.game.IndexGamePager;
import com.raldania.ditan.perCenter.IndexPersionCenterPager;
import com.raldania.ditan.shopingCar.IndexShopingCarPager;
import com.raldania.ditan.util.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 底部标签导航项
 * @LinearLayout index_context 承载上下文布局
 * @IndexHomePager home 主页
 * @IndexCompetitionPager competitions 竞赛场地
 * @IndexGamePager game 我的赛事
 * @IndexPersionCenterPager persionCenter 个人中心
 * @IndexShopingCarPager shopingCar 购物车
 */
public class IndexMainActivity extends BaseActivity
{
	private IndexHomePager home;
	private IndexCompetitionPager competitions;
	private IndexGamePager game;
	private IndexPersionCenterPager persionCenter;
	private IndexShopingCarPager shopingCar;
	private ImageView home_img, competition_img, game_img, persion_center_img, shopingcar_img;
	private TextView home_text, competition_text, game_text, persion_center_text, shopingcar_text;
	private LinearLayout index_context, home_pager, competition_pager, game_pager, shopingcar_pager, persion_center_pager;
	private LayoutInflater inflater;//转入视图
	/**
	 * Set by the first back press and cleared by a timer task after 2000 ms; a back press while it
	 * is true calls exit.
	 */
	private boolean isExit = false;

	private View competition;
	private ListView home_pager_list;
	private TextView tv_toggle_city;
	private TextView tv_more_message;
	private ImageView iv_index_shop_img;
	private TextView tv_index_shop_name;
	private UserLoginActivity login;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_main);

		// findViews must run before initViews and before any getInstance call, because it assigns
		// the tab layouts, the pager objects and index_context that those use.
		findViews();
		initViews();
		// The home view is shown first, so it stays in place when jumpType is missing or matches
		// no branch below.
		getInstance(home.HomePager());
		init();
		// The constant is compared first, so a null extra simply falls through every branch;
		// "home" re-shows the home view without calling changeHomeButton.
		if("home".equals(getIntent().getStringExtra("jumpType")))
		{
			getInstance(home.HomePager());
		}else if("competition".equals(getIntent().getStringExtra("jumpType")))
		{
			getInstance(competitions.competition());
			super.changeHomeButton(competition_img, R.drawable.home_img_bottom_16,
					R.drawable.home_page_bottom_img_19, competition_text);
		}else if("shopingcar".equals(getIntent().getStringExtra("jumpType")))
		{
			//进入购物车页面的时候，确保用户已经登陆
			 if("true".equals(MyApplication.getInstance().mPreferences.getString("isLogin", "false")))
			 {
				 //已登陆
				 getInstance(shopingCar.shopingCarPager());
				 super.changeHomeButton(shopingcar_img, R.drawable.home_img_bottom_18, R.drawable.home_page_bottom_img_19, shopingcar_text);
			 }
			 else
			 {
				 //抛转到登陆页面
				 Intent intent = new Intent(this, UserLoginActivity.class);
				 startActivity(intent);
			 }
		}else if("persion_center".equals(getIntent().getStringExtra("jumpType")))
		{
			// Unlike the matching onClick case, this branch does not check the login preference.
			getInstance(persionCenter.getPerCenter());
			changeHomeButton(persion_center_img, R.drawable.home_img_bottom_19,
					R.drawable.home_page_bottom_img_19, persion_center_text);
		}
	}

	/**
	 * Removes the container's current children, appends the given view and returns the container;
	 * every caller here ignores the return value.
	 */
	public LinearLayout getInstance(View view)
	{
		if (index_context != null)
		   {
			   if(index_context.getChildCount()>0)
				{
					for(int i=0;i<index_context.getChildCount();i++)
					{
						index_context.removeViewAt(i);
					}
				}
			   index_context.addView(view);
		   } 
		   else
		   {
			   index_context.removeAllViews();
			   index_context.addView(view);
		   }
		return index_context; 
	}

	@Override
	public void onClick(View v)
	{
		// The inherited init runs on every click, before the content is swapped.
		super.init();
		switch (v.getId())
		{
			case R.id.home_pager://主页
				getInstance(home.HomePager());
				super.changeHomeButton(home_img, R.drawable.home_img_bottom_15, R.drawable.home_page_bottom_img_19,
						home_text);
				break;
			case R.id.competition_pager://竞赛场地
				getInstance(competitions.competition());
				super.changeHomeButton(competition_img, R.drawable.home_img_bottom_16,
						R.drawable.home_page_bottom_img_19, competition_text);
				break;
			case R.id.game_pager://我的赛事
				getInstance(game.gameView());
				// The game tab is the only one that calls initGuangGao, and it does so after its
				// view is attached.
				super.initGuangGao();
				super.changeHomeButton(game_img, R.drawable.home_img_bottom_17,
						R.drawable.home_page_bottom_img_19, game_text);
				break;
			case R.id.shopingcar_pager://购物车
				// Login is stored as the string "true"; any other value, or a missing key that
				// defaults to "false", starts UserLoginActivity and leaves the current tab shown.
				if("true".equals(MyApplication.getInstance().mPreferences.getString("isLogin", "false")))
				{
					//已登陆用户
					getInstance(shopingCar.shopingCarPager());
					super.changeHomeButton(shopingcar_img, R.drawable.home_img_bottom_18,
							R.drawable.home_page_bottom_img_19, shopingcar_text);
				}else
				{
					//跳转登陆页面
					Intent intent = new Intent(this, UserLoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.persion_center_pager://个人中心
				//判断是否已登录了
				if("true".equals(MyApplication.getInstance().mPreferences.getString("isLogin", "false")))
				{
					//已登录用户
					getInstance(persionCenter.getPerCenter());
					super.changeHomeButton(persion_center_img, R.drawable.home_img_bottom_19,
							R.drawable.home_page_bottom_img_19, persion_center_text);
				}else
				{
					//跳转登陆页面
					Intent intent = new Intent(this, UserLoginActivity.class);
					startActivity(intent);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void findViews()
	{

		home_img = (ImageView) findViewById(R.id.home_img);// 主页
		competition_img = (ImageView) findViewById(R.id.competition_img);// 竞赛场地
		game_img = (ImageView) findViewById(R.id.game_img);// 我的赛事
		shopingcar_img = (ImageView) findViewById(R.id.shopingcar_img);// 购物车
		persion_center_img = (ImageView) findViewById(R.id.persion_center_img);// 个人中心

		home_text = (TextView) findViewById(R.id.home_text);
		competition_text = (TextView) findViewById(R.id.competition_text);
		game_text = (TextView) findViewById(R.id.game_text);
		shopingcar_text = (TextView) findViewById(R.id.shopingcar_text);
		persion_center_text = (TextView) findViewById(R.id.persion_center_text);

		// Each pager gets this activity as its context and is built once; its view-returning
		// method is called again on every switch to its tab.
		home = new IndexHomePager(this);
		competitions = new IndexCompetitionPager(this);// 竞赛场地
		game = new IndexGamePager(this);
		persionCenter = new IndexPersionCenterPager(this);// 个人中心
		shopingCar = new IndexShopingCarPager(this);//购物车

		home_pager = (LinearLayout) findViewById(R.id.home_pager);
		competition_pager = (LinearLayout) findViewById(R.id.competition_pager);
		game_pager = (LinearLayout) findViewById(R.id.game_pager);
		shopingcar_pager = (LinearLayout) findViewById(R.id.shopingcar_pager);
		persion_center_pager = (LinearLayout) findViewById(R.id.persion_center_pager);

		index_context = (LinearLayout) findViewById(R.id.index_context);
		inflater=LayoutInflater.from(this);
	}

	@Override
	public void initViews()
	{
		// The activity is the listener for all five tab layouts, so onClick tells them apart by
		// view id.
		home_pager.setOnClickListener(this);
		competition_pager.setOnClickListener(this);
		game_pager.setOnClickListener(this);
		shopingcar_pager.setOnClickListener(this);
		persion_center_pager.setOnClickListener(this);
	}
	// 监听点击返回按钮的事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (isExit == false)
			{
				isExit = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// A new Timer is created on each first press, and its task resets isExit on the
				// timer's own thread.
				Timer timer = new Timer();
				timer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						isExit = false;
					}
				}, 2000);
			} else
			{
				// Reached only by a second back press while isExit is still true, that is, within
				// 2000 ms of the first.
				MyApplication.getInstance().exit();
			}
		}
		// False is returned for every key, back included, so this method reports no key event as
		// handled.
		return false;
	}
}
