package com.raldania.ditan.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldania.ditan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址操作底部弹窗；位置 0 设为默认、1 修改、2 删除、3 取消
 * 列表项为空串时用本类的默认文字
 */
public class AddressPopupWindowTools implements AdapterView.OnItemClickListener {

	private static final String[] LABELS = { "设为默认", "修改", "删除", "取消" };

	private PopupWindow popupWindow;
	private TextView tv_remind;
	private BackItemClick itemClick;

	public AddressPopupWindowTools(Context context, List<String> items) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			String s = items.get(i);
			labels.add((s == null || "".equals(s)) && i < LABELS.length ? LABELS[i] : s);
		}
		View view = View.inflate(context, R.layout.address_pop, null);
		tv_remind = (TextView) view.findViewById(R.id.tv_remind);
		ListView lv_item = (ListView) view.findViewById(R.id.lv_item);
		lv_item.setAdapter(new ArrayAdapter<String>(context, R.layout.simple_text, R.id.tv_name, labels));
		lv_item.setOnItemClickListener(this);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setOutsideTouchable(true);
	}

	// 空标题时隐藏标题栏
	public void setTitle(String title) {
		tv_remind.setText(title);
		tv_remind.setVisibility(title == null || "".equals(title) ? View.GONE : View.VISIBLE);
	}

	public void setItemClick(BackItemClick itemClick) {
		this.itemClick = itemClick;
	}

	public void showAtLocation(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (itemClick != null) itemClick.onItemClick(parent, view, position, id);
	}

	public interface BackItemClick {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}
}
