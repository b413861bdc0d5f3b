/*
 * Builds and shows small white, title-less Android dialogs: confirm/cancel prompts, one-button
 * notices, a text-entry dialog and a camera-or-gallery chooser. Each show method inflates its
 * layout, fills in the texts, wires the buttons, sets the window to two thirds of the screen width
 * and shows it. Buttons either close the dialog, call a listener passed by the caller, or go to
 * this object's own onClick. That onClick forwards the click to the CallBack or RemindCallBack set
 * beforehand. The last dialog shown is kept in a shared field, so dismiss() acts on it.
 */
package com.raldania.ditan.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldania.ditan.R;

/**
 * 
 *类作用描述 dialog
 */
public class DialogTools  implements OnClickListener{

	private Context context;
	/**
	 * Every show method replaces this reference, so dismiss() and the built-in close buttons act
	 * only on the dialog shown most recently.
	 */
	private Dialog dialog;
	/**
	 * Only showDialogEdit sets this field; until then onClick skips commitBtn when btn_back is
	 * clicked.
	 */
	private EditText et_content;
	
	public DialogTools(Context context) {
		this.context= context;
	}

	/**
	 * Its methods are called from this class's onClick: commitBtn from the edit dialog's button,
	 * and leftBtn and rightBtn from the camera dialog's two rows.
	 */
	public interface CallBack {
        void commitBtn(String info);
        void leftBtn();
        void rightBtn();
    }

	private CallBack callBack;
	
	/**
	 * pay is called when a view with id btn_pay is clicked while this object is its listener; that
	 * click never reaches CallBack.
	 */
	public interface RemindCallBack {
        void pay();
    }
	private RemindCallBack remindCallBack;
	/**
	 * 
		 * 方法描述 取消OR 确定
		 * @param remindText
		 * @param btnText
		 * @param btn_okListener
	 */
	public void showDialogConfirm(String remindText , String btnText, OnClickListener btn_okListener){
		//初始化dialog
		dialog = new Dialog(context);
		// Window features must be requested before setContentView below, or Android throws.
		// Because the dialog is not cancelable, the back key and outside taps leave it open and
		// only its buttons close it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		View dialogView = View.inflate(context, R.layout.dialog_confirm, null);
		//初始化控件
		TextView tv_remind = (TextView) dialogView.findViewById(R.id.tv_remind);
		Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
		Button btn_cancle = (Button) dialogView.findViewById(R.id.btn_cancle);	
		//设置内容
		if(btnText!=null&&!btnText.equals("")){
			btn_ok.setText(btnText);
		}
		tv_remind.setText(remindText);
		// The caller's OK listener does not close the dialog by itself; it can call dismiss() on
		// this object to do so.
		btn_ok.setOnClickListener(btn_okListener);
		btn_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		
		dialog.setContentView(dialogView);

		Window window = dialog.getWindow(); 
		// The width is two thirds of DensityUtil.getWidth, multiplied before dividing to keep
		// integer precision: 1080 gives 2160/3 = 720. The cast needs the constructor's context to
		// be an Activity, or a ClassCastException is thrown.
		window.setLayout(DensityUtil.getWidth((Activity) context)*2/3,LayoutParams.WRAP_CONTENT);
		dialog.show();
		
	}
	/**
	 * 
		 * 方法描述 取消OR 确定自定义
		 * @param remindText
		 * @param btnOKText
		 * @param btnCancleText
		 * @param btn_okListener
	 */
	public void showDialogConfirm(String remindText , String btnOKText ,String btnCancleText  , OnClickListener btn_okListener){
		//初始化dialog
		dialog = new Dialog(context);
		// Same layout as the three-argument overload, but both labels can be replaced, and each
		// keeps its layout default when its text is null or empty.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		View dialogView = View.inflate(context, R.layout.dialog_confirm, null);
		//初始化控件
		TextView tv_remind = (TextView) dialogView.findViewById(R.id.tv_remind);
		Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
		Button btn_cancle = (Button) dialogView.findViewById(R.id.btn_cancle);	
		//设置内容
		if(btnOKText!=null&&!btnOKText.equals("")){
			btn_ok.setText(btnOKText);
		}
		if(btnCancleText!=null&&!btnCancleText.equals("")){
			btn_cancle.setText(btnCancleText);
		}
		tv_remind.setText(remindText);
		btn_ok.setOnClickListener(btn_okListener);
		btn_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		
		dialog.setContentView(dialogView);

		Window window = dialog.getWindow(); 
		window.setLayout(DensityUtil.getWidth((Activity) context)*2/3,LayoutParams.WRAP_CONTENT);
		dialog.show();
		
	}
	/**
	 * The cancel button gets the caller's listener here, so neither button closes the dialog
	 * unless those listeners do.
	 */
	public void showDialogConfirm(String remindText , String btnText, OnClickListener btn_okListener,OnClickListener btn_cancleListener){
		//初始化dialog
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		View dialogView = View.inflate(context, R.layout.dialog_confirm, null);
		//初始化控件
		TextView tv_remind = (TextView) dialogView.findViewById(R.id.tv_remind);
		Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
		Button btn_cancle = (Button) dialogView.findViewById(R.id.btn_cancle);	
		//设置内容
		if(btnText!=null&&!btnText.equals("")){
			btn_ok.setText(btnText);
		}
		tv_remind.setText(remindText);
		btn_ok.setOnClickListener(btn_okListener);
		btn_cancle.setOnClickListener(btn_cancleListener);
		
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow(); 
		window.setLayout(DensityUtil.getWidth((Activity) context)*2/3,LayoutParams.WRAP_CONTENT);
		dialog.show();
		
	}
	
	/**
	 * 
		 * 方法描述  取消
		 * @param remindText
		 * @param btnText
	 */
	public void showDialogBack(String remindText , String btnText){
		//初始化dialog
		dialog = new Dialog(context);
		// Single-button notice whose button only closes the dialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		View dialogView = View.inflate(context, R.layout.dialog_back, null);
		//初始化控件
		TextView tv_remind = (TextView) dialogView.findViewById(R.id.tv_remind);
		Button btn_back = (Button) dialogView.findViewById(R.id.btn_back);
		//设置内容
		if(btnText!=null&&!"".equals(btnText)){
			btn_back.setText(btnText);
		}
		tv_remind.setText(remindText);
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow(); 
		window.setLayout(DensityUtil.getWidth((Activity) context)*2/3,LayoutParams.WRAP_CONTENT);
		dialog.show();
		
	}
	public void showDialogEdit(String remindText , String btnText){
		//初始化dialog
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Unlike the other dialogs, this one can be closed with the back key or an outside touch.
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		View dialogView = View.inflate(context, R.layout.dialog_edit, null);
		//初始化控件
		TextView tv_remind = (TextView) dialogView.findViewById(R.id.tv_remind);
		// Kept in the field so that onClick can read the typed text later.
		et_content = (EditText) dialogView.findViewById(R.id.et_content);
		Button btn_back = (Button) dialogView.findViewById(R.id.btn_back);
		//设置内容
		if(btnText!=null&&!"".equals(btnText)){
			btn_back.setText(btnText);
		}
		tv_remind.setText(remindText);
		
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow(); 
		
		// The click goes to onClick, which passes the trimmed text to CallBack.commitBtn; the
		// dialog stays open unless the callback calls dismiss().
		btn_back.setOnClickListener(this);
		
		window.setLayout(DensityUtil.getWidth((Activity) context)*2/3,LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
	
	/**
	 * 
		 * 方法描述  取消(可自定义)
		 * @param remindText
		 * @param btnText
		 * @param back
	 */
	public void showDialogBack(String remindText , String btnText ,View.OnClickListener back){
		//初始化dialog
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		View dialogView = View.inflate(context, R.layout.dialog_back, null);
		//初始化控件
		TextView tv_remind = (TextView) dialogView.findViewById(R.id.tv_remind);
		Button btn_back = (Button) dialogView.findViewById(R.id.btn_back);
		// The caller's listener takes the place of the close-on-click behavior of the two-argument
		// showDialogBack.
		btn_back.setOnClickListener(back);
		//设置内容
		if(btnText!=null&&!"".equals(btnText)){
			btn_back.setText(btnText);
		}
		tv_remind.setText(remindText);
		
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow(); 
		window.setLayout(DensityUtil.getWidth((Activity) context)*2/3,LayoutParams.WRAP_CONTENT);
		dialog.show();
		
	}
	
	/**
	 * 打开摄像头或者图库
		 * 方法描述
	 */
	public void showDialogCamera(){
		//初始化dialog
		dialog = new Dialog(context);
		// The camera and gallery rows go through onClick to leftBtn and rightBtn and leave the
		// dialog open; only the cancel button closes it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		View dialogView = View.inflate(context, R.layout.dialog_camera, null);
		//初始化控件
		LinearLayout ll_camera = (LinearLayout) dialogView.findViewById(R.id.ll_camera);
		LinearLayout ll_gallery = (LinearLayout) dialogView.findViewById(R.id.ll_gallery);
		Button btn_cancle = (Button) dialogView.findViewById(R.id.btn_cancle);
		
		ll_camera.setOnClickListener(this);
		ll_gallery.setOnClickListener(this);
		
		btn_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow(); 
		window.setLayout(DensityUtil.getWidth((Activity) context)*2/3,LayoutParams.WRAP_CONTENT);
		dialog.show();
		
	}
	
	
	public void dismiss(){
		// The null check covers calls made before any show method.
		if(dialog!=null){
			dialog.dismiss();
		}
	}

	
    /**
     * Without a CallBack, onClick ignores every click except one on btn_pay.
     */
    public void setListener(CallBack callBack) {
        this.callBack = callBack;
    }

	
	public RemindCallBack getRemindCallBack() {
		return remindCallBack;
	}
	
	public void setRemindCallBack(RemindCallBack remindCallBack) {
		this.remindCallBack = remindCallBack;
	}

	/**
	 * Dispatches by view id. The btn_pay branch returns even when remindCallBack is null. Text
	 * from the edit dialog is trimmed before it is passed on, so "  abc " becomes "abc".
	 */
	public void onClick(View view) {
		if(view.getId() == R.id.btn_pay){
			if(remindCallBack!=null){
				remindCallBack.pay();
			}
			return ;
		}
		if(callBack!=null){
			switch (view.getId()) {
			case R.id.btn_back:
				if (et_content!=null) {
					callBack.commitBtn(et_content.getText().toString().trim());
				}
				break;
			case R.id.ll_camera:
				callBack.leftBtn();
				break;
			case R.id.ll_gallery:
				callBack.rightBtn();
				break;
			default:
				break;
			}
			
		}
	}
	
	
}
