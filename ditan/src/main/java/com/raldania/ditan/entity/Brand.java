/*
 * Serializable holder for one string, data1, which is public and so can be set directly as well as
 * through the accessors.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;

public class Brand implements Serializable {
	public String data1 ;

	public String getData1() {
		return data1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}
	
	
}
