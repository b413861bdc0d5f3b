/*
 * One goods review: reviewer nickname and image, text, star rating and creation time. All are
 * read-only strings, so stars holds text rather than a number.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;

// 商品评论（commentGoodList的data），stars为星级
public class Comments implements Serializable {
	private String nickName;
	private String image;
	private String content;
	private String stars;
	private String createTime;

	public String getNickName() {
		return nickName;
	}
	public String getImage() {
		return image;
	}
	public String getContent() {
		return content;
	}
	public String getStars() {
		return stars;
	}
	public String getCreateTime() {
		return createTime;
	}
}
