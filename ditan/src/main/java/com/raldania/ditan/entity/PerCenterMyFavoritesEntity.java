/*
 * Pairs an int image value with a name string for one favourites entry; the accessors store and
 * return both unchanged.
 */
package com.raldania.ditan.entity;

public class PerCenterMyFavoritesEntity {  //首页收藏列表图片与收藏名
private int  favorites_img;
private String favorites_name;
public String getFavorites_name() {
	return favorites_name;
}

public void setFavorites_name(String favorites_name) {
	this.favorites_name = favorites_name;
}

public int getFavorites_img() {
	return favorites_img;
}

public void setFavorites_img(int favorites_img) {
	this.favorites_img = favorites_img;
}



}
