/*
 * Holds one shop from the shop page list: company name, user id, head image path and distance, all
 * kept as the strings the server sends.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;

// 店铺（shopPage的data）
public class ShopInfo implements Serializable {
	private String companyName;
	private String userId;
	private String headImage;
	private String distance;

	public String getCompanyName() {
		return companyName;
	}
	public String getUserId() {
		return userId;
	}
	public String getHeadImage() {
		return headImage;
	}
	public String getDistance() {
		return distance;
	}
}
