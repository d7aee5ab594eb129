/*
 * Holds one coupon offered at checkout: its id, serial number, type and amount, all as strings.
 */
package com.fenrevio.agricultural.entity;

public class CheckCoupon {
	/**
	 * Amount is text; parse it before adding it to any total.
	 */
	public String amount;
	public String coupon_id;
	public String coupon_sn;
	public String coupon_type;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getCoupon_sn() {
		return coupon_sn;
	}

	public void setCoupon_sn(String coupon_sn) {
		this.coupon_sn = coupon_sn;
	}

	public String getCoupon_type() {
		return coupon_type;
	}

	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}
}
