/*
 * Feeds a ListView with product comments, one row per entry of the list it is given. Each row is
 * inflated once and then reused through a ViewHolder stored as the view's tag. getView fills the
 * avatar through the application's shared FinalBitmap loader, sets the star bar from the comment's
 * star string, and fills the time and content text.
 */
package com.raldania.ditan.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.Comments;
import com.raldania.ditan.util.MyApplication;
import com.dalvatra.FinalBitmap;

import java.util.List;

/**
 * 商品评论列表：头像、昵称（空为匿名）、星级、时间、内容
 */
public class CommentsAdapter extends BaseAdapter {
	private Context context;
	private List<Comments> list;
	private FinalBitmap finalBitmap;

	public CommentsAdapter(Context context, List<Comments> list) {
		this.context = context;
		// The list is kept by reference and getCount reads its size on each call, so the caller
		// must call notifyDataSetChanged after changing it.
		this.list = list;
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding it to the parent yet.
			convertView = LayoutInflater.from(context).inflate(R.layout.comments_item, parent, false);
			holder = new ViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.picture);
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.conten = (TextView) convertView.findViewById(R.id.conten);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comments c = list.get(position);
		String name = c.getNickName();
		holder.textView1.setText(name == null || "".equals(name) ? "匿名" : name);
		// The image path is appended to a fixed server prefix, so a null path produces a URL that
		// ends in "null".
		finalBitmap.display(holder.picture, "http://203.0.113.10/dt/" + c.getImage());
		// The star count arrives as text: "4.5" gives four and a half stars, while null or
		// non-numeric text makes parseFloat throw.
		holder.ratingBar.setRating(Float.parseFloat(c.getStars()));
		holder.time.setText(c.getCreateTime());
		holder.conten.setText(c.getContent());
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated, not on
	 * each reuse.
	 */
	class ViewHolder {
		ImageView picture;
		TextView textView1;
		RatingBar ratingBar;
		TextView time;
		TextView conten;
	}
}
