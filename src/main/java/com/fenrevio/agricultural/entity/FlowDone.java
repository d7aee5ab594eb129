/*
 * Holds an order's id, serial number, amount, subject and type, all as strings with plain
 * accessors.
 */
package com.fenrevio.agricultural.entity;

public class FlowDone {
	/**
	 * The amount is text, so it must be parsed before any arithmetic.
	 */
	public String order_amount;
	public String order_id;
	public String order_sn;
	public String subject;
	public String type;

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
