/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.raldania.ditan.entity;

public class PerCenterMyFavShopingTitleEnt {   //我的收藏里的分类列表条目

}
