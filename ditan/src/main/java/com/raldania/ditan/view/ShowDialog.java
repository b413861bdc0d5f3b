/*
 * Shows a confirm dialog built from a fixed layout with a title, a message, and okay and cancel
 * buttons whose labels default to the values below. Constructors only store the text, listener and
 * gravity. The views are looked up and filled in onCreate, so these fields must be set before the
 * dialog is first shown. Okay dismisses the dialog and then runs the callback if one was given,
 * while cancel only dismisses.
 */
package com.raldania.ditan.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldania.ditan.R;

/**
 * 通用对话框及点击回调
 * 
 */
public class ShowDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Applied to the message text only, and centered unless the gravity constructor is used.
	 */
	private int gravity = Gravity.CENTER;
	private String content, title;
	private String okContent = "确认", cancelContent = "取消";
	private CustomOnClickListener click;
	private TextView titleText, contentText;
	private Button okay, cancel;
	private int titleImage;

	public ShowDialog(Context context) {
		this(context, 0);
	}

	// 传入的style不使用，固定为Dialog_Full
	public ShowDialog(Context context, int style) {
		super(context, R.style.Dialog_Full);
	}

	public ShowDialog(Context mContext, String content, String title, CustomOnClickListener click) {
		this(mContext);
		this.content = content;
		this.title = title;
		this.click = click;
	}

	public ShowDialog(Context mContext, String content, String title, CustomOnClickListener click, String okContent,
			String cancelContent) {
		this(mContext);
		this.content = content;
		this.title = title;
		this.click = click;
		this.okContent = okContent;
		this.cancelContent = cancelContent;
	}

	public ShowDialog(Context mContext, String content, String title, CustomOnClickListener click, int gravity) {
		this(mContext);
		this.content = content;
		this.title = title;
		this.click = click;
		this.gravity = gravity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_normal_soldout);
		setCancelable(true);
		// The back key closes the dialog, but touching outside it does not.
		setCanceledOnTouchOutside(false);
		okay = (Button) findViewById(R.id.okay);
		cancel = (Button) findViewById(R.id.cancel);
		titleText = (TextView) findViewById(R.id.title);
		contentText = (TextView) findViewById(R.id.content);
		contentText.setGravity(gravity);
		okay.setText(okContent);
		cancel.setText(cancelContent);
		// A null title or content leaves whatever text the layout defines.
		if (title != null) {
			titleText.setText(title);
		}
		if (content != null) {
			contentText.setText(content);
		}
		okay.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okay:
			dismiss();
			if (click != null) {
				click.click();
			}
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}

	/**
	 * Run only from the okay button, after the dialog has been dismissed.
	 */
	public interface CustomOnClickListener {
		public void click();
	}
}
