/*
 * Lists competitions with a thumbnail, title, start date and a status label that comes from
 * comparing the current minute with each item's create and finish times. The same comparison runs
 * again inside the click handler, so the screen that opens follows the status at the moment of the
 * tap, which can differ from the label if time has passed. Upcoming items open
 * CompetitionTypeSoon. Running and finished items both open CompetitionTypeStart, with jumpType
 * "0" or "1". Each tap passes the CompetitionLevel as the "level" extra.
 */
package com.raldania.ditan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.competition.CompetitionTypeSoon;
import com.raldania.ditan.competition.CompetitionTypeStart;
import com.raldania.ditan.entity.CompetitionLevel;
import com.raldania.ditan.util.DensityUtil;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.dalvatra.FinalBitmap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CompetitionAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<CompetitionLevel> arrList;
	private FinalBitmap finalBitmap;
	
	public CompetitionAdapter(Context context,ArrayList<CompetitionLevel> arrList){
		this.context=context;
		this.arrList=arrList;
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows instead of a crash.
		return arrList==null?0:arrList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.competition_index_item, null);
		
			holder.comImg=(ImageView) convertView.findViewById(R.id.com_img);
			holder.comName=(TextView) convertView.findViewById(R.id.com_name);
			holder.comDate=(TextView) convertView.findViewById(R.id.com_date);
			holder.comType=(TextView) convertView.findViewById(R.id.com_type);
			convertView.setTag(holder);	
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Same thumbnail box as the other adapters: a third of the width less 20, by three
		// quarters of that; context must be an Activity for the casts.
		ViewManager.setReLayoutParams(holder.comImg, (DensityUtil.getWidth((Activity)context)-20)/3,  (DensityUtil.getWidth((Activity)context)-20)/3*3/4);
		finalBitmap.display(holder.comImg,"http://203.0.113.10/dt/"+ arrList.get(position).getThumbnail(), (DensityUtil.getWidth((Activity)context)-20)/3,  (DensityUtil.getWidth((Activity)context)-20)/3*3/4);
		// The current time is formatted to the minute as a string because the compare helpers take
		// strings.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");      
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间      
		String currentTime = formatter.format(curDate); 
		// Branches below read the helpers' results only as -1, 0 or 1: both -1 means upcoming,
		// start 0 or 1 with end -1 or 0 means running, and every other combination or value means
		// finished.
		int datastat=StringUtil.compare_date_stat(currentTime, StringUtil.formatDate2(arrList.get(position).getCreateTime()));
		int dataend=StringUtil.compare_date_end(currentTime, StringUtil.formatDate2(arrList.get(position).getFinishTime()));
		//预告中
		if (datastat==-1&&dataend==-1) {
			Log.e("dataend", dataend+"");
			Log.e("datastat", datastat+"");
			holder.comType.setText("预告中");
			holder.comType.setTextColor(Color.GREEN);
		}else if ((datastat==1||datastat==0)&&(dataend==-1||dataend==0)) {
			holder.comType.setText("比赛中");
			holder.comType.setTextColor(Color.GREEN);
		}else {
			holder.comType.setText("已结束");
			holder.comType.setTextColor(Color.RED);
		}
		
		
		// The date column shows the create time, not the finish time.
		holder.comDate.setText(StringUtil.formatDate2(arrList.get(position).getCreateTime()));
		holder.comName.setText(arrList.get(position).getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Status is recomputed at tap time and not read from the label, so a row left on
				// screen opens the right page after its state has changed.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");      
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间      
				String currentTime = formatter.format(curDate); 
				int datastat=StringUtil.compare_date_stat(currentTime, StringUtil.formatDate2(arrList.get(position).getCreateTime()));
				int dataend=StringUtil.compare_date_end(currentTime, StringUtil.formatDate2(arrList.get(position).getFinishTime()));
				//预告中
				if (datastat==-1&&dataend==-1) {
					Intent intent = new Intent(context, CompetitionTypeSoon.class);
					intent.putExtra("level",arrList.get(position));
					context.startActivity(intent);
				}else if ((datastat==1||datastat==0)&&(dataend==-1||dataend==0)) {
					//比赛中
					Intent intent = new Intent(context, CompetitionTypeStart.class);
					// jumpType tells the shared CompetitionTypeStart screen whether the
					// competition is running ("0") or finished ("1").
					intent.putExtra("jumpType", "0");
					intent.putExtra("level", arrList.get(position));
					context.startActivity(intent);
				}else {
					//已结束
					Intent intent = new Intent(context, CompetitionTypeStart.class);
					intent.putExtra("jumpType", "1");
					intent.putExtra("level", arrList.get(position));
					context.startActivity(intent);
					
				}
			
			}
		});

		
		return convertView;
	}
	
	/**
	 * Cached views for one competition row, so a recycled row skips findViewById.
	 */
	class ViewHolder{
		ImageView comImg;
		TextView comName;
		TextView comDate;
		TextView comType;
	}

}
