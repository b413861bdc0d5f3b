/*
 * Builds the personal-centre page and routes taps on it to other screens. getPerCenter inflates
 * the layout, makes this object the click listener for seven rows and a search image, and returns
 * the view for the caller to place. onClick maps each view id to an activity started from the
 * stored context. The exit row is the exception: it calls the application's exit instead.
 * onKeyDown implements a double back press. The first press shows a hint and arms a static flag
 * for two seconds, and a second press inside that window exits.
 */
package com.raldania.ditan.perCenter;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldania.ditan.R;
import com.raldania.ditan.loginAndRegist.TitleFindBtn;
import com.raldania.ditan.util.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @注释:个人中心标签，功能选项
 */
public class IndexPersionCenterPager extends View implements OnClickListener {
	private View perCenter;
	private Context context;

	/**
	 * The context is kept for inflating the page and for starting activities in onClick.
	 */
	public IndexPersionCenterPager(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Each call inflates a fresh layout and replaces perCenter, so listeners are attached only to
	 * the copy that is returned.
	 */
	public View getPerCenter() {
		// 获得对应的视图
		perCenter = LayoutInflater.from(context).inflate(R.layout.index_persion_center, null);

		RelativeLayout rl_my_orders = (RelativeLayout) perCenter.findViewById(R.id.rl_my_orders);
		RelativeLayout rl_my_favorites = (RelativeLayout) perCenter.findViewById(R.id.rl_my_favorites);
		RelativeLayout rl_my_address = (RelativeLayout) perCenter.findViewById(R.id.rl_my_address);
		RelativeLayout rl_setting = (RelativeLayout) perCenter.findViewById(R.id.rl_setting);
		RelativeLayout rl_user_info = (RelativeLayout) perCenter.findViewById(R.id.rl_user_info);
		RelativeLayout rl_feedback = (RelativeLayout) perCenter.findViewById(R.id.rl_feedback);
		RelativeLayout rl_safe_exit = (RelativeLayout) perCenter.findViewById(R.id.rl_safe_exit);
		ImageView user_find = (ImageView) perCenter.findViewById(R.id.iv_user_find);
		rl_my_orders.setOnClickListener(this);
		rl_my_favorites.setOnClickListener(this);
		rl_my_address.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		rl_user_info.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_safe_exit.setOnClickListener(this);
		user_find.setOnClickListener(this);
		return perCenter;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_user_find:
			intent = new Intent(context, TitleFindBtn.class);
			context.startActivity(intent);
			break;
		case R.id.rl_my_orders:
			intent = new Intent(context, PerCenterMyOrders.class);
			context.startActivity(intent);
			break;

		case R.id.rl_my_favorites:
			intent = new Intent(context, PerCenterMyFavorites.class);
			context.startActivity(intent);
			break;
		// Only this entry passes an extra, with key from and value IndexPersionCenterPager.
		case R.id.rl_my_address:
			intent = new Intent(context, SelectedAddressActivity.class);
			intent.putExtra("from", "IndexPersionCenterPager");
			context.startActivity(intent);
			break;
		case R.id.rl_setting:
			intent = new Intent(context, PerCenterSetting.class);
			context.startActivity(intent);
			break;
		case R.id.rl_user_info:
			intent = new Intent(context, PerCenterPersionInfo.class);
			context.startActivity(intent);
			break;
		case R.id.rl_feedback:
			intent = new Intent(context, PerCenterFeedBack.class);
			context.startActivity(intent);
			break;
		// This row opens no screen; it exits through the application object.
		case R.id.rl_safe_exit:
			MyApplication.getInstance().exit();
			break;
		}
	}

	/**
	 * The flag is static, so the armed state is shared by every instance of this pager.
	 */
	private static boolean isExit = false;

	/**
	 * Example: a back press at 0 s sets isExit and shows the hint. A press at 1 s finds the flag
	 * true and exits. A press at 3 s finds it cleared by the timer and shows the hint again. Keys
	 * other than back do nothing.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// A new Timer is created on each first press. Its task runs on the timer's own
				// thread and only clears the flag.
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}
				};
				timer.schedule(task, 2000);
			} else {
				MyApplication.getInstance().exit();
			}
		}

		// Returns false in every case, including after exit, so the event is reported as not
		// consumed.
		return false;
	};

}
