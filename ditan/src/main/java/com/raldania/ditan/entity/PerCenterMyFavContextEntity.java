/*
 * Holds three strings for a favourited shopping item: its info, money and deals money. No parsing
 * happens here, so the money values are only text.
 */
package com.raldania.ditan.entity;

//我的收藏点击收藏文字后内容文字
public class PerCenterMyFavContextEntity {
	private String shopingInfo;
	private String shopingMoney;
	private String shopingDealsMoney;
	public String getShopingInfo() {
		return shopingInfo;
	}
	public void setShopingInfo(String shopingInfo) {
		this.shopingInfo = shopingInfo;
	}
	public String getShopingMoney() {
		return shopingMoney;
	}
	public void setShopingMoney(String shopingMoney) {
		this.shopingMoney = shopingMoney;
	}
	public String getShopingDealsMoney() {
		return shopingDealsMoney;
	}
	public void setShopingDealsMoney(String shopingDealsMoney) {
		this.shopingDealsMoney = shopingDealsMoney;
	}

}
