/*
 * Shows HomeMessageEntity items with an image, text, date and a checkbox each, and tapping a row
 * opens IndexMessageInfo with the entity and its id. Check states live in a static map keyed by
 * position that each new adapter replaces and fills with false, so getIsSelected always returns
 * the newest instance's map. Checking a box stores its position in the static positions field,
 * sets PerCenterMyFavorites.TYPE to "new" and shows that screen's delete icon; unchecking hides
 * the icon.
 */
package com.raldania.ditan.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.HomeMessageEntity;
import com.raldania.ditan.loginAndRegist.IndexMessageInfo;
import com.raldania.ditan.perCenter.PerCenterMyFavorites;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.ViewManager;
import com.dalvatra.FinalBitmap;

import java.util.HashMap;
import java.util.List;

public class NewAdapter extends BaseAdapter {
    private List<HomeMessageEntity> alllist;
    private Context context;
    private FinalBitmap finalBitmap;
    /**
     * Screen size read from the context's display metrics in the constructor, used to size each
     * thumbnail.
     */
    private int sCREEN_W,sCREEN_H;
    /**
     * Static, so every NewAdapter and any outside reader share one map.
     */
    public static HashMap<Integer, Boolean> isSelected;//用来记录
   //checkBox：是否被选状态
    //每个checkBox被点击的状态
    public static int positions;//所在的条目
    public static String cId;
    public NewAdapter(Context context, List<HomeMessageEntity> allDatas) {
        alllist = allDatas;
        this.context = context;
        finalBitmap = MyApplication.getInstance().getFinalBitmap();
        sCREEN_W = context.getResources().getDisplayMetrics().widthPixels;
        sCREEN_H = context.getResources().getDisplayMetrics().heightPixels;
        isSelected = new HashMap<Integer, Boolean>();
        // Must run after alllist is set, since getView unboxes the map value for every shown
        // position.
        initMap();
    }
    /**
     * Adds false for each index below the list size; call it again if the list grows, or get
     * returns null and the unboxing in getView throws.
     */
    public void initMap() {
        for (int i = 0; i < alllist.size(); i++) {
            getIsSelected().put(i, false);
        }
    }
    @Override
    public int getCount() {
        // Returns 0 for a null list.
        return alllist==null?0:alllist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the HomeMessageEntity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_favorites_message_item,null);
            holder.tv_message_name = (TextView) convertView.findViewById(R.id.tv_message_name);
            holder.tv_message_date = (TextView) convertView.findViewById(R.id.tv_message_date);
            holder.iv_message_img = (ImageView) convertView.findViewById(R.id.iv_message_img);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        // Set on every bind so a recycled row opens the entity at its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,IndexMessageInfo.class);
                   intent.putExtra("newsInfo",alllist.get(position));
                intent.putExtra("id",alllist.get(position).getId());
                Log.e("id", alllist.get(position).getId());
                Log.e("is",alllist.get(position).getIsCollect());
                Log.e("newsInfo",alllist.get(position)+"");
                context.startActivity(intent);
            }
        });
        // Same sizing as elsewhere: a third of the screen width less 20, height three quarters of
        // that; 1080 px gives 353 by 264.
        ViewManager.setReLayoutParams(holder.iv_message_img,(sCREEN_W-20)/3, (sCREEN_W-20)/3*3/4);
        finalBitmap.display(holder.iv_message_img, "http://203.0.113.1/dt/"+alllist.get(position).getThumbnail(),(sCREEN_W-20)/3, (sCREEN_W-20)/3*3/4);
        holder.tv_message_name.setText(alllist.get(position).getContent());
        holder.tv_message_date.setText(alllist.get(position).getCreateTime());
        // The listener is cleared before setChecked, so restoring the stored state fires neither
        // this row's listener nor the one left from the row's previous use.
        holder.cb.setOnCheckedChangeListener(null);
        // Restores this position's saved state; a missing key here throws during unboxing.
        holder.cb.setChecked(getIsSelected().get(position));
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Only set on check, so a later uncheck of another row leaves positions
                    // unchanged.
                    positions=position;
                    PerCenterMyFavorites.TYPE="new";
                    // PerCenterMyFavorites.iv_user_delete is a static view and must already exist
                    // when a box changes.
                    PerCenterMyFavorites.iv_user_delete.setVisibility(View.VISIBLE);
                }else{
                    PerCenterMyFavorites.iv_user_delete.setVisibility(View.GONE);
                }
                Log.e("Adapter","cid:"+alllist.get(position).getcId());
                Log.e("Adapter", "position:" + position);
                // Stored after the UI changes, keyed by position, so the state follows the item
                // position rather than the recycled view.
                isSelected.put(position,isChecked);
               }
        });
       return convertView;
    }
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        NewAdapter.isSelected = isSelected;
    }
    class ViewHolder{
        TextView tv_message_name,tv_message_date;
        ImageView iv_message_img;
        CheckBox cb;
    }
}
