/*
 * Binds home message entities to list rows. Each row shows a thumbnail, a title cut to 20 by
 * StringUtil.limitWords, a formatted creation date, praise and share counts, and a marker that is
 * visible only while the read flag is "0". getView reuses rows through a ViewHolder kept in the
 * view's tag. Each bind sets a click listener that opens IndexMessageInfo with the tapped entity
 * and its id.
 */
package com.raldania.ditan.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.HomeMessageEntity;
import com.raldania.ditan.loginAndRegist.IndexMessageInfo;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.dalvatra.FinalBitmap;

import java.util.ArrayList;

@SuppressWarnings("deprecation") 
public class IndexHomeMessageAdapter extends BaseAdapter {

	/**
	 * Held by reference rather than copied, so getCount and getItem always read the caller's
	 * current list.
	 */
	private ArrayList<HomeMessageEntity> list;
	private Context context;
	private int sCREEN_W,sCREEN_H;
	private FinalBitmap finalBitmap;

	public IndexHomeMessageAdapter(Context context,ArrayList<HomeMessageEntity> list) {
		this.context = context;
		this.list = list;
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
		// Read once here, so thumbnail sizes keep the width the screen had when the adapter was
		// built.
		sCREEN_W = context.getResources().getDisplayMetrics().widthPixels;
		sCREEN_H = context.getResources().getDisplayMetrics().heightPixels;
	}


	@Override
	public int getCount() {
		return list.size() ;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_message_item, null);
			holder.iv_message_img = (ImageView) convertView.findViewById(R.id.iv_message_img);
			holder.tv_message_info = (TextView) convertView.findViewById(R.id.tv_message_info);
			holder.tv_message_date = (TextView) convertView.findViewById(R.id.tv_message_date);
			holder.tv_message_praise = (TextView) convertView.findViewById(R.id.tv_message_praise);;
			holder.tv_message_share = (TextView) convertView.findViewById(R.id.tv_message_share);
			holder.image=(ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The box is a third of the screen width less 20 px, at a 4:3 ratio, with integer division
		// truncating each step; a 1080 px screen gives 1060/3 = 353 wide and 353*3/4 = 264 high.
		ViewManager.setReLayoutParams(holder.iv_message_img, (sCREEN_W-20)/3, (sCREEN_W-20)/3*3/4);
		finalBitmap.display(holder.iv_message_img, "http://203.0.113.10/dt/"+list.get(position).getThumbnail(), (sCREEN_W-20)/3, (sCREEN_W-20)/3*3/4);
		holder.tv_message_info.setText(StringUtil.limitWords(list.get(position).getTitle(), 20));
		holder.tv_message_date.setText(StringUtil.formatDate(list.get(position).getCreateTime()));
		holder.tv_message_praise.setText(list.get(position).getPraiseCount());

		holder.tv_message_share.setText(list.get(position).getShareCount());

		// Only the exact string "0" shows the marker, and both branches are needed because a
		// recycled row keeps the previous row's visibility.
		if (list.get(position).getIsRead().equals("0")) {
			holder.image.setVisibility(View.VISIBLE);
		}else {
			holder.image.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so a recycled row opens the entity at its
		// current position.
		convertView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent=new Intent(context, IndexMessageInfo.class);
				// putExtra only accepts the whole entity if it is Serializable or Parcelable.
				intent.putExtra("newsInfo",list.get(position));
				intent.putExtra("id", list.get(position).getId());
				Log.e("id", list.get(position).getId());
				Log.e("is", list.get(position).getIsPraise());
				Log.e("newsInfo",  list.get(position) + "");
				context.startActivity(intent);

			}
		});
		return convertView;
	}
	/**
	 * Caches the child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		ImageView iv_message_img;
		TextView tv_message_info;
		TextView tv_message_date;
		TextView tv_message_praise;
		TextView tv_message_share;
		ImageView image;
	}
}
