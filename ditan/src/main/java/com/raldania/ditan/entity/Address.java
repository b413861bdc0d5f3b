/*
 * Holds one province, city or county row, filled through its setters. Only name and code have
 * getters; id appears only in toString, and the two parent codes cannot be read back.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;

// 省市县（本地SQLite，DBManager手动填充）
public class Address implements Serializable {
	private int id;
	private String name;
	private String code;
	private String provincecode;
	private String citycode;

	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}
	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}
	@Override
	public String toString() {
		return "Address [id=" + id + ", name=" + name + ", code=" + code + "]";
	}
}
