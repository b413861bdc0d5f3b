/*
 * Shows a list of addresses with a back icon and an add icon. onCreate looks up the views first
 * and then wires them, so findViews must run before initViews. The list is fed by AddressAdapter
 * with the entries insertData builds. Each row view gets an AddressItemOnclick listener when it is
 * first inflated. Tapping a row opens a dialog of four address options, each of which only closes
 * the dialog.
 */
package com.raldania.ditan.perCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.AddressEntity;
import com.raldania.ditan.loginAndRegist.BaseActivity;

import java.util.ArrayList;

/**
 * Lists the user's addresses. The add icon opens NewAddressActivity, and tapping a row opens a dialog
 * of address actions.
 */
public class PerCenterAddAddress extends BaseActivity {

	private ListView lv_address;
	private ImageView iv_user_add,iv_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.per_center_add_address);
		findViews();
		initViews();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id: the back icon finishes this screen, and the add icon starts
		// NewAddressActivity on top of it, leaving this list in place underneath.
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.iv_user_add:
			Intent intent = new Intent(PerCenterAddAddress.this,
					NewAddressActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void findViews() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_user_add = (ImageView) findViewById(R.id.iv_user_add);
		lv_address = (ListView) findViewById(R.id.lv_address);
	}

	@Override
	public void initViews() {
		iv_return.setOnClickListener(this);
		iv_user_add.setOnClickListener(this);
		// The adapter keeps the list it is given, so the rows shown are the entries insertData
		// returns at setup time.
		lv_address.setAdapter(new AddressAdapter(this, insertData()));
	}

	/**
	 * Builds three AddressEntity objects, each set to the same four fixed texts, so the list shows
	 * three identical rows.
	 */
	public ArrayList<AddressEntity> insertData() {
		ArrayList<AddressEntity> list = new ArrayList<AddressEntity>();
		for (int i = 0; i < 3; i++) {
			AddressEntity data = new AddressEntity();
			data.setTv_address("某省某市某区");
			data.setTv_street("某某路1号");
			data.setTv_per_info("张三   13800000000");
			data.setTv_address_id("000000");
			list.add(data);
		}
		return list;
	}

	/**
	 * Adapts an in-memory list of AddressEntity to list rows; an item's id is simply its position.
	 */
	class AddressAdapter extends BaseAdapter {
		private ArrayList<AddressEntity> list;
		private Context context;
		public AddressAdapter(Context context, ArrayList<AddressEntity> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when the ListView has none to recycle. The holder keeps
			// the four text views in the view's tag, so recycled rows skip the findViewById
			// lookups.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.per_center_add_address_item, null);

				holder.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				holder.tv_street = (TextView) convertView
						.findViewById(R.id.tv_street);
				holder.tv_persion_info = (TextView) convertView
						.findViewById(R.id.tv_persion_info);
				holder.tv_address_id = (TextView) convertView
						.findViewById(R.id.tv_address_id);
				RelativeLayout rv_back = (RelativeLayout) convertView.findViewById(R.id.rl_back);
				TextView tv_default = (TextView) convertView.findViewById(R.id.tv_default);
				ImageView iv_ishave	= (ImageView) convertView.findViewById(R.id.iv_ishave);
				// The click listener is attached once per inflated view and does not depend on
				// position, so a recycled row keeps the listener it was created with and any row
				// opens the same dialog.
				convertView.setOnClickListener(new AddressItemOnclick(true,rv_back,tv_default,iv_ishave,context));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Runs for new and recycled rows alike, overwriting whatever the recycled view showed
			// with the entry at position.
			holder.tv_address.setText(list.get(position).getTv_address());
			holder.tv_street.setText(list.get(position).getTv_street());
			holder.tv_persion_info.setText(list.get(position).getTv_per_info());
			holder.tv_address_id.setText(list.get(position).getTv_address_id());
			return convertView;
		}
	}
	
	//item地址的点击事件
	class AddressItemOnclick implements View.OnClickListener{
		private boolean clickType;
		private RelativeLayout rl;
		private TextView tv;
		private ImageView iv;
		private Context context;
		
		public AddressItemOnclick(boolean clickType,RelativeLayout rl,TextView tv,ImageView iv,Context context) {
			this.clickType = clickType;
			this.rl = rl;
			this.tv = tv;
			this.iv = iv;
			this.context = context;
		}
		@Override
		public void onClick(View v) {
			// Each tap builds a new Dialog. It is shown first, and its window is then given a
			// transparent background and the address_choose_dialog layout, which is why the four
			// option rows are looked up through that window.
			final Dialog dialog = new Dialog(context);
			dialog.show();
			Window window = dialog.getWindow();
			//去背景
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			//设置XML布局
			window.setContentView(R.layout.address_choose_dialog);
			//实例化dialog点击位置
			LinearLayout choose_address =  (LinearLayout) window.findViewById(R.id.ll_choose_address);
			LinearLayout default_address =  (LinearLayout) window.findViewById(R.id.ll_default_address);
			LinearLayout reset_address =  (LinearLayout) window.findViewById(R.id.ll_reset_address);
			LinearLayout delete_address =  (LinearLayout) window.findViewById(R.id.ll_delete_address);
			
			// One listener is shared by the four option rows, so whichever is tapped only
			// dismisses this dialog and leaves the address list unchanged.
			View.OnClickListener close = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
			choose_address.setOnClickListener(close);
			default_address.setOnClickListener(close);
			reset_address.setOnClickListener(close); 
			delete_address.setOnClickListener(close);
		}
		
	}
	
	
	/**
	 * Caches a row's four text views; getView stores it as the row view's tag and reads it back
	 * for recycled rows.
	 */
	class ViewHolder {
		TextView tv_address, tv_street, tv_persion_info,tv_address_id;
	}
}
