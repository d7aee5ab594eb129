/*
 * Holds one order as String fields for the address parts, contact, ids, status values and total
 * fee, plus a list of Order2 line items. Only goods_list, order_status and total_fee have getters;
 * every field has a setter. Status and fee values are kept as text, so any comparison or sum needs
 * parsing by the caller.
 */
package com.fenrevio.agricultural.entity;

import java.util.ArrayList;

public class Order {
	public String address;
	public String city;
	public String consignee;
	public String district;
	/**
	 * goods_list is null until setGoods_list runs. getGoods_list returns that same list object, so
	 * changes made through it show up in this order.
	 */
	public ArrayList<Order2> goods_list;
	public String mobile;
	public String order_id;
	public String order_sn;
	public String order_status;
	public String order_time;
	public String province;
	public String shipping_status;
	/**
	 * total_fee is text, so summing Order2 subtotals against it needs both values parsed first.
	 */
	public String total_fee;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public ArrayList<Order2> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(ArrayList<Order2> goods_list) {
		this.goods_list = goods_list;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setShipping_status(String shipping_status) {
		this.shipping_status = shipping_status;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
}
