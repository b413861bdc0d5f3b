/*
 * Shows a list of orders whose rows come from PerCenterMyOrdersAdapter.insertData; this screen
 * handles no clicks itself.
 */
package com.raldania.ditan.perCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.raldania.ditan.R;
import com.raldania.ditan.adapter.PerCenterMyOrdersAdapter;
import com.raldania.ditan.loginAndRegist.BaseActivity;

public class PerCenterMyOrders extends BaseActivity {

	private ListView lv_my_orders;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.per_center_my_orders);
		findViews();
		initViews();
		super.publicBtn(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void findViews() {
		lv_my_orders = (ListView) findViewById(R.id.lv_my_orders);
	}

	@Override
	public void initViews() {
		// The adapter takes its data from the adapter class's static insertData, so the list is
		// set once, when the screen is created.
		lv_my_orders.setAdapter(new PerCenterMyOrdersAdapter(this, PerCenterMyOrdersAdapter.insertData()));
	}
}
