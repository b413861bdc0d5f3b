/*
 * Holds one favourites list entry: an int image value plus name and date strings. The date is kept
 * as text, so its format is whatever the caller sets.
 */
package com.raldania.ditan.entity;

public class PerCenterMyFavMsgEntity {   //我的收藏里的各列表条目
private int  fav_message_img;
private String  fav_message_name;
private String fav_message_date;
public int getFav_message_img() {
	return fav_message_img;
}
public void setFav_message_img(int fav_message_img) {
	this.fav_message_img = fav_message_img;
}
public String getFav_message_name() {
	return fav_message_name;
}
public void setFav_message_name(String fav_message_name) {
	this.fav_message_name = fav_message_name;
}
public String getFav_message_date() {
	return fav_message_date;
}
public void setFav_message_date(String fav_message_date) {
	this.fav_message_date = fav_message_date;
}

}
