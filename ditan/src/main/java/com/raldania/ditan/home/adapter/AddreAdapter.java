/*
 * Adapts a list of AddressInfo for a SelectedActivity, drawing each address as a card. The
 * constructor casts its Context to SelectedActivity and looks up views in that activity, so it
 * must be built from one, after its content view is set. getView marks the default address with a
 * different background, a label and a check mark. getViewHolder lets a click on any child of a row
 * find that row's holder.
 */
package com.raldania.ditan.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.AddressInfo;
import com.raldania.ditan.perCenter.SelectedActivity;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.view.PullToRefreshLayout;
import com.raldania.ditan.view.PullableListView;
import com.dalvatra.FinalDb;
import com.dalvatra.FinalHttp;

import java.util.List;

public class AddreAdapter extends BaseAdapter {
	private List<AddressInfo> allDatas;
	public int requestCode = 9997, localPosition;
	private SelectedActivity context;
	private FinalHttp finalHttp;
	private FinalDb finalDb;
	private PullToRefreshLayout refresh_view;
	private PullableListView lv_content_view;
	private View anchor;
	
	public AddreAdapter(Context context, List<AddressInfo> allDatas) {
		this.allDatas = allDatas;
		// Any other Context type fails this cast with ClassCastException.
		this.context = (SelectedActivity) context;
		anchor = this.context.findViewById(R.id.anchor);
		finalHttp = MyApplication.getInstance().getFinalHttp();
		finalDb = MyApplication.getInstance().getFinalDb();
		lv_content_view = (PullableListView) this.context.findViewById(R.id.lv_content_view);
    	refresh_view = (PullToRefreshLayout) this.context.findViewById(R.id.refresh_view);
	}

	@Override
	public int getCount() {
		return allDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return allDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.addresslist_item, null);
			
			holder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
			holder.shdz = (TextView) convertView.findViewById(R.id.shdz);
			holder.xshdz = (TextView) convertView.findViewById(R.id.xshdz);
			holder.namePhone = (TextView) convertView.findViewById(R.id.namePhone);
			holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
			holder.checked = (ImageView) convertView.findViewById(R.id.checked);
			// position is stored only when a row is first inflated, so a recycled row keeps the
			// position it was created for.
			holder.position = position;
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		AddressInfo addressInfo = allDatas.get(position);
		// An isDefault of "1" means default, and any other value gets the plain style. A null
		// isDefault throws here.
		if(addressInfo.getIsDefault().equals("1")){
			holder.ll_parent.setBackgroundResource(R.drawable.simple7_shape_bg);
			holder.tv_default.setVisibility(View.VISIBLE);
			holder.checked.setVisibility(View.VISIBLE);
			localPosition = position;
		}else{
			holder.ll_parent.setBackgroundResource(R.drawable.simple6_shape_bg);
			holder.tv_default.setVisibility(View.INVISIBLE);
			holder.checked.setVisibility(View.INVISIBLE);
		}
		holder.shdz.setText(addressInfo.getProvince() + " " + addressInfo.getCity() + " " + addressInfo.getArea());
		holder.xshdz.setText(addressInfo.getAddress());
		holder.namePhone.setText(addressInfo.getName() + " " + addressInfo.getTelephone());
		// This runs for every row, so after a pass localPosition holds the position bound last,
		// which is not necessarily the default one.
		localPosition = position;
		return convertView;
	}

	/**
	 * Walks up the parent chain until a view carries a tag. The row root holds the ViewHolder, so
	 * v must lie inside a row.
	 */
	public ViewHolder getViewHolder(View v){
		if(v.getTag()==null){
			return getViewHolder((View) v.getParent());
		}
		return (ViewHolder) v.getTag();
	}
	
	class ViewHolder {
		TextView shdz;//收货地址
		TextView namePhone;//姓名和手机号
		TextView xshdz;//详细地址
		LinearLayout ll_parent;
		TextView tv_default;//设为默认地址的文字
		ImageView checked;//选中或未选中图片
		int position;
	}
}
