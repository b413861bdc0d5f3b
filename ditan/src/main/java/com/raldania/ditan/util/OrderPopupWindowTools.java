/*
 * Shows a bottom sheet where the user picks a payment method and a delivery method next to the
 * total price. Pressing the confirm button reads both radio groups, closes the sheet and passes
 * the two codes to the BackClick listener. The constructor inflates and wires the view, and
 * showAtLocation pins it to the bottom of a parent. setItemClick may be called at any point before
 * the button is pressed.
 */
package com.raldania.ditan.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldania.ditan.R;

/**
 * 底部弹窗：选择支付方式和配送方式后确定
 * payType "1" 货到付款 / "2" 支付宝；sendType "0" 送货上门 / "1" 到店自取
 */
public class OrderPopupWindowTools implements View.OnClickListener {

	private PopupWindow popupWindow;
	private RadioGroup rg_payType, rg_sendType;
	private TextView tv_allmoney;
	private Button btn_jqqd;
	private BackClick backClick;

	public OrderPopupWindowTools(Context context, String price) {
		View view = View.inflate(context, R.layout.order_pop, null);
		rg_payType = (RadioGroup) view.findViewById(R.id.rg_payType);
		rg_sendType = (RadioGroup) view.findViewById(R.id.rg_sendType);
		tv_allmoney = (TextView) view.findViewById(R.id.tv_allmoney);
		btn_jqqd = (Button) view.findViewById(R.id.btn_jqqd);
		// 默认支付宝、送货上门，与调用方的默认值一致
		rg_payType.check(R.id.rb_pay1);
		rg_sendType.check(R.id.rb_0);
		// The price string is shown as given, prefixed with the currency sign and not reformatted.
		tv_allmoney.setText("¥" + price);
		btn_jqqd.setOnClickListener(this);
		// The last argument makes the popup focusable. With a background drawable set and outside
		// touches enabled, a tap outside the sheet dismisses it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setOutsideTouchable(true);
	}

	public void setItemClick(BackClick backClick) {
		this.backClick = backClick;
	}

	public void showAtLocation(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Only rb_pay0 maps to "1". Any other checked id, including none (-1), gives "2". Likewise
		// only rb_1 gives delivery "1" and anything else gives "0".
		String payType = rg_payType.getCheckedRadioButtonId() == R.id.rb_pay0 ? "1" : "2";
		String sendType = rg_sendType.getCheckedRadioButtonId() == R.id.rb_1 ? "1" : "0";
		// The sheet closes before the callback runs and also closes when no listener is set.
		popupWindow.dismiss();
		if (backClick != null) backClick.onBackClick(payType, sendType);
	}

	public interface BackClick {
		void onBackClick(String payType, String sendType);
	}
}
