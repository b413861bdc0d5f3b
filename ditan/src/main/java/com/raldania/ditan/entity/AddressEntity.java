/*
 * Holds four string fields of an address record with plain getters and setters; nothing validates
 * or converts them, so each value, null included, is returned exactly as it was set.
 */
package com.raldania.ditan.entity;

public class AddressEntity {

	private String tv_address;
	private String tv_street;
	private String tv_per_info;
	private String tv_address_id;

	public String getTv_address() {
		return tv_address;
	}

	public void setTv_address(String tv_address) {
		this.tv_address = tv_address;
	}

	public String getTv_street() {
		return tv_street;
	}

	public void setTv_street(String tv_street) {
		this.tv_street = tv_street;
	}

	public String getTv_per_info() {
		return tv_per_info;
	}

	public void setTv_per_info(String tv_per_info) {
		this.tv_per_info = tv_per_info;
	}

	public String getTv_address_id() {
		return tv_address_id;
	}

	public void setTv_address_id(String tv_address_id) {
		this.tv_address_id = tv_address_id;
	}
 

}
