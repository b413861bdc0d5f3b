/*
 * Holds one cart row: an int image value and strings for name, money and points. It only stores
 * what callers set, keeps no quantity and computes no totals.
 */
package com.raldania.ditan.entity;

public class ShopingCarContextEntity {
	private int iv_shoping_img;
	private String tv_shoping_name;
	private String tv_shoping_money;
	private String tv_shoping_point;

	public int getIv_shoping_img() {
		return iv_shoping_img;
	}

	public void setIv_shoping_img(int iv_shoping_img) {
		this.iv_shoping_img = iv_shoping_img;
	}

	public String getTv_shoping_name() {
		return tv_shoping_name;
	}

	public void setTv_shoping_name(String tv_shoping_name) {
		this.tv_shoping_name = tv_shoping_name;
	}

	public String getTv_shoping_money() {
		return tv_shoping_money;
	}

	public void setTv_shoping_money(String tv_shoping_money) {
		this.tv_shoping_money = tv_shoping_money;
	}

	public String getTv_shoping_point() {
		return tv_shoping_point;
	}

	public void setTv_shoping_point(String tv_shoping_point) {
		this.tv_shoping_point = tv_shoping_point;
	}

}
