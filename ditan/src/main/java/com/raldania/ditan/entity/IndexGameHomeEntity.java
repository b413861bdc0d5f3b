/*
 * Holds one game entry (image, name, integral, url) as read-only strings, and is Serializable so
 * it can be put in an Intent or Bundle.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;

// 游戏列表（gamePage的data）
public class IndexGameHomeEntity implements Serializable {
	private String image;
	private String name;
	private String integral;
	private String url;

	public String getImage() {
		return image;
	}
	public String getName() {
		return name;
	}
	public String getIntegral() {
		return integral;
	}
	public String getUrl() {
		return url;
	}
}
