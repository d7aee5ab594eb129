/*
 * Holds one shipping method's id, name and fee, all as strings with plain accessors.
 */
package com.fenrevio.agricultural.entity;

public class CheckShipping {
	/**
	 * The fee is text, so it must be parsed before it is added to any total.
	 */
	public String shipping_fee;
	public String shipping_id;
	public String shipping_name;

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public String getShipping_id() {
		return shipping_id;
	}

	public void setShipping_id(String shipping_id) {
		this.shipping_id = shipping_id;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}
}
