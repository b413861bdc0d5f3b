/*
 * Screen that only shows the citylist layout; its click handler, findViews and initViews are all
 * empty, so no views are looked up and clicks do nothing.
 */
package com.raldania.ditan.entity;

import android.os.Bundle;
import android.view.View;

import com.raldania.ditan.R;
import com.raldania.ditan.loginAndRegist.BaseActivity;

public class CityList extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void findViews() {
	}

	@Override
	public void initViews() {
	}

}
