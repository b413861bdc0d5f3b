/*
 * Models a product as one flat set of string fields, shared by cart entries (Cart.goods) and order
 * items. Any given reply fills only some of the fields, and the rest stay null. Prices, counts and
 * integral values are kept as text, so any arithmetic needs parsing first. Only count and buyCount
 * have setters, so they are the only fields that can be changed after parsing.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;

// 商品信息（Gson，字段名即JSON键）
public class GoodsInfo implements Serializable {
	private String id;
	private String goodsId;
	private String shopId;
	private String userId;
	private String cId;
	private String name;
	private String image;
	private String thumbnail;
	private String headImage;
	private String imageList;
	private String data1;
	private String data2;
	private String data3;
	/**
	 * The three prices are strings; a missing price is null, not zero.
	 */
	private String retailPrice;
	private String marketPrice;
	private String discountPrice;
	private String integral;
	private String integralPrice;
	private String payType;
	private String isCollected;
	private String count;
	private String buyCount;
	private String companyName;
	private String orderItemId; // 订单中的商品项id（orderList的goods）

	public String getId() {
		return id;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public String getShopId() {
		return shopId;
	}
	public String getUserId() {
		return userId;
	}
	public String getcId() {
		return cId;
	}
	public String getName() {
		return name;
	}
	public String getImage() {
		return image;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public String getHeadImage() {
		return headImage;
	}
	public String getImageList() {
		return imageList;
	}
	public String getData1() {
		return data1;
	}
	public String getData2() {
		return data2;
	}
	public String getData3() {
		return data3;
	}
	public String getRetailPrice() {
		return retailPrice;
	}
	public String getMarketPrice() {
		return marketPrice;
	}
	public String getDiscountPrice() {
		return discountPrice;
	}
	public String getIntegral() {
		return integral;
	}
	public String getIntegralPrice() {
		return integralPrice;
	}
	public String getPayType() {
		return payType;
	}
	public String getIsCollected() {
		return isCollected;
	}
	public String getCount() {
		return count;
	}
	/**
	 * Stored as given with no range check, so "0", a negative value or non-numeric text is
	 * accepted.
	 */
	public void setCount(String count) {
		this.count = count;
	}
	public String getBuyCount() {
		return buyCount;
	}
	/**
	 * Like count, this takes any string; the two quantities are kept separately.
	 */
	public void setBuyCount(String buyCount) {
		this.buyCount = buyCount;
	}
	public String getCompanyName() {
		return companyName;
	}
	public String getOrderItemId() {
		return orderItemId;
	}
}
