/*
 * A drop-down list of strings shown under a TextView anchor. Tapping a row closes the popup and
 * forwards the click together with the integer stored by setId, so one callback can serve several
 * drop-downs told apart by that value. The caller sets the anchor's text itself.
 */
package com.raldania.ditan.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldania.ditan.R;

import java.util.List;

/**
 * 字符串下拉列表：选中后关闭并回调（带setId的值），锚点文字由调用方设置
 */
public class SimplePopupWindowTools implements AdapterView.OnItemClickListener {

	private PopupWindow popupWindow;
	private CallBack callBack;
	/**
	 * Stays 0 until setId is called and is passed to the callback as viewId.
	 */
	private int id;

	public SimplePopupWindowTools(Context context, int width, int height, List<String> items) {
		View view = View.inflate(context, R.layout.filterpoplist, null);
		ListView lv_filter = (ListView) view.findViewById(R.id.lv_filter);
		// Each row inflates simple_text and puts the string into its tv_name view.
		lv_filter.setAdapter(new ArrayAdapter<String>(context, R.layout.simple_text, R.id.tv_name, items));
		lv_filter.setOnItemClickListener(this);
		// Focusable, with a transparent background and outside touches enabled, so a tap elsewhere
		// closes the list.
		popupWindow = new PopupWindow(view, width, height, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public void showAsDropDown(TextView anchorView) {
		popupWindow.showAsDropDown(anchorView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		popupWindow.dismiss();
		// rowId is the adapter's item id, which for an ArrayAdapter equals the position.
		if (callBack != null) callBack.onItemClick(parent, view, position, rowId, id);
	}

	public interface CallBack {
		void onItemClick(AdapterView<?> parent, View view, int position, long id, int viewId);
	}
}
