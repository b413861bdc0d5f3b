/*
 * Shows the user's favorites under four tabs: goods, shops, news and works. Each tab is backed by
 * a pager object whose method returns a page view, and getInstance swaps that view into a single
 * container. Tab taps swap the page and move the red highlight through changeBtnBack. The delete
 * icon reads the public static TYPE to pick a tab's adapter. It collects the checked rows' cIds
 * and indices from that adapter's static selection map and the pager's static list, then hands
 * them to DeleUtils.deleteCollection. The static positions list and cId are shared state rebuilt
 * on each delete press.
 */
package com.raldania.ditan.perCenter;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.adapter.MyFavoritesAdapter;
import com.raldania.ditan.adapter.NewAdapter;
import com.raldania.ditan.adapter.WorksDataAdapter;
import com.raldania.ditan.home.adapter.GoodsAdapter;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.util.DeleUtils;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 我的个人中心点击我的收藏出来的页面
 */
public class PerCenterMyFavorites extends BaseActivity {
	private ImageView iv_return;
	public static ListView lv_my_favorites;
	//我的收藏管理
	public static ImageView iv_user_delete;
	private RelativeLayout rl_favorites_shoping, rl_favorites_message,rl_favorites_works,rl_favorites_shop;
	private ImageView iv_line1, iv_line2, iv_line3, iv_line4;
	private TextView tv_title_shoping, tv_title_shop, tv_title_message,tv_title_works;
	private MyFavoritesShoppingPager myFavShopping;
	private MyFavoritesMessagePager myFavMessage;
	private MyFavoritesWorksPager myFavWorks;
	//商店列表收藏
	private MyFavoritesShopPager myFavoritesShopPager;
	private LinearLayout my_favorites_context;
	/**
	 * Selects whose checked rows the delete icon removes: goods, store, new or works. While it is
	 * null, a delete press does nothing.
	 */
	public static String TYPE;
	private String cId;
	private String type;
	private FinalBitmap finalBitmap;
	private FinalHttp finalHttp;
	private int post;
	//选择条目的索引集合
	private static ArrayList<String> positions = new ArrayList<String>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.per_center_my_favorites);
		// findViews must run first: it creates the four pagers and the container that the next
		// call uses to show the goods page.
		findViews();
		initViews();
		/**
		 * 方法作用说明
		 * 将收藏购物显示在页面上
		 */
		getInstance(myFavShopping.myFavShoppingPager());
	}
	/**
	 * Replaces whatever the container holds with view, so one tab page is shown at a time. It
	 * returns the container, not the page. Each tab tap calls the pager method again and swaps in
	 * its result.
	 */
	public View getInstance(View view) {
		if (my_favorites_context==null) {
			my_favorites_context.addView(view);
		}else{
			my_favorites_context.removeAllViews();
			my_favorites_context.addView(view);
		}
		
		return my_favorites_context;
	}

	@Override
	public void onClick(View v) {
		// Each tab case pairs a pager's view with its title and underline, and the four tabs map
		// to iv_line1 to iv_line4 in that order.
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		// 我的收藏
		case R.id.rl_favorites_shoping:
			getInstance(myFavShopping.myFavShoppingPager());
			changeBtnBack(tv_title_shoping, iv_line1);
			break;
		case R.id.rl_favorites_shop:
			getInstance(myFavoritesShopPager.favoritesShopPager());
			changeBtnBack(tv_title_shop, iv_line2);
			break;
		case R.id.rl_favorites_message:
			getInstance(myFavMessage.favMessage());
			changeBtnBack(tv_title_message, iv_line3);
			break;
		case R.id.rl_favorites_works:
			getInstance(myFavWorks.favWorks());
			changeBtnBack(tv_title_works, iv_line4);
			break;
		case R.id.iv_user_delete:
			if(TYPE!=null){
				/**
				 * 收藏的删除动作
				 *
				 *商品datatype为goods，
				 *店铺datatype为store，
				 *资讯datatype为new ，
				 *作品 datatype为works
				 *
				 */
				if (TYPE.equals("goods")) {
					type="goods";
					//选中点的位置信息boolean,order
					HashMap<Integer, Boolean> Selected = GoodsAdapter.getIsSelected();
					Log.e("GoodsAdapter",Selected.size()+"-----");
					cId = "";
					// positions and cId are rebuilt on each press. Indices are visited from the highest
					// down, so checked rows 0 and 2 give positions [2, 0] and cId "id2,id0".
					positions.clear();
					//从最大索引开始倒序遍历，找出选中的索引
					for (int i=MyFavoritesShoppingPager.alllist.size()-1;  i>=0; i--) {
						//获取选择的boolean
						boolean s = Selected.get(i);
						Log.e("GoodsAdapter", "position:"+i+"boolean:"+s);
						//如果选择按钮为确定的，就将cid拼接
						if (s) {
							Log.e("...", MyFavoritesShoppingPager.alllist.get(i).getcId()+"");
							Log.e("i:", i+"");
							//拼接cid，以逗号分隔
							cId = cId + (MyFavoritesShoppingPager.alllist.get(i).getcId())+",";
							Log.e("goodcid", cId.length()+"");
							positions.add(i+"");
						}
					}
					GoodsAdapter.setIsSelected(GoodsAdapter.isSelected);
					// Drops the trailing comma. With nothing checked, cId stays "" and positions stays
					// empty, and deleteCollection is still called.
					if (cId.length() > 0) {
						cId = cId.substring(0, cId.length()-1);
					}
					Log.e("ids", positions+"");
					Log.e("cid:", cId+"");
				}
				// The store case repeats the goods steps against MyFavoritesAdapter and
				// MyFavoritesShopPager.alllist, building cId and positions the same way.
				if (TYPE.equals("store")) {
					type="store";
					//选中点的位置信息boolean,order
					HashMap<Integer, Boolean> Selected = MyFavoritesAdapter.getIsSelected();
					Log.e("MyFavoritesAdapter",Selected.size()+"-----");
					cId = "";
					positions.clear();
				//从最大索引开始倒序遍历，找出选中的索引
					for (int i= MyFavoritesShopPager.alllist.size()-1;  i>=0; i--) {
						//获取选择的boolean
						boolean s = Selected.get(i);
						Log.e("MyFavoritesAdapter", "position:"+i+"boolean:"+s);
						//如果选择按钮为确定的，就将cid拼接
						if (s) {
							Log.e("...", MyFavoritesShopPager.alllist.get(i).getcId()+"");
							Log.e("i:", i+"");
							//拼接cid，以逗号分隔
							cId = cId + (MyFavoritesShopPager.alllist.get(i).getcId())+",";
							Log.e("myshopcid", cId.length()+"");
							positions.add(i+"");
						}
					}
					MyFavoritesAdapter.setIsSelected(MyFavoritesAdapter.isSelected);
					if (cId.length() > 0) {
						cId = cId.substring(0, cId.length()-1);
					}
					Log.e("myids", positions+"");
					Log.e("mycid:", cId+"");
				}
				// The new case uses NewAdapter's selection map and
				// MyFavoritesMessagePager.alllist, with the same descending walk.
				if (TYPE.equals("new")) {
					type="new";
					//选中点的位置信息boolean,order
					HashMap<Integer, Boolean> Selected = NewAdapter.getIsSelected();
					Log.e("MyFavoritesMessagePager",Selected.size()+"-----");
					cId = "";
					positions.clear();
					//从最大索引开始倒序遍历，找出选中的索引
					for (int i= MyFavoritesMessagePager.alllist.size()-1;  i>=0; i--) {
						//获取选择的boolean
						boolean s = Selected.get(i);
						Log.e("MyFavoritesMessagePager", "position:"+i+"boolean:"+s);
						//如果选择按钮为确定的，就将cid拼接
						if (s) {
							Log.e("...", MyFavoritesMessagePager.alllist.get(i).getcId()+"");
							Log.e("i:", i+"");
							//拼接cid，以逗号分隔
							cId = cId + (MyFavoritesMessagePager.alllist.get(i).getcId())+",";
							positions.add(i+"");
						}
					}
					NewAdapter.setIsSelected(NewAdapter.isSelected);
					if (cId.length() > 0) {
						cId = cId.substring(0, cId.length()-1);
					}
					Log.e("ids", positions+"");
					Log.e("cid:", cId+"");
				}
				// The works case walks MyFavoritesWorksPager.datas instead of an alllist, again
				// against its adapter's static map.
				if (TYPE.equals("works")) {
					type="works";
					//选中点的位置信息boolean,order
					HashMap<Integer, Boolean> Selected = WorksDataAdapter.getIsSelected();
					Log.e("MyFavoritesWorksPager",Selected.size()+"-----");
					cId = "";
					positions.clear();
					//从最大索引开始倒序遍历，找出选中的索引
					for (int i= MyFavoritesWorksPager.datas.size()-1;  i>=0; i--) {
						//获取选择的boolean
						boolean s = Selected.get(i);
						Log.e("MyFavoritesWorksPager", "position:"+i+"boolean:"+s);
						//如果选择按钮为确定的，就将cid拼接
						if (s) {
							Log.e("...", MyFavoritesWorksPager.datas.get(i).getcId()+"");
							Log.e("i:", i+"");
							//拼接cid，以逗号分隔
							cId = cId + (MyFavoritesWorksPager.datas.get(i).getcId())+",";
							positions.add(i+"");
						}
					}
					WorksDataAdapter.setIsSelected(WorksDataAdapter.isSelected);
					if (cId.length() > 0) {
						cId = cId.substring(0, cId.length()-1);
					}
					Log.e("ids", positions+"");
					Log.e("cid:", cId+"");
				}
				//删除选中的收藏条目
				DeleUtils dele = new DeleUtils(this);
				Log.e("删除的ids", positions+"");
				dele.deleteCollection(cId,positions,type);
			}
		}
	}

	@Override
	public void findViews() {
		// The container and the four pagers are created here, before onCreate shows the first
		// page, and each pager receives this activity as its context.
		my_favorites_context = (LinearLayout) findViewById(R.id.my_favorites_context);
		myFavoritesShopPager = new MyFavoritesShopPager(this);
		myFavShopping = new MyFavoritesShoppingPager(this);
		myFavMessage = new MyFavoritesMessagePager(this);
		myFavWorks = new MyFavoritesWorksPager(this);
		
		rl_favorites_shoping = (RelativeLayout) findViewById(R.id.rl_favorites_shoping);
		rl_favorites_shop = (RelativeLayout) findViewById(R.id.rl_favorites_shop);
		rl_favorites_message = (RelativeLayout) findViewById(R.id.rl_favorites_message);
		rl_favorites_works = (RelativeLayout) findViewById(R.id.rl_favorites_works);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_user_delete = (ImageView) findViewById(R.id.iv_user_delete);

		tv_title_shoping = (TextView) findViewById(R.id.tv_title_shoping);
		tv_title_shop = (TextView) findViewById(R.id.tv_title_shop);
		tv_title_message = (TextView) findViewById(R.id.tv_title_message);
		tv_title_works = (TextView) findViewById(R.id.tv_title_works);

		iv_line1 = (ImageView) findViewById(R.id.iv_line1);
		iv_line2 = (ImageView) findViewById(R.id.iv_line2);
		iv_line3 = (ImageView) findViewById(R.id.iv_line3);
		iv_line4 = (ImageView) findViewById(R.id.iv_line4);
	}

	@Override
	public void initViews() {
		rl_favorites_shoping.setOnClickListener(this);
		rl_favorites_shop.setOnClickListener(this);
		rl_favorites_message.setOnClickListener(this);
		rl_favorites_works.setOnClickListener(this);
		iv_return.setOnClickListener(this);
		iv_user_delete.setOnClickListener(this);
		// The delete icon is wired but starts hidden, so a delete press can only happen once it is
		// made visible.
		iv_user_delete.setVisibility(View.GONE);
	}

	//将所有标题颜色和线条全部初始化,将选中标题和线条的颜色更改为红色
	public void changeBtnBack(TextView txt, ImageView img) {
		// Resets all four titles to grey 102,102,102 and all underlines to 248,248,248, then
		// colours the chosen pair 255,66,66. The reset must come first: after the highlight it
		// would overwrite it, and without it the previous tab would stay red.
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
}
