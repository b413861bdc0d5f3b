/*
 * Hosts four fragments switched by the radio group through FragmentTabAdapter. onCreate reads the
 * shop id and name from the intent, publishes the name in a static field, builds the fragment list
 * and can preselect a tab given by the "jump" extra. A fragment can register a back-key callback,
 * which onKeyDown forwards to.
 */
package com.raldania.ditan.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raldania.ditan.R;
import com.raldania.ditan.home.interfaces.MyOnKeyDownInterface;
import com.raldania.ditan.home.adapter.FragmentTabAdapter;
import com.raldania.ditan.shop.fragments.CartFragment;
import com.raldania.ditan.shop.fragments.CompetionFragment;
import com.raldania.ditan.shop.fragments.PrizeFragment;
import com.raldania.ditan.shop.fragments.ShopHomeFragment;
import com.raldania.ditan.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends FragmentActivity implements
		FragmentTabAdapter.OnRgsExtraCheckedChangedListener {

	public List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Radio-button ids in the same order as the fragments added in onCreate; the "jump" extra
	 * indexes into this array.
	 */
	public int[] checkIds = new int[] { R.id.tab_rb_home, R.id.tab_rb_saishi,
			R.id.tab_rb_game, R.id.tab_rb_cart };
	public String hello = "hello ";
	public List<String> pre_page = new ArrayList<String>();

	private MyOnKeyDownInterface onKeyDownInterface; // 返回键事件回调

	public MyOnKeyDownInterface getOnKeyDownInterface() {
		return onKeyDownInterface;
	}

	public void setOnKeyDownInterface(
			MyOnKeyDownInterface onKeyDownInterface) {
		this.onKeyDownInterface = onKeyDownInterface;
	}

	private RadioGroup rgs;
	private boolean isExit;
	public static boolean isNeedAdd = true;
	/**
	 * Static, so it is shared by all instances, and the most recently created ShopActivity
	 * overwrites it.
	 */
	public static String shopNameS;
	private String shopName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_activity);
		Intent i=getIntent();
		String shopId = i.getStringExtra("shopId");
		Log.e("ShopActivityshopId", shopId);
		shopName = i.getStringExtra("shopName");
		shopNameS=shopName;
		Log.e("ShopActivityshopName", shopName);
		// Keep this order in step with checkIds.
		fragments.add(new ShopHomeFragment());
		fragments.add(new CompetionFragment());
		fragments.add(new PrizeFragment());
		fragments.add(new CartFragment());
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);

		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments,
				R.id.tab_content, rgs);
		tabAdapter.setOnRgsExtraCheckedChangedListener(this);

		// "jump" 为要打开的标签页下标
		if (this.getIntent().getStringExtra("jump") != null) {
			// "jump" must parse as an integer from 0 to 3; otherwise parseInt or the array index
			// throws.
			this.setCurrentPage(checkIds[Integer.parseInt(this.getIntent()
					.getStringExtra("jump"))]);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a registered callback, the back key goes to the callback and is consumed here
		// instead of finishing the activity.
		if (onKeyDownInterface != null && keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyDownInterface.onKeyDown(keyCode, event);
			return true;
		}
		return true;
	}

	/**
	 * Counts ShopActivity instances in the application-wide allActivity list that are not
	 * finishing; for example, two open shops with one of them closing gives 1.
	 */
	public static int hasManyMainActivity() {
		int quantity = 0;
		for (int i = 0; i < MyApplication.getInstance().allActivity.size(); i++) {
			if (MyApplication.getInstance().allActivity.get(i) instanceof ShopActivity) {
				if (!MyApplication.getInstance().allActivity.get(i)
						.isFinishing())
					quantity++;
			}
		}

		return quantity;
	}

	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
			int checkedId, int index) {
	}

	/**
	 * Takes a radio-button id, not an index; it checks the child with that id and does nothing if
	 * no child matches.
	 */
	public void setCurrentPage(int currentPage) {
		for (int i = 0; i < rgs.getChildCount(); ++i) {
			if (rgs.getChildAt(i).getId() == currentPage)
				((RadioButton) rgs.getChildAt(i)).setChecked(true);
		}
	}
}
