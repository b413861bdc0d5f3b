/*
 * One competition work, decoded by findWork from each group's data list. id and userId are the
 * keys findWork matches on. isRead "1" makes WorkViews show the like and share counts, which are
 * strings put straight into text views.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;

// 比赛作品（opusList的data[i].data），rank为"-"表示无名次
public class CompetitonTypeStartEntity implements Serializable {
	private String id;
	private String userId;
	private String image;
	private String title;
	private String nickName;
	private String isRead;
	private String shareCount;
	private String praiseCount;
	private String rank;

	public String getId() {
		return id;
	}
	public String getUserId() {
		return userId;
	}
	public String getImage() {
		return image;
	}
	public String getTitle() {
		return title;
	}
	public String getNickName() {
		return nickName;
	}
	public String getIsRead() {
		return isRead;
	}
	public String getShareCount() {
		return shareCount;
	}
	public String getPraiseCount() {
		return praiseCount;
	}
	public String getRank() {
		return rank;
	}
}
