/*
 * Groups the cart goods of one shop under its company name. Both fields are read-only and are null
 * when the parsed data lacks them.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;
import java.util.ArrayList;

// 购物车中一个店铺的商品（cartPage的data）
public class Cart implements Serializable {
	private String companyName;
	private ArrayList<GoodsInfo> goods;

	public String getCompanyName() {
		return companyName;
	}
	public ArrayList<GoodsInfo> getGoods() {
		return goods;
	}
}
