/*
 * Holds one coupon: id, serial number, type, amount, seller id and name, use_goods, start time,
 * end time and status, all stored as strings. The end time uses the field and accessors named
 * end_tiem. No value is checked or converted here, so comparing times or adding amounts needs
 * parsing first.
 */
package com.fenrevio.agricultural.entity;

public class Coupon {
	public String amount;
	public String coupons_type;
	public String end_tiem;
	public String id;
	public String seller_id;
	public String start_time;
	public String use_goods;
	public String coupon_sn;
	public String seller_name;
	/**
	 * Status is kept as given; nothing here maps its values to meanings.
	 */
	public String status;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCoupons_type() {
		return coupons_type;
	}

	public void setCoupons_type(String coupons_type) {
		this.coupons_type = coupons_type;
	}

	public String getEnd_tiem() {
		return end_tiem;
	}

	public void setEnd_tiem(String end_tiem) {
		this.end_tiem = end_tiem;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getUse_goods() {
		return use_goods;
	}

	public void setUse_goods(String use_goods) {
		this.use_goods = use_goods;
	}

	public String getCoupon_sn() {
		return coupon_sn;
	}

	public void setCoupon_sn(String coupon_sn) {
		this.coupon_sn = coupon_sn;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
