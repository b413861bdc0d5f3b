/*
 * Supplies one row per image bucket for an album list, showing the bucket name and its image count
 * in parentheses. The list is kept by reference, so changes to it show up after the owner calls
 * notifyDataSetChanged.
 */
package com.raldania.ditan.view.imagechoose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.dalvatra.FinalDb;

import java.util.List;

class AlbumAdapter extends BaseAdapter {
    private Context context;
    private List<ImageBucket> buckets;
    private LayoutInflater layoutInflater;
    private FinalDb finalDb;
 
    public AlbumAdapter(Context context, List<ImageBucket> imageBuckets) {
		this.context = context;
		this.buckets = imageBuckets;
		layoutInflater = LayoutInflater.from(context);
    }
    public int getCount() {
        return buckets.size();
    }
    public Object getItem(int position) {
        return buckets.get(position);
    }
    /**
     * The position doubles as the id, so ids follow list order rather than the bucket.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are inflated once and reused, and the ViewHolder kept as the tag avoids repeated view
     * lookups. Every call rebinds both texts, so a recycled row never shows the previous bucket.
     * Example: a bucket with count 12 shows (12).
     */
    public View getView(int position, View convertView, ViewGroup parentView) {
        ViewHolder holder;
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.album_layout, null);
            holder.albumName = (TextView) convertView.findViewById(R.id.albumTxt);
            holder.albumCount = (TextView) convertView.findViewById(R.id.countTxt);
            convertView.setTag(holder);
        }
        else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        ImageBucket bucket = buckets.get(position);
        holder.albumName.setText(bucket.bucketName);
        holder.albumCount.setText("(" + bucket.count + ")");
        return convertView;
    }
    class ViewHolder {
    	TextView albumName;
    	TextView albumCount;
    }
}
