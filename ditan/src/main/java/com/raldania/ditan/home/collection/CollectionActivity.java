/*
 * Hosts a four-tab collection screen: a click on a tab row changes which fragment is visible in
 * the content container and recolors the tab titles and underlines to mark the choice, while the
 * return icon closes the activity. Fragments are created lazily, one per tab, and kept in fields,
 * then only hidden or shown afterwards, so each keeps its state while another tab is visible.
 */
package com.raldania.ditan.home.collection;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldania.ditan.R;

public class CollectionActivity extends Activity implements View.OnClickListener{
	private RelativeLayout rl_favorites_shoping;
	private RelativeLayout rl_favorites_shop;
	private RelativeLayout rl_favorites_message;
	private RelativeLayout rl_favorites_works;
	private ImageView iv_return;
	private ImageView iv_user_delete;
	private TextView tv_title_shoping;
	private TextView tv_title_shop;
	private TextView tv_title_message;
	private TextView tv_title_works;
	private ImageView iv_line1;
	private ImageView iv_line2;
	private ImageView iv_line3;
	private ImageView iv_line4;
	private FragmentManager fragmentManager;
	/**
	 * Each tab fragment stays null until its tab is first selected; a null field means that tab
	 * was never opened.
	 */
	private GoodsFragment goodsFragment;
	private ShopFrament shopFrament;
	private InfoFragment infoFragment;
	private WorksFragment worksFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, or findViewById would return null for every view.
		setContentView(R.layout.collection);
		init();
		// The manager must be set before setTabSelection, which opens a transaction on it.
		fragmentManager = getFragmentManager();
		setTabSelection(0);
	}
	@Override
	public void onClick(View v) {
		//控件点击事件
		switch (v.getId()) {
		case R.id.rl_favorites_shoping:
			//商品收藏
			setTabSelection(0);
			// Each case pairs a fragment index with that tab's title and underline, so reordering
			// tabs means editing both together.
			changeBtnBack(tv_title_shoping, iv_line1);
			break;

		case R.id.rl_favorites_shop:
			//店铺收藏
			setTabSelection(1);
			changeBtnBack(tv_title_shop, iv_line2);
			break;
			
		case R.id.rl_favorites_message:
			//资讯收藏
			setTabSelection(2);
			changeBtnBack(tv_title_message, iv_line3);
			break;
			
		case R.id.rl_favorites_works:
			//作品收藏
			setTabSelection(3);
			changeBtnBack(tv_title_works, iv_line4);
			break;
			
		case R.id.iv_user_delete:
			//编辑删除
			Toast.makeText(this, "删除", Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.iv_return:
			//返回
			finish();
			break;
			
		default:
			break;
		}
	}
	
	public void init() {
		rl_favorites_shoping = (RelativeLayout) findViewById(R.id.rl_favorites_shoping);
		rl_favorites_shop = (RelativeLayout) findViewById(R.id.rl_favorites_shop);
		rl_favorites_message = (RelativeLayout) findViewById(R.id.rl_favorites_message);
		rl_favorites_works = (RelativeLayout) findViewById(R.id.rl_favorites_works);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		
		tv_title_shoping = (TextView) findViewById(R.id.tv_title_shoping);
		tv_title_shop = (TextView) findViewById(R.id.tv_title_shop);
		tv_title_message = (TextView) findViewById(R.id.tv_title_message);
		tv_title_works = (TextView) findViewById(R.id.tv_title_works);
		
		iv_line1 = (ImageView) findViewById(R.id.iv_line1);
		iv_line2 = (ImageView) findViewById(R.id.iv_line2);
		iv_line3 = (ImageView) findViewById(R.id.iv_line3);
		iv_line4 = (ImageView) findViewById(R.id.iv_line4);
		
		// One listener, this activity, serves every registered view; onClick tells them apart by
		// view id.
		rl_favorites_message.setOnClickListener(this);
		rl_favorites_shop.setOnClickListener(this);
		rl_favorites_shoping.setOnClickListener(this);
		rl_favorites_works.setOnClickListener(this);
		iv_return.setOnClickListener(this);
	}
	
	/**
	 * Resets all four titles to gray and all four underlines to the light background color, then
	 * paints only the given pair red, so exactly one tab looks selected whatever was highlighted
	 * before. Both arguments must be non-null views from this layout.
	 */
	public void changeBtnBack(TextView txt,ImageView img) {
		tv_title_shoping.setTextColor(Color.rgb(102, 102, 102));
		tv_title_shop.setTextColor(Color.rgb(102, 102, 102));
		tv_title_message.setTextColor(Color.rgb(102, 102, 102));
		tv_title_works.setTextColor(Color.rgb(102, 102, 102));
		
		iv_line1.setBackgroundColor(Color.rgb(248, 248, 248));
		iv_line2.setBackgroundColor(Color.rgb(248, 248, 248));
		iv_line3.setBackgroundColor(Color.rgb(248, 248, 248));
		iv_line4.setBackgroundColor(Color.rgb(248, 248, 248));
		
		txt.setTextColor(Color.rgb(255, 66, 66));
		img.setBackgroundColor(Color.rgb(255, 66, 66));
	}
	
	/**
	 * Hides every existing tab fragment, then adds or shows only the one for index, in a single
	 * transaction. Example: selecting 0, then 1, then 0 adds GoodsFragment, then hides it and adds
	 * ShopFrament, then hides both and shows the same GoodsFragment again without recreating it.
	 * An index outside 0 to 3 leaves every fragment hidden.
	 */
	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (goodsFragment == null) {
				// 如果GoodsFragment为空，则创建一个并添加到界面上
				goodsFragment = new GoodsFragment();
				// Added to the content container only on first selection; later selections take
				// the else branch and just show it.
				transaction.add(R.id.content, goodsFragment);
			} else {
				// 如果GoodsFragment不为空，则直接将它显示出来
				transaction.show(goodsFragment);
			}
			break;
		case 1:
			if (shopFrament == null) {
				// 如果ShopFrament为空，则创建一个并添加到界面上
				shopFrament = new ShopFrament();
				transaction.add(R.id.content, shopFrament);
			} else {
				// 如果ShopFrament不为空，则直接将它显示出来
				transaction.show(shopFrament);
			}
			break;
		case 2:
			if (infoFragment == null) {
				// 如果InfoFragment为空，则创建一个并添加到界面上
				infoFragment = new InfoFragment();
				transaction.add(R.id.content, infoFragment);
			} else {
				// 如果InfoFragment不为空，则直接将它显示出来
				transaction.show(infoFragment);
			}
			break;
		case 3:
			if (worksFragment == null) {
				// 如果WorksFragment为空，则创建一个并添加到界面上
				worksFragment = new WorksFragment();
				transaction.add(R.id.content, worksFragment);
			} else {
				// 如果WorksFragment不为空，则直接将它显示出来
				transaction.show(worksFragment);
			}
			break;
		}
		// The hide and add or show steps queued above take effect only once this commit runs.
		transaction.commit();
	}

	private void clearSelection() {
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (goodsFragment != null) {
			transaction.hide(goodsFragment);
		}
		if (shopFrament != null) {
			transaction.hide(shopFrament);
		}
		if (infoFragment != null) {
			transaction.hide(infoFragment);
		}
		if (worksFragment != null) {
			transaction.hide(worksFragment);
		}
	}
}
