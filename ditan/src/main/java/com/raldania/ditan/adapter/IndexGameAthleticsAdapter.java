/*
 * Binds a list of IndexGameAthleticsEntity items to rows with an image and three text fields,
 * reusing row views through a ViewHolder. The image comes from a drawable resource id stored in
 * the entity, not from a URL, so nothing is loaded over the network.
 */
package com.raldania.ditan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.IndexGameAthleticsEntity;

import java.util.ArrayList;

public class IndexGameAthleticsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<IndexGameAthleticsEntity> list;

	public IndexGameAthleticsAdapter(Context context,
			ArrayList<IndexGameAthleticsEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// There is no null guard, so the list must be non-null.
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_game_athletics_item, null);

			viewHolder.iv_game_athletics_img = (ImageView) convertView
					.findViewById(R.id.iv_game_athletics_img);
			viewHolder.tv_game_athletics_name = (TextView) convertView
					.findViewById(R.id.tv_game_athletics_name);
			viewHolder.tv_game_athletics_data = (TextView) convertView
					.findViewById(R.id.tv_game_athletics_data);
			viewHolder.tv_game_athletics_type = (TextView) convertView
					.findViewById(R.id.tv_game_athletics_type);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Sets the view background, not its image source; an id of 0 clears the background, and an
		// unknown id throws Resources.NotFoundException.
		viewHolder.iv_game_athletics_img.setBackgroundResource(list.get(
				position).getIv_game_athletics_img());
		// Every field is rebound on each call, so a recycled row shows nothing left over from its
		// previous item.
		viewHolder.tv_game_athletics_name.setText(list.get(position)
				.getTv_game_athletics_name());
		viewHolder.tv_game_athletics_data.setText(list.get(position)
				.getTv_game_athletics_data());
		viewHolder.tv_game_athletics_type.setText(list.get(position)
				.getTv_game_athletics_type());

		return convertView;
	}

	/**
	 * Holds the four row views found at inflation so that later binds reuse them.
	 */
	class ViewHolder {
		ImageView iv_game_athletics_img;
		TextView tv_game_athletics_name;
		TextView tv_game_athletics_data;
		TextView tv_game_athletics_type;
	}

}
