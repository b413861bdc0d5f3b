/*
 * Holds one person's ranking entry: avatar image, nickname and rank. Only rank has a setter, so
 * code can rewrite it after the entry is parsed.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;

// 排行记录中的个人信息
public class PersonRecordInfo implements Serializable {
	private String image;
	private String nickName;
	private String rank;

	public String getImage() {
		return image;
	}
	public String getNickName() {
		return nickName;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
}
