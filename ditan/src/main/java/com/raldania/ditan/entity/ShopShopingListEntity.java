/*
 * Holds one shopping list item: an int image value and strings for name, current money, the
 * earlier money and points. Prices stay as text, and nothing here compares or parses the two
 * amounts.
 */
package com.raldania.ditan.entity;

public class ShopShopingListEntity { //购物商品列表图片文字
	private int iv_shoping_img;
	private String tv_shoping_name;
	private String tv_shoping_money;
	private String tv_shoping_befor_money;
	/**
	 * Points are text as well, not an int.
	 */
	private String tv_point;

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

	public String getTv_shoping_befor_money() {
		return tv_shoping_befor_money;
	}

	public void setTv_shoping_befor_money(String tv_shoping_befor_money) {
		this.tv_shoping_befor_money = tv_shoping_befor_money;
	}

	public String getTv_point() {
		return tv_point;
	}

	public void setTv_point(String tv_point) {
		this.tv_point = tv_point;
	}

}
