/*
 * Hosts the five main tabs. onCreate builds one fragment per tab and hands them, together with the
 * RadioGroup, to FragmentTabAdapter. The fragment order matches checkIds, so index i of a jump
 * extra selects the fragment at the same index. The back key goes to a registered
 * MyOnKeyDownInterface when one is set, and otherwise to a press-twice-to-exit check.
 */
package com.raldania.ditan.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.raldania.ditan.R;
import com.raldania.ditan.home.adapter.FragmentTabAdapter;
import com.raldania.ditan.home.fragment.CartFragment;
import com.raldania.ditan.home.fragment.CenterFragment;
import com.raldania.ditan.home.fragment.CompetionFragment;
import com.raldania.ditan.home.fragment.HomeFragment;
import com.raldania.ditan.home.fragment.GameFragment;
import com.raldania.ditan.home.interfaces.MyOnKeyDownInterface;
import com.raldania.ditan.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements FragmentTabAdapter.OnRgsExtraCheckedChangedListener{
	public List<Fragment> fragments = new ArrayList<Fragment>();
	public static boolean isNeedAdd = true;
	/**
	 * Radio button ids in tab order, parallel to the fragments list built in onCreate.
	 */
	public int[] checkIds = { R.id.tab_rb_home, R.id.tab_rb_saishi,
			R.id.tab_rb_game, R.id.tab_rb_cart, R.id.tab_rb_center };
	private RadioGroup rgs;
	public String hello = "hello ";
	public List<String> pre_page = new ArrayList<String>();
	private MyOnKeyDownInterface onKeyDownInterface;

	public MyOnKeyDownInterface getOnKeyDownInterface() {
		return onKeyDownInterface;
	}
	public void setOnKeyDownInterface(MyOnKeyDownInterface onKeyDownInterface) {
		this.onKeyDownInterface = onKeyDownInterface;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		fragments.add(new HomeFragment());
		fragments.add(new CompetionFragment());
		fragments.add(new GameFragment());
		fragments.add(new CartFragment());
		fragments.add(new CenterFragment());
		
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		// 初始化Fragment
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments,
				R.id.tab_content, rgs);
		tabAdapter.setOnRgsExtraCheckedChangedListener(this);
		// The jump extra is a decimal index into checkIds; for example "2" selects tab_rb_game. A
		// non-numeric value makes parseInt throw NumberFormatException.
		if(getIntent().getStringExtra("jump")!=null){
			setCurrentPage(checkIds[Integer.parseInt(getIntent().getStringExtra("jump"))]);
		}
	}
	 
	private boolean isExit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a handler is registered it takes every back press, so the exit logic below is
		// skipped.
		if (onKeyDownInterface != null && keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyDownInterface.onKeyDown(keyCode, event);
			return true;
		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// 两秒内再按一次退出程序
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			} else {
				MyApplication.getInstance().exit();
			}
		return true;
	}
	
	
	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
			int index) {
	
	}
	
	/**
	 * Counts the MainActivity instances in the application's activity list that are not finishing.
	 */
	public static int hasManyMainActivity(){
		int count=0;
		for(int i=0;i<MyApplication.getInstance().allActivity.size();i++){
			if(MyApplication.getInstance().allActivity.get(i) instanceof MainActivity){
				if(!MyApplication.getInstance().allActivity.get(i).isFinishing()){
					count++;
				}
			}
		}
		return count;
	}
	
	public void setCurrentPage(int checkId){
		// Only direct children of the RadioGroup are checked, and the match is cast to
		// RadioButton. An id with no match changes nothing.
		for(int i=0;i<rgs.getChildCount();i++){
			if(rgs.getChildAt(i).getId()==checkId){
				((RadioButton)rgs.getChildAt(i)).setChecked(true);
			}
		}
	}
}
