/*
 * Holds three strings for one order row: shop name, amount and the shop_huodong text. The amount
 * is text, not a number, so nothing here formats or sums it.
 */
package com.raldania.ditan.entity;

public class PerCenterMyOrdersEntity {   //首页已购买列表的条目
	private String shop_name;
	private String  shoping_monye;
	private String shop_huodong;
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getShoping_monye() {
		return shoping_monye;
	}
	public void setShoping_monye(String shoping_monye) {
		this.shoping_monye = shoping_monye;
	}
	public String getShop_huodong() {
		return shop_huodong;
	}
	public void setShop_huodong(String shop_huodong) {
		this.shop_huodong = shop_huodong;
	}
	

}
