/*
 * Holds one order from the user's order list: ids, state, shop name, timestamps, payment and
 * delivery details, totals and the ordered goods, all as strings with getters only. Its fields are
 * filled reflectively from the reply data, and being Serializable it can be passed whole in an
 * Intent extra.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;
import java.util.ArrayList;

// 我的订单（orderList的data）
public class OrderInfo2 implements Serializable {
	private String id; // 订单id（评价时的orderId）
	private String state; // 订单状态，同orderList的type："4"待评价
	private String companyName;
	private String free;
	private String createTime;
	private String finishTime;
	private String payType;
	private String sendType;
	private String totalFreight;
	private String totalPrice;
	private String deliveryAddress;
	private String deliveryName;
	private String deliveryTelephone;
	private String orderNumber;
	private String telephone;
	/**
	 * Each GoodsInfo here is one line of the order; if the reply has no goods key, a Gson-filled
	 * instance leaves this null rather than empty.
	 */
	private ArrayList<GoodsInfo> goods;

	public String getId() {
		return id;
	}
	public String getState() {
		return state;
	}
	public String getCompanyName() {
		return companyName;
	}
	public String getFree() {
		return free;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getFinishTime() {
		return finishTime;
	}
	public String getPayType() {
		return payType;
	}
	public String getSendType() {
		return sendType;
	}
	public String getTotalFreight() {
		return totalFreight;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public String getDeliveryAddress() {
		return deliveryAddress;
	}
	public String getDeliveryName() {
		return deliveryName;
	}
	public String getDeliveryTelephone() {
		return deliveryTelephone;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public String getTelephone() {
		return telephone;
	}
	public ArrayList<GoodsInfo> getGoods() {
		return goods;
	}
}
