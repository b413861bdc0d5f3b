/*
 * Builds the arena-type screen as a detached view rather than drawing anything itself.
 * arenaTypeView inflates the layout, initViews wires the two buttons and fills the list, and the
 * root is returned for a caller to attach. The list is fed by the inner ArenaTypeAdapter over five
 * placeholder entries from insertData, and its rows are reused through ViewHolder tags. The left
 * button starts the join screen and the right one only shows a toast.
 */
package com.raldania.ditan.game;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldania.ditan.R;
import com.raldania.ditan.competition.CompetitionJoin;
import com.raldania.ditan.entity.GameTheArenaTypeEntity;

import java.util.ArrayList;

public class GameTheArenaType extends View implements View.OnClickListener{

	private LinearLayout arena_type;
	private ListView lv_arena_type_context;
	private Context context;
	private Button com_left_btn, com_right_btn;
	public GameTheArenaType(Context context) {
		super(context);
		this.context = context;
	}
 
	public View arenaTypeView(){
		// Each call inflates a new layout and rebinds the fields, so a view returned earlier is no
		// longer the one the fields point to. initViews must follow the inflate because it
		// searches inside arena_type.
		arena_type = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.game_the_arena_type, null);
		initViews();
		return arena_type;
	}
	// 初始化控件
	public void initViews() {
		lv_arena_type_context = (ListView) arena_type.findViewById(R.id.lv_arena_type_context);
		com_left_btn = (Button) arena_type.findViewById(R.id.com_left_btn);
		com_right_btn = (Button) arena_type.findViewById(R.id.com_right_btn);
		
		com_left_btn.setOnClickListener(this);
		com_right_btn.setOnClickListener(this);
		lv_arena_type_context.setAdapter(new ArenaTypeAdapter(context, insertData()));
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.com_left_btn:
			Intent intent = new Intent(context, CompetitionJoin.class);
			context.startActivity(intent);
			break;
		case R.id.com_right_btn:
			// The right button never navigates; it only shows a short message that the event has
			// ended.
			Toast.makeText(context, "赛事已结束", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**
	 * Produces five entries with the same user name and ranks NO.0 to NO.4, since the loop counter
	 * starts at 0. The image field is not set here.
	 */
	private ArrayList<GameTheArenaTypeEntity> insertData(){
		ArrayList<GameTheArenaTypeEntity> list = new ArrayList<GameTheArenaTypeEntity>();
		for(int i = 0; i < 5; i++){
			GameTheArenaTypeEntity data = new GameTheArenaTypeEntity();
			data.setTv_user_name("踏雪无痕");
			data.setTv_ranked("NO." + i);
			list.add(data);
		}
		return list;
	}
	class ViewHolder {
		ImageView user_title_img;
		TextView tv_user_name;
		TextView tv_ranked;
	}
	
	class ArenaTypeAdapter extends BaseAdapter{

		private Context context;
		private ArrayList<GameTheArenaTypeEntity> list;
		public ArenaTypeAdapter(Context context, ArrayList<GameTheArenaTypeEntity> list){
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
			ViewHolder holder;
			// A null convertView means there is no row to reuse, so the layout is inflated and its
			// child views are cached in a ViewHolder on the tag. A recycled row skips the lookups
			// and reads the holder back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.game_the_arena_type_item, null);
				holder.user_title_img = (ImageView) convertView
						.findViewById(R.id.user_title_img);
				holder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				holder.tv_ranked = (TextView) convertView
						.findViewById(R.id.tv_ranked);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.user_title_img.setBackgroundResource(list.get(position).getUser_title_img());
			holder.tv_user_name.setText(list.get(position).getTv_user_name());
			holder.tv_ranked.setText(list.get(position).getTv_ranked());
			return convertView;
		}
		
	}
}
