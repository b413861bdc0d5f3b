/*
 * Holds one game athletics item: an int for its image and strings for name, data and type. The
 * accessors only store and return the values, so callers decide the format of each string and a
 * null passes through unchanged.
 */
package com.raldania.ditan.entity;

public class IndexGameAthleticsEntity {

	/**
	 * This is an int, unlike the three string fields.
	 */
	private int iv_game_athletics_img;
	private String tv_game_athletics_name;
	private String tv_game_athletics_data;
	private String tv_game_athletics_type;

	public int getIv_game_athletics_img() {
		return iv_game_athletics_img;
	}

	public void setIv_game_athletics_img(int iv_game_athletics_img) {
		this.iv_game_athletics_img = iv_game_athletics_img;
	}

	public String getTv_game_athletics_name() {
		return tv_game_athletics_name;
	}

	public void setTv_game_athletics_name(String tv_game_athletics_name) {
		this.tv_game_athletics_name = tv_game_athletics_name;
	}

	public String getTv_game_athletics_data() {
		return tv_game_athletics_data;
	}

	public void setTv_game_athletics_data(String tv_game_athletics_data) {
		this.tv_game_athletics_data = tv_game_athletics_data;
	}

	public String getTv_game_athletics_type() {
		return tv_game_athletics_type;
	}

	public void setTv_game_athletics_type(String tv_game_athletics_type) {
		this.tv_game_athletics_type = tv_game_athletics_type;
	}

}
