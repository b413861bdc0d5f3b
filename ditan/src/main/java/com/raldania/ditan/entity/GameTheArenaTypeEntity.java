/*
 * Holds one ranked user entry: an int for user_title_img plus a user name and a ranking text, each
 * set and read through plain accessors with no checks.
 */
package com.raldania.ditan.entity;

public class GameTheArenaTypeEntity {

	private int user_title_img;

	private String tv_user_name;
	private String tv_ranked;

	public int getUser_title_img() {
		return user_title_img;
	}

	public void setUser_title_img(int user_title_img) {
		this.user_title_img = user_title_img;
	}

	public String getTv_user_name() {
		return tv_user_name;
	}

	public void setTv_user_name(String tv_user_name) {
		this.tv_user_name = tv_user_name;
	}

	public String getTv_ranked() {
		return tv_ranked;
	}

	public void setTv_ranked(String tv_ranked) {
		this.tv_ranked = tv_ranked;
	}

}
