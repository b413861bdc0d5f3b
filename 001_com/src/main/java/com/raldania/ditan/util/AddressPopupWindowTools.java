package com.raldania.ditan.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldania.ditan.R;

import java.util.List;

/**
 * 地址操作底部弹窗；位置 0 设为默认、1 修改、2 删除、3 取消
 * 列表项为空串时用本类的默认文字
 */
public class AddressPopupWindowTools implements AdapterView.OnItemClickListener {

	private static final String[] LABELS = { "设为默认", "修改", "删除", "取消" };

	private Context context;
	private List<String> items;
	private PopupWindow popupWindow;
	private TextView tv_remind;
	private BackItemClick itemClick;

	public AddressPopupWindowTools(Context context, List<String> items) {
		this.context = context;
		this.items = items;
		View view = View.inflate(context, R.layout.address_pop, null);
		tv_remind = (TextView) view.findViewById(R.id.tv_remind);
		ListView lv_item = (ListView) view.findViewById(R.id.lv_item);
		lv_item.setAdapter(new LabelAdapter());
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

	private String label(int position) {
		String s = items.get(position);
		return (s == null || "".equals(s)) && position < LABELS.length ? LABELS[position] : s;
	}

	class LabelAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return label(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) convertView = View.inflate(context, R.layout.simple_text, null);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(label(position));
			return convertView;
		}
	}

	public interface BackItemClick {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}
}
