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
import com.raldania.ditan.entity.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/县下拉列表：选中后把名称写入锚点TextView，记下位置，回调时subView为锚点
 */
public class Address2PopupWindowTools implements AdapterView.OnItemClickListener {

	private List<Address> addresses;
	private PopupWindow popupWindow;
	private TextView anchorView;
	private CallBack callBack;
	private int selected = 0;// 未选时为0

	public Address2PopupWindowTools(Context context, int width, int height, List<Address> addresses) {
		this.addresses = addresses;
		List<String> names = new ArrayList<String>();
		for (Address address : addresses) {
			names.add(address.getName());
		}
		View view = View.inflate(context, R.layout.filterpoplist, null);
		ListView lv_filter = (ListView) view.findViewById(R.id.lv_filter);
		lv_filter.setAdapter(new ArrayAdapter<String>(context, R.layout.simple_text, R.id.tv_name, names));
		lv_filter.setOnItemClickListener(this);
		popupWindow = new PopupWindow(view, width, height, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public int getSelected() {
		return selected;
	}

	public void showAsDropDown(TextView anchorView) {
		this.anchorView = anchorView;
		popupWindow.showAsDropDown(anchorView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selected = position;
		anchorView.setText(addresses.get(position).getName());
		popupWindow.dismiss();
		if (callBack != null) callBack.onBack(parent, anchorView, position, id);
	}

	public interface CallBack {
		void onBack(AdapterView<?> parent, View subView, int position, long id);
	}
}
