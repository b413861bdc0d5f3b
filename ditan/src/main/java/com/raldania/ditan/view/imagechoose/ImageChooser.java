/*
 * Lets the user pick up to nine images from the device's albums and shows the pick count as
 * "预览(n)", where n is the number of ImageItem rows in FinalDb. init reads the screen size, builds
 * the album list through loadAlbum, then wires a three-column grid showing the first bucket and a
 * hidden album-list overlay. Tapping the album title fades the overlay in and detaches the title's
 * listener until hiddenAlbumFrameLayout restores it, and choosing an album swaps the grid's
 * bucket. The complete button, and back while the overlay is gone, finish with RESULT_OK.
 */
package com.raldania.ditan.view.imagechoose;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.utils.Log;
import com.raldania.ditan.R;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.SubActivity;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选图片
 */
public class ImageChooser extends SubActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private int screenWidth;
	private int screenHeight;
	private int  imageWidth;
	private int  imageHeight;

	private FinalBitmap finalBitmap;
	private FinalDb finalDb;
	private int selectedCount;

	private GridView imageGrid;
	private ImageAdapter imageAdapter;

	private TextView albumTxt;
	private TextView previewTxt;
	
	private TextView tv_complete;

	private List<ImageBucket> buckets;
	private FrameLayout albumFrameLayout;
	private ListView albumList;
	private AlbumAdapter albumAdapter;

	private ImageItem cameraItem;

	private Uri cameraUri;

	private AlbumHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_chooser_layout);
		init();
	}

	@Override
	public void init() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		this.screenWidth  = metric.widthPixels;
		this.screenHeight = metric.heightPixels;

		// Screen width minus 4 pixels is split into three square cells with integer division; for
		// example, a 1080-pixel screen gives (1080 - 4) / 3 = 358.
		this.imageWidth  = (screenWidth - 4) / 3;
		this.imageHeight = imageWidth;
		
		finalDb = MyApplication.getInstance().getFinalDb();
		finalBitmap = MyApplication.getInstance().getFinalBitmap();
                finalBitmap.configRecycleImmediately(true);

		// loadAlbum must run before either adapter is built because both read buckets, and it
		// always appends the "所有图片" bucket, so buckets.get(0) has an entry.
		loadAlbum();
		
		imageGrid = (GridView) findViewById(R.id.imageGrid);
		imageGrid.setColumnWidth(this.imageWidth);
		// The grid starts on whichever bucket sorts first in loadAlbum, not necessarily the merged
		// one.
		imageAdapter = new ImageAdapter(this, buckets.get(0), finalBitmap, finalDb, this.imageWidth, this.imageHeight);
		imageGrid.setAdapter(imageAdapter);

		//完成按钮
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		tv_complete.setOnClickListener(this);
		
		//顶部相册名按钮
		albumTxt = (TextView) findViewById(R.id.albumTxt);
		albumTxt.setText(buckets.get(0).bucketName);
		albumTxt.setOnClickListener(this);

		previewTxt = (TextView) findViewById(R.id.previewTxt);
		// Rows already in FinalDb from an earlier visit count toward the nine-image limit.
		selectedCount = finalDb.findAll(ImageItem.class).size();
		previewTxt.setText("预览("+selectedCount+")");
		previewTxt.setOnClickListener(this);

		albumList        = (ListView) findViewById(R.id.albumList);
		// A cache colour hint of 0 is transparent, so the list keeps its own background while
		// scrolling.
		albumList.setCacheColorHint(0);
		albumAdapter     = new AlbumAdapter(this, buckets);
		albumList.setAdapter(albumAdapter);
		albumFrameLayout = (FrameLayout) findViewById(R.id.albumFrameLayout);

		imageGrid.setOnItemClickListener(this);
		albumList.setOnItemClickListener(this);
	}
	
	/**
	 * Reuses the helper's built bucket list when it has one, otherwise asks for a rebuild by
	 * passing true. It then drops a leading "camera" item from each bucket and merges all images
	 * into a "所有图片" bucket counted by helper.totalNum, which is appended before sorting.
	 */
	private void loadAlbum(){
		helper  = AlbumHelper.getHelper();
		helper.init(this);
		// onActivityResult clears this flag to force a fresh scan after a capture.
		if (helper.hasBuildImagesBucketList) {
                    buckets = helper.getImagesBucketList(false);
                } else {
                    buckets = helper.getImagesBucketList(true);
                }
		ImageBucket bucket = new ImageBucket();
		bucket.bucketName  = "所有图片";
		bucket.count       = helper.totalNum;
		bucket.imageList   = new ArrayList<ImageItem>();
		for (int i = 0; i < buckets.size(); i++) {
			ImageBucket b  = buckets.get(i);
			// Only the first item of each bucket is checked for the "camera" id, so the merged
			// bucket holds images only.
			if (b.imageList.get(0).imageId.equals("camera")) {
				b.imageList.remove(0);
				
			}
			bucket.imageList.addAll(b.imageList);
		}
		buckets.add(bucket);
		Collections.sort(buckets);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.albumTxt:
			Animation aniFadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
			albumFrameLayout.setVisibility(View.VISIBLE);
			albumFrameLayout.startAnimation(aniFadeIn);
			// Clearing the listener stops a second fade-in while the overlay is showing;
			// hiddenAlbumFrameLayout reattaches it.
			v.setOnClickListener(null);
			break;
		case R.id.previewTxt:
			Intent intent = new Intent(this, ImagePreview.class);
			startActivity(intent);
			break;
		case R.id.tv_complete:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes a visible album overlay; only when the overlay is GONE does it finish
		// with RESULT_OK, and INVISIBLE falls to default.
		switch (albumFrameLayout.getVisibility()) {
		case View.VISIBLE:
			hiddenAlbumFrameLayout();
			break;
		case View.GONE:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
	
	private void hiddenAlbumFrameLayout() {
		Animation aniFadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		albumFrameLayout.startAnimation(aniFadeOut);
		albumFrameLayout.setVisibility(View.GONE);
		albumTxt.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid and the album list share this listener and are told apart by the parent's id.
		switch (parent.getId()) {
		case R.id.imageGrid:
			ImageItem imageItem = (ImageItem) imageAdapter.getItem(position);
			if (imageItem.imageId.equals("camera")) {
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				// The inserted MediaStore row is kept in cameraUri so a capture that does not
				// return OK can delete it; request code 0 matches the check in onActivityResult.
				cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
				startActivityForResult(intent, 0);
				Toast.makeText(getApplicationContext(), "点击", Toast.LENGTH_SHORT).show();
			} else {
				// The count is re-read from FinalDb before every toggle.
				selectedCount  = finalDb.findAll(ImageItem.class).size();
				// Deselecting is always allowed, but selecting is allowed only below nine; with 9
				// stored, a tenth tap shows the limit toast and the count stays 9.
				if (imageItem.isSelected) {// true 选中状态
					imageAdapter.setSelect(position, view);
					selectedCount--;
				} else if (selectedCount < 9) {
					imageAdapter.setSelect(position, view);
					selectedCount++;
				} else {
					Toast.makeText(this, "选择图片最多不超过9张", Toast.LENGTH_SHORT).show();
				}
				previewTxt.setText("预览("+selectedCount+")");
			}
			break;
		case R.id.albumList:
			// The position indexes buckets directly, the same list given to albumAdapter.
			ImageBucket selectedBucket = buckets.get(position);
			imageAdapter.setImageBucket(selectedBucket);
			albumTxt.setText(selectedBucket.bucketName);
			hiddenAlbumFrameLayout();
			break;
		default:
			break;
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the albums are rescanned and the grid, list and title reset to the first
        // bucket; the returned media's path and size are then read and logged. Any other result
        // deletes the row inserted before capture.
        if (requestCode == 0 && resultCode == RESULT_OK) {
        helper.hasBuildImagesBucketList = false;
        loadAlbum();
        imageAdapter.setImageBucket(buckets.get(0));
        albumAdapter.notifyDataSetChanged();
        albumTxt.setText(buckets.get(0).bucketName);

        Uri videoUri = data.getData();
        Cursor cursor = this.managedQuery(videoUri, null, null, null, null);
        cursor.moveToFirst();
        cursor.getCount();
        String recordedVideoFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
        int recordedVideoFileSize = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE));

        Log.i("videoFilePath", recordedVideoFilePath);
        Log.i("videoSize", "" + recordedVideoFileSize);
        } else {
            getContentResolver().delete(cameraUri, null, null);
        }
        
    }
}
