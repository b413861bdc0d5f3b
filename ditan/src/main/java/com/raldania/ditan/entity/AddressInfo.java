/*
 * Carries one delivery address: contact name, phone, province, city, area, detail line and the
 * default flag. With no setters, the fields can only be filled by reflection, as Gson does, and
 * fields absent from the JSON stay null.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;

// 收货地址（Gson或手动填充），isDefault为"1"/"0"
public class AddressInfo implements Serializable {
	private String id;
	private String name;
	private String telephone;
	private String province;
	private String city;
	private String area;
	private String address;
	private String isDefault;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getArea() {
		return area;
	}
	public String getAddress() {
		return address;
	}
	public String getIsDefault() {
		return isDefault;
	}
}
