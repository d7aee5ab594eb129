/*
 * Holds three account values as strings together with a list of AccountDesc change entries. Fields
 * are public and also have plain getters and setters, so either route fills them; desc stays null
 * until set.
 */
package com.fenrevio.agricultural.entity;

import java.util.ArrayList;

public class Account {
	public String user_money;
	public String user_number;
	public String user_left;
	public ArrayList<AccountDesc> desc;

	public String getUser_money() {
		return user_money;
	}

	public void setUser_money(String user_money) {
		this.user_money = user_money;
	}

	public String getUser_number() {
		return user_number;
	}

	public void setUser_number(String user_number) {
		this.user_number = user_number;
	}

	public String getUser_left() {
		return user_left;
	}

	public void setUser_left(String user_left) {
		this.user_left = user_left;
	}

	public ArrayList<AccountDesc> getDesc() {
		return desc;
	}

	public void setDesc(ArrayList<AccountDesc> desc) {
		this.desc = desc;
	}
}
