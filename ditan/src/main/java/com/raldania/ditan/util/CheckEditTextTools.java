/*
 * Helpers for form input: one shows the soft keyboard for a field, and two validate fields and
 * show a toast when the check fails. The return values point opposite ways: checkEditEmpty returns
 * true on failure, checkTwoPwd returns true on success.
 */
package com.raldania.ditan.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CheckEditTextTools {

	private Context context;
	private InputMethodManager im;
	
	public CheckEditTextTools(Context context) {
		this.context = context;
	}
	
	//弹出键盘
	public void showSoftKeyBorad(EditText edit) {
		edit.requestFocus();
		if (im==null) {
			// The InputMethodManager is fetched on the first call only and reused after that.
			im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// toggleSoftInput switches the keyboard's state, so calling this while the keyboard is
		// already showing hides it.
		im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	//edit是否为空
	public boolean checkEditEmpty(EditText edit,String promopt) {
		// The text is trimmed first, so a field holding only spaces is judged empty by
		// StringUtil.checkEmpty.
		if (StringUtil.checkEmpty(edit.getText().toString().trim())) {
			StringUtil.toast(context, promopt);
			return true;
		}
		return false;
	}
	//两个密码是否一致
	public boolean checkTwoPwd(EditText pwd1,EditText pwd2){
		String pwdStr1 = pwd1.getText().toString().trim();
		String pwdStr2 = pwd2.getText().toString().trim();
		if (!pwdStr1.equals(pwdStr2)) {
			StringUtil.toast(context, "两次输入的密码不一致！");
			return false;
		}
		return true;
	}
	
}
