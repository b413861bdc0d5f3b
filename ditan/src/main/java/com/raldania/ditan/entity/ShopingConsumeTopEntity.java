/*
 * Holds one consumption ranking entry: an int image value, a user name and a ranking string. The
 * fields match GameTheArenaTypeEntity, except that the rank field is named tv_ranking.
 */
package com.raldania.ditan.entity;

public class ShopingConsumeTopEntity {
	private int user_title_img;
	private String tv_user_name;
	private String tv_ranking;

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

	public String getTv_ranking() {
		return tv_ranking;
	}

	public void setTv_ranking(String tv_ranking) {
		this.tv_ranking = tv_ranking;
	}

}
