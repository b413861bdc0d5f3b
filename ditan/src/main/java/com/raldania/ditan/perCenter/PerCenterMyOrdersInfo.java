/*
 * Shows an order's detail screen. The list rows come from the adapter's own insertData(), and
 * tapping any row opens ShopShopingInfo. onCreate inflates the layout before findViews and
 * initViews, because both look their views up in it.
 */
package com.raldania.ditan.perCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.raldania.ditan.R;
import com.raldania.ditan.adapter.PerCenterMyOrdersShopingAdapter;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.shop.ShopShopingInfo;

/**
 * 个人中心-我的订单-信息
 */
public class PerCenterMyOrdersInfo extends BaseActivity {

	private ListView lv_my_orders_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.per_center_my_orders_info);
		findViews();
		initViews();
		super.publicBtn(this);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 初始化组件
	 */
	public void findViews() {
		ScrollView orders_sc = (ScrollView) findViewById(R.id.orders_sc);
		// Moves the enclosing ScrollView to its top-left position when the screen is built.
		orders_sc.smoothScrollTo(0, 0);
		lv_my_orders_info = (ListView) findViewById(R.id.lv_my_orders_info);
	}

	/**
	 * 设置View
	 */
	public void initViews() {
		lv_my_orders_info.setAdapter(new PerCenterMyOrdersShopingAdapter(this,
				PerCenterMyOrdersShopingAdapter.insertData()));

		// 监听ListView项
		lv_my_orders_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every row opens the same screen; neither position nor id is passed along.
				Intent intent = new Intent(PerCenterMyOrdersInfo.this,
						ShopShopingInfo.class);
				startActivity(intent);
			}
		});
	}
}
