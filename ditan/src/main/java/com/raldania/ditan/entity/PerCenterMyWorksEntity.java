/*
 * Holds one works entry: an int image value, an info string and a person string, each with a
 * getter and setter that neither checks nor converts it.
 */
package com.raldania.ditan.entity;

public class PerCenterMyWorksEntity {
	private int  fav_works_img;
	private String  fav_works_info;
	private String fav_works_persion;
	public int getFav_works_img() {
		return fav_works_img;
	}
	public void setFav_works_img(int fav_works_img) {
		this.fav_works_img = fav_works_img;
	}
	public String getFav_works_info() {
		return fav_works_info;
	}
	public void setFav_works_info(String fav_works_info) {
		this.fav_works_info = fav_works_info;
	}
	public String getFav_works_persion() {
		return fav_works_persion;
	}
	public void setFav_works_persion(String fav_works_persion) {
		this.fav_works_persion = fav_works_persion;
	}

	

}
