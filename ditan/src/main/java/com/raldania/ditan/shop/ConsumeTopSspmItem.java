/*
 * Builds a consumption-ranking page as a standalone view. ConsumeTopPager inflates the page
 * layout, finds its list and attaches a ConsumeTopAdapter over the list that insertData builds.
 * The adapter reuses row views by keeping a ViewHolder in each row's tag. Callers use the view
 * returned by ConsumeTopPager, not this View subclass itself.
 */
package com.raldania.ditan.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.ShopingConsumeTopEntity;

import java.util.ArrayList;

/**
 * @desc: 消费排行子模块
 */
public class ConsumeTopSspmItem extends View {
	/**
	 * Kept so the page and, through the adapter, each row can be inflated from the same context.
	 */
	private Context context;
	private ListView lv_consumeTopList;
	private View consumeTopSspm;

	public ConsumeTopSspmItem(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Each call inflates a new page and builds a new adapter with freshly built data. The page is
	 * returned and also stored in consumeTopSspm, replacing any page from an earlier call.
	 */
	public View ConsumeTopPager() {
		consumeTopSspm = LayoutInflater.from(context).inflate(
				R.layout.consume_top_sspm_item, null);
		lv_consumeTopList=(ListView)consumeTopSspm.findViewById(R.id.lv_consumeTopList);
		lv_consumeTopList.setAdapter(new ConsumeTopAdapter(context,insertData()));
		return consumeTopSspm;

	}
	/**
	 * Cached in a row's tag on first inflation, so rebinding a recycled row skips the three
	 * findViewById lookups.
	 */
	class ViewHolder {
		ImageView user_title_img;//用户头像
		TextView tv_user_name;//用户昵称
		TextView tv_ranking;//排名
	}
	/**
	 * Returns five separate entity objects that carry the same nickname and the same rank text, so
	 * the list shows five identical rows.
	 */
	public ArrayList<ShopingConsumeTopEntity> insertData() {
		ArrayList<ShopingConsumeTopEntity> list= new ArrayList<ShopingConsumeTopEntity>();
		ShopingConsumeTopEntity data;
		for (int i = 0; i < 5; i++) {
			data=new ShopingConsumeTopEntity();			
			data.setTv_user_name("落花有意随流水");
			data.setTv_ranking("NO.1");		
			list.add(data);

		}
		return list;		
	}
	/*************************** 消费排行listview Start***********************************/
	class ConsumeTopAdapter extends BaseAdapter{
		private ArrayList<ShopingConsumeTopEntity> list;
		private Context context;

		public ConsumeTopAdapter(Context context,
				ArrayList<ShopingConsumeTopEntity> list) {
			super();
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
			// The row id is just the position, so ids follow list order.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means the list has no row to recycle, so one is inflated without
			// a parent and its holder is stored in the tag. Otherwise the holder saved earlier is
			// read back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.consume_top_list,null);
				holder.user_title_img=(ImageView)convertView.findViewById(R.id.user_title_img);
				holder.tv_user_name=(TextView)convertView.findViewById(R.id.tv_user_name);
				holder.tv_ranking=(TextView)convertView.findViewById(R.id.tv_ranking);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// All three fields are set on every call, so a recycled row never keeps text or an
			// image from the entry it showed before.
			holder.user_title_img.setBackgroundResource(list.get(position)
					.getUser_title_img());
			holder.tv_user_name.setText(list.get(position).getTv_user_name());
			holder.tv_ranking.setText(list.get(position).getTv_ranking());
						
			return convertView;
		}
		 
	}
	/*************************** 消费排行listview End***********************************/
}
