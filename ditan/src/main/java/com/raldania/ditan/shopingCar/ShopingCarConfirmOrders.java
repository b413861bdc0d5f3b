/*
 * Shows the order confirmation screen: a list of shop rows inside a scroll view, plus rows that
 * open the address screen and a payment-type dialog. onCreate sets the layout and then runs
 * findViews before initViews, so the views exist before the adapter and listeners are attached.
 */
package com.raldania.ditan.shopingCar;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.raldania.ditan.R;
import com.raldania.ditan.adapter.ShopingCarConfirmOrdersAdapter;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.perCenter.PerCenterAddAddress;

import java.util.ArrayList;

/**
 * 确认订单的Activity
 */
public class ShopingCarConfirmOrders extends BaseActivity {
	private ListView lv_shoping_car_confirm_orders;
	private ScrollView sc_orders;
	private RelativeLayout rl_pay_type, rl_choose_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoping_car_confirm_orders);
		findViews();
		initViews();
		super.publicBtn(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_choose_address:
			// 选择收获地址
			Intent intent = new Intent(this, PerCenterAddAddress.class);
			startActivity(intent);
			break;
		case R.id.rl_pay_type:
			// 选择付款方式
			Dialog dialog = new Dialog(this);
			dialog.show();
			Window window = dialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setContentView(R.layout.shoping_car_pay_type_dialog);
			break;
		}
	}

	@Override
	public void findViews() {
		lv_shoping_car_confirm_orders = (ListView) findViewById(R.id.lv_shoping_car_confirm_orders);
		sc_orders = (ScrollView) findViewById(R.id.sc_orders);
		rl_pay_type = (RelativeLayout) findViewById(R.id.rl_pay_type);
		rl_choose_address = (RelativeLayout) findViewById(R.id.rl_choose_address);
	}

	@Override
	public void initViews() {
		ShopingCarConfirmOrdersAdapter adapter = new ShopingCarConfirmOrdersAdapter(
				this, insertData());
		lv_shoping_car_confirm_orders.setAdapter(adapter);
		rl_pay_type.setOnClickListener(this);
		rl_choose_address.setOnClickListener(this);
		// Scrolls back to the top once the list has its adapter.
		sc_orders.smoothScrollTo(0, 0);
	}

	/**
	 * Builds four identical shop-name entries, giving the list one row for each.
	 */
	public ArrayList<String> insertData() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			String data = "甜在心馒头旗舰店";
			list.add(data);
		}
		return list;
	}
}
