/*
 * Feeds a grid of one album's images, with a camera tile placed as the first item, and keeps each
 * image's check mark in step with the selections stored in the database. The constructor and
 * setImageBucket sort the bucket's own list in place and insert a marker item whose imageId is
 * camera, so the caller's bucket is changed. getView loads each picture through the bitmap loader
 * and marks it selected when its path matches a stored selection. setSelect toggles one item,
 * writes the change to the database and reloads the stored list.
 */
package com.raldania.ditan.view.imagechoose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalDb;

import java.io.File;
import java.util.Collections;
import java.util.List;

class ImageAdapter extends BaseAdapter {
    private Context context;
    private ImageBucket bucket;
    private LayoutInflater layoutInflater;
    private FinalBitmap finalBitmap;//finalBitmap加载
    private FinalDb finalDb;
    private List<ImageItem> selectedImages;
    /**
     * Cell size in pixels, applied to every image tile and passed to each display call.
     */
    private int imageWidth, imageHeight;

    //两种item类型：普通图片和相机
    private final int ITEM_IMAGE_CODE = 0;
    private final int ITEM_CAMERA_CODE = 1;
    private final int MAX_TYPE_COUNT = 2;
    public ImageAdapter(Context context, ImageBucket imageBucket,FinalBitmap finalBitmap,FinalDb finalDb, int imgWidth, int imgHeight) {
        this.context = context;
        this.bucket = imageBucket;
        imageWidth = imgWidth;
        imageHeight = imgHeight;
        layoutInflater = LayoutInflater.from(context);
        this.finalBitmap = finalBitmap;
        this.finalDb = finalDb;
        // Stored selections are read here and again by setSelect; getView matches against them.
        selectedImages = finalDb.findAll(ImageItem.class);//获取表中已经选中的图片
        // The list is sorted by ImageItem's natural order before the marker is added, so the
        // marker sits at index 0. The constructor adds it unconditionally, while setImageBucket
        // checks first.
        Collections.sort(imageBucket.imageList);//排序操作
        ImageItem imageItem = new ImageItem();
        imageItem.imageId = "camera";
        imageBucket.imageList.add(0, imageItem);//为照相预留item
    }

    /**
     * An empty bucket gets no camera item, so getCount returns 0 and the grid is empty. Otherwise
     * a marker is added only when index 0 is not already one.
     */
    public void setImageBucket(ImageBucket imageBucket) {
        this.bucket = imageBucket;
        Collections.sort(bucket.imageList);
        if (!imageBucket.imageList.isEmpty()) {//首项不是相机时补上相机item
            ImageItem imageItem = imageBucket.imageList.get(0);
            if (!imageItem.imageId.equals("camera")) {
                ImageItem cameraItem = new ImageItem();
                cameraItem.imageId = "camera";
                imageBucket.imageList.add(0, cameraItem);
            }
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return bucket.imageList.size();
    }

    public Object getItem(int position) {
        return bucket.imageList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Any item whose id equals camera gets the camera layout. The two codes 0 and 1 stay below
        // getViewTypeCount, as list recycling requires.
        return bucket.imageList.get(position).getImageId().equals("camera") ? ITEM_CAMERA_CODE : ITEM_IMAGE_CODE;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_TYPE_COUNT;
    }

    /**
     * 更新checkVIew
     * @param position
     * @param view
     */
    public void setSelect(int position, View view) {
        // Toggles from the in-memory flag that getView last set from the stored list. A selected
        // item is deleted by its imageId and an unselected one is saved, then the stored list is
        // re-read so that the next bind matches it. The view passed in must be the row that holds
        // checkView.
        ImageItem imageItem = bucket.imageList.get(position);
        boolean isSelect = imageItem.isSelected();
        ImageView checkView = (ImageView) view.findViewById(R.id.checkView);
        if (isSelect) {
            imageItem.setSelected(false);
            checkView.setImageResource(R.drawable.unselected);
            // 转义单引号，避免拼接出错误的SQL
            String imageId = String.valueOf(imageItem.imageId).replace("'", "''");
            finalDb.deleteByWhere(ImageItem.class, "imageId = '"+imageId+"'");
        }
        else {
            imageItem.setSelected(true);
            checkView.setImageResource(R.drawable.selected);
            finalDb.save(imageItem);
        }
        selectedImages = finalDb.findAll(ImageItem.class);
    }
    
    public View getView(int position, View convertView, ViewGroup parentView) {
        ViewHolder  holder = null;
        
        if (convertView == null) {
        	// Because the adapter reports view types, a recycled view always has the same type as
        	// position. The holder therefore has checkView only for image rows and textView only
        	// for the camera row.
        	switch (getItemViewType(position)) {
			case ITEM_IMAGE_CODE:
				convertView = layoutInflater.inflate(R.layout.image_layout, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
	            holder.checkView = (ImageView) convertView.findViewById(R.id.checkView);
				break;
			case ITEM_CAMERA_CODE:
				convertView = layoutInflater.inflate(R.layout.camera_layout, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
	            holder.textView = (TextView) convertView.findViewById(R.id.textView);
				break;

			default:
				break;
			}
        	
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageItem imageItem = bucket.imageList.get(position);

        //根据不同的类型操作相应的item类型
        switch (getItemViewType(position)) {
			case ITEM_IMAGE_CODE:
				ImageView imageView = holder.imageView;
				// The size is reset on each bind, so every image tile uses imageWidth by
				// imageHeight.
				imageView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
				// A null thumbnail path, or any exception while checking the file, falls back to
				// the full image path.
				if (imageItem.thumbnailPath != null) {
					try {
						File f = new File(imageItem.thumbnailPath);
						// A missing or empty thumbnail has length 0, so the full image loads
						// instead.
						if (f.length() == 0) {
						    finalBitmap.display(imageView, "file://" + imageItem.imagePath, imageWidth, imageHeight);
		                } else {
						    finalBitmap.display(imageView, "file://" + imageItem.thumbnailPath, imageWidth, imageHeight);
		                }
					} catch (Exception e) {
						finalBitmap.display(imageView, "file://" + imageItem.imagePath, imageWidth, imageHeight);
					}
		    	}
		        else {
		        	finalBitmap.display(imageView, "file://" + imageItem.imagePath, imageWidth, imageHeight);
		        }
				
				// The check icon and the flag are set from the stored selections on every bind.
				if (selectedImages!=null) {
					boolean isSelect = false;//是否选择变量，初始化为false
		            for(int i=0; i<selectedImages.size(); i++) {
		                if (imageItem.imagePath.equals(selectedImages.get(i).imagePath)) {
		                    isSelect = true;//此张图片已经被选中
		                    break;
		                }
		            }
		            if (isSelect) {//更新checkbox为选中状态
		            	imageItem.isSelected = true;
		                holder.checkView.setImageResource(R.drawable.selected);
		            }else {
		                imageItem.isSelected = false;
		                holder.checkView.setImageResource(R.drawable.unselected);
		            }
				}
				break;

			case ITEM_CAMERA_CODE://拍照图片
				// The camera tile sizes the whole row with AbsListView params, since that row is
				// the grid's direct child.
				convertView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageHeight));
				break;

			default:
				break;
		}
        
        return convertView;
    }
    
    class ViewHolder {
    	ImageView imageView,checkView;
    	TextView textView;
    }
}
