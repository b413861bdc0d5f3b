/*
 * Holds one purchased item: an int image value and strings for name, unit price, quantity, date
 * and total, each stored and returned as set.
 */
package com.raldania.ditan.entity;

public class PerCenterMyOrdersShopingEntity {
	private int buy_shoping_img;
	private String buy_shoping_name;
	private String buy_shoping_money;  //单价
	private String buy_shoping_num;  // 数量
	private String buy_shoping_time;  //日期
	/**
	 * Nothing here computes the total from unit price and quantity, so it matches them only if the
	 * caller sets it to match.
	 */
	private String buy_shoping_allmoney;  //总价
	
	
	public int getBuy_shoping_img() {
		return buy_shoping_img;
	}
	public void setBuy_shoping_img(int buy_shoping_img) {
		this.buy_shoping_img = buy_shoping_img;
	}
	public String getBuy_shoping_name() {
		return buy_shoping_name;
	}
	public void setBuy_shoping_name(String buy_shoping_name) {
		this.buy_shoping_name = buy_shoping_name;
	}
	public String getBuy_shoping_money() {
		return buy_shoping_money;
	}
	public void setBuy_shoping_money(String buy_shoping_money) {
		this.buy_shoping_money = buy_shoping_money;
	}
	public String getBuy_shoping_num() {
		return buy_shoping_num;
	}
	public void setBuy_shoping_num(String buy_shoping_num) {
		this.buy_shoping_num = buy_shoping_num;
	}
	public String getBuy_shoping_time() {
		return buy_shoping_time;
	}
	public void setBuy_shoping_time(String buy_shoping_time) {
		this.buy_shoping_time = buy_shoping_time;
	}
	public String getBuy_shoping_allmoney() {
		return buy_shoping_allmoney;
	}
	public void setBuy_shoping_allmoney(String buy_shoping_allmoney) {
		this.buy_shoping_allmoney = buy_shoping_allmoney;
	}


}
