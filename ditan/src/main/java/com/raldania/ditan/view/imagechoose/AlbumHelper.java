/*
 * Scans the device's images through MediaStore and groups them into ImageBucket albums, cached in
 * a lazily created singleton. init must run first, because both queries use the ContentResolver it
 * stores. getImagesBucketList rebuilds only when asked to or on first use, resets every cached
 * item's selection flag, and returns a fresh outer list over the shared bucket objects. Each
 * item's thumbnail path comes from a separate thumbnail query keyed by image id and falls back to
 * the full image path.
 */
package com.raldania.ditan.view.imagechoose;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册助手（单例）：从MediaStore读出全部图片，按相册(BUCKET_ID)分组
 * 每个相册至少有一张图片；没有图片时返回空列表
 */
public class AlbumHelper {
	private static AlbumHelper instance;

	private ContentResolver cr;
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	public boolean hasBuildImagesBucketList = false;
	public int totalNum = 0;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getApplicationContext().getContentResolver();
	}

	/**
	 * refresh为true或尚未建立时重新扫描；每次返回新的ArrayList（相册对象共用），调用方可以add/sort
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// 选中状态以FinalDb为准，清掉缓存里上次留下的标记
		for (ImageBucket bucket : buckets) {
			for (ImageItem item : bucket.imageList) {
				item.isSelected = false;
			}
		}
		// Callers may add to or sort this list without touching the cache. The buckets and items
		// inside are shared, so changes to them are seen by the next caller.
		return new ArrayList<ImageBucket>(buckets);
	}

	private void buildImagesBucketList() {
		HashMap<String, String> thumbnails = getThumbnails();
		// A LinkedHashMap keeps the albums in the order their first image came from the cursor.
		LinkedHashMap<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		int total = 0;
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				String id = cur.getString(0);
				String path = cur.getString(1);
				String bucketId = cur.getString(2);
				// Rows without an id or path are skipped. A bucket is only created for a kept row,
				// so every bucket has at least one item and count equals the list size.
				if (id == null || path == null) continue;
				ImageBucket bucket = map.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					map.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = id;
				item.imagePath = path;
				// Images with no thumbnail row show the full picture as their thumbnail.
				item.thumbnailPath = thumbnails.containsKey(id) ? thumbnails.get(id) : path;
				bucket.imageList.add(item);
				bucket.count++;
				total++;
			}
			cur.close();
		}
		// Replaces the cached list wholesale. totalNum counts only the images actually added.
		buckets = new ArrayList<ImageBucket>(map.values());
		totalNum = total;
		hasBuildImagesBucketList = true;
	}

	// image_id -> 缩略图路径
	private HashMap<String, String> getThumbnails() {
		HashMap<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				// Thumbnails without a path are ignored. When several rows share an image id, the
				// last one read wins.
				if (cur.getString(1) != null) thumbnails.put(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}
		return thumbnails;
	}
}
