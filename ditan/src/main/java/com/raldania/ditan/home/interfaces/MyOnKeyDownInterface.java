/*
 * Callback contract for passing a key press on as its key code and KeyEvent.
 */
package com.raldania.ditan.home.interfaces;

import android.view.KeyEvent;

public  interface MyOnKeyDownInterface {
	public void onKeyDown(int keyCode, KeyEvent event);
}
