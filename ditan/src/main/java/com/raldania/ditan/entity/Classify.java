/*
 * One goods category with id, name, icon and nested subcategories of the same type, so a tree of
 * any depth maps onto it. subType has no setter and stays null when absent from the data.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;
import java.util.ArrayList;

// 商品分类，subType为子分类
public class Classify implements Serializable {
	private String id;
	private String name;
	private String icon;
	private ArrayList<Classify> subType;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public ArrayList<Classify> getSubType() {
		return subType;
	}
}
