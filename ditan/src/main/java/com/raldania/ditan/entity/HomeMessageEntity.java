/*
 * Holds one news item from the index reply's newsData list, with every field kept as a string.
 * Gson fills it when the parsed map is turned back into JSON and read as this type, and it is
 * Serializable so a screen can pass it whole as an Intent extra. imageList carries comma-separated
 * image paths that match the img tags in content, in order.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;

// 首页资讯（index的newsData）
public class HomeMessageEntity implements Serializable {
	private String id;
	private String cId;
	private String title;
	private String content;
	private String thumbnail;
	private String createTime;
	private String praiseCount;
	private String shareCount;
	private String isRead;
	private String isPraise;
	private String isCollect;
	private String imageList;

	public String getId() {
		return id;
	}
	public String getcId() {
		return cId;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getPraiseCount() {
		return praiseCount;
	}
	public String getShareCount() {
		return shareCount;
	}
	public String getIsRead() {
		return isRead;
	}
	public String getIsPraise() {
		return isPraise;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public String getImageList() {
		return imageList;
	}
}
