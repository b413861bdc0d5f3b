/*
 * Holds one prize: image, name, rank, count and price, all strings. A price with no value is the
 * string "0", so checks compare text, not numbers.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;

// 奖品（shopPrize的data），price为"0"表示无价格
public class PrizeInfo implements Serializable {
	private String image;
	private String name;
	private String rank;
	private String count;
	private String price;

	public String getImage() {
		return image;
	}
	public String getName() {
		return name;
	}
	public String getRank() {
		return rank;
	}
	public String getCount() {
		return count;
	}
	public String getPrice() {
		return price;
	}
}
