/*
 * Holds one payment method's id, name and fee, all as strings.
 */
package com.fenrevio.agricultural.entity;

public class CheckPayment {
	public String pay_id;
	/**
	 * The fee is text, so it must be parsed before it is added to an order total.
	 */
	public String pay_fee;
	public String pay_name;

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getPay_fee() {
		return pay_fee;
	}

	public void setPay_fee(String pay_fee) {
		this.pay_fee = pay_fee;
	}

	public String getPay_name() {
		return pay_name;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}
}
