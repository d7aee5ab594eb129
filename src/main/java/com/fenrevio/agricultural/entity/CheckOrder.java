/*
 * Bundles the checkout data for one order: consignee, mobile, the province, city and district
 * names, the address, and four lists of CheckGoods, CheckCoupon, CheckPayment and CheckShipping
 * items. The lists are stored and returned as the same objects with no copy, so changing a
 * getter's result changes this order. mobile and province_name have setters only and are read
 * through their fields.
 */
package com.fenrevio.agricultural.entity;

import java.util.ArrayList;

public class CheckOrder {
	public String address;
	public String city_name;
	public String consignee;
	/**
	 * Stays null until set; nothing here creates an empty list, and the same holds for the other
	 * three lists.
	 */
	public ArrayList<CheckCoupon> coupon_list;
	public String district_name;
	public ArrayList<CheckGoods> goods_list;
	public ArrayList<CheckPayment> payment_list;
	public ArrayList<CheckShipping> shipping_list;
	public String mobile;
	public String province_name;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public ArrayList<CheckCoupon> getCoupon_list() {
		return coupon_list;
	}

	public void setCoupon_list(ArrayList<CheckCoupon> coupon_list) {
		this.coupon_list = coupon_list;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public ArrayList<CheckGoods> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(ArrayList<CheckGoods> goods_list) {
		this.goods_list = goods_list;
	}

	public ArrayList<CheckPayment> getPayment_list() {
		return payment_list;
	}

	public void setPayment_list(ArrayList<CheckPayment> payment_list) {
		this.payment_list = payment_list;
	}

	public ArrayList<CheckShipping> getShipping_list() {
		return shipping_list;
	}

	public void setShipping_list(ArrayList<CheckShipping> shipping_list) {
		this.shipping_list = shipping_list;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
}
