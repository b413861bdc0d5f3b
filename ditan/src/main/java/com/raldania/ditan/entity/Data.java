/*
 * Holds the about-us text and an image path, both read-only strings filled from the parsed reply.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;

// 关于我们（aboutUs的data）
public class Data implements Serializable {
	private String content;
	private String image;

	public String getContent() {
		return content;
	}
	public String getImage() {
		return image;
	}
}
