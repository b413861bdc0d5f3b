/*
 * An image record whose natural order puts the id "camera" first, then numeric ids in descending
 * numeric order, then every other id. compareTo ranks both ids, and only when both are numeric
 * does it compare their values. For example, camera, "10", "9", "abc" sort in that order, and two
 * non-numeric ids compare as equal.
 */
package com.raldania.ditan.view.imagechoose;

import java.io.Serializable;

// 图片实体（FinalDb表，id为主键）；按imageId降序（新图在前），"camera"排最前
public class ImageItem implements Serializable, Comparable<ImageItem> {
	private int id;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;

	public ImageItem() {
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImageId() {
		return imageId;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public String getImagePath() {
		return imagePath;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public int compareTo(ImageItem another) {
		int r = rank(another.imageId) - rank(imageId);
		// Falls through only when both ids are numeric; any rank difference, or two non-numeric or
		// two camera ids, is decided by r alone.
		if (r != 0 || rank(imageId) != 1) {
			return r;
		}
		// Parsed as long, so "10" sorts ahead of "9", which string order would reverse.
		long a = Long.parseLong(imageId), b = Long.parseLong(another.imageId);
		return a == b ? 0 : (a > b ? -1 : 1);
	}

	// 2:camera，1:数字id，0:其他
	private static int rank(String imageId) {
		if ("camera".equals(imageId)) {
			return 2;
		}
		try {
			Long.parseLong(imageId);
			return 1;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
