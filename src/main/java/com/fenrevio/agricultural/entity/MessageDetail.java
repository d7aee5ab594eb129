/*
 * A plain holder of three String fields, each with a getter and setter. amount stays text, so a
 * caller must parse it before doing any arithmetic with it.
 */
package com.fenrevio.agricultural.entity;

public class MessageDetail {
	public String add_time;
	public String amount;
	public String user_note;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getUser_note() {
		return user_note;
	}

	public void setUser_note(String user_note) {
		this.user_note = user_note;
	}
}
