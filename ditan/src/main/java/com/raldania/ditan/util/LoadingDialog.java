/*
 * A single shared loading dialog. newInstance lazily creates the one instance, show replaces any
 * dialog already up with a fresh one built from the loading layout, and dismiss and isShow act on
 * whichever dialog is currently held. The dialog is tied to the Activity found by unwrapping the
 * given context, so it only appears for an Activity that is not finishing.
 */
package com.raldania.ditan.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldania.ditan.R;

/**
 * 全局共用的加载对话框
 */
public class LoadingDialog {

	private static LoadingDialog instance;
	private Dialog dialog;

	/**
	 * Synchronized so that two threads calling it for the first time still share one instance.
	 */
	public static synchronized LoadingDialog newInstance() {
		if (instance == null) {
			instance = new LoadingDialog();
		}
		return instance;
	}

	/** 显示（替换正在显示的那个）；context 不属于 Activity 时什么也不做 */
	public void show(Context context, String msg) {
		// Closing first means a second show call leaves only one dialog open.
		dismiss();
		Activity activity = findActivity(context);
		if (activity == null || activity.isFinishing()) {
			return;
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		img.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading));
		TextView tip = (TextView) view.findViewById(R.id.tipTextView);
		tip.setText(msg);
		// A null or empty message hides the tip so only the spinning image shows.
		tip.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
		dialog = new Dialog(activity, R.style.loading_dialog);
		dialog.setCancelable(true);// 返回键可关闭
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when the dialog was already hidden, so isShow reports false
		// after any dismiss.
		dialog = null;
	}

	public boolean isShow() {
		return dialog != null && dialog.isShowing();
	}

	private static Activity findActivity(Context context) {
		// Unwraps ContextWrapper layers through getBaseContext until an Activity is reached. A
		// context with no Activity underneath ends the loop and yields null.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
}
