/*
 * Runs a 60-second resend countdown on a button. showButtonNum disables the button, and then once
 * a second a runnable decrements TIME, shows it padded to two digits and reposts itself. At 0 it
 * restores TIME to 60 and re-enables the button. TIME lives on the shared instance, so every
 * countdown started through instance() uses the same counter.
 */
package com.raldania.ditan.util;

import android.widget.Button;

public class CheckNumTools {

	private static CheckNumTools checkNumTools;

	// 60秒倒计时
	private int TIME = 60;	
	
	public static CheckNumTools instance() {
		if (checkNumTools==null) {
			checkNumTools = new CheckNumTools();
		}
		return checkNumTools;
	}
	
	//倒计时记时
	public void showButtonNum(final Button checkView) {
		checkView.setEnabled(false);
		checkView.postDelayed(new Runnable() {
			public void run() {
				// The first tick, after one second, shows 59. The sixtieth shows 00, and the next
				// tick re-enables the button about 61 seconds after the call.
				if (TIME == 0) {
					TIME = 60;
					checkView.setText("重新发送");
					checkView.setEnabled(true);
				}else {
					TIME--;
					checkView.setText("正在发送(" + showTime(TIME)+ ")");
					checkView.setEnabled(false);
					checkView.postDelayed(this, 1000);
				}		
			}
		}, 1000);
	}
	//格式化记时时间大小
	public String showTime(int showTime) {
		// Pads single digits, so 9 becomes "09" and 12 stays "12".
		if(showTime < 10){
			return "0"+showTime;
		}else{			
			return showTime+"";
		}
	}
}
