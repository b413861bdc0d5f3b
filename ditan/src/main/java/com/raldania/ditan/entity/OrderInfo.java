/*
 * Holds one shop's part of an order being confirmed: shop name, free, freight and total price as
 * strings, plus that shop's goods. Only getters exist, so the fields are filled reflectively, as
 * Gson does elsewhere here.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;
import java.util.ArrayList;

// 确认订单中的店铺订单（generate的orderData）
public class OrderInfo implements Serializable {
	private String shopName;
	private String free;
	private String frightPrice;
	private String totalPrice;
	private ArrayList<GoodsInfo> goodsInfo;

	public String getShopName() {
		return shopName;
	}
	public String getFree() {
		return free;
	}
	public String getFrightPrice() {
		return frightPrice;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public ArrayList<GoodsInfo> getGoodsInfo() {
		return goodsInfo;
	}
}
