/*
 * Serializable pair of strings, a change description and its time, that Account keeps in its desc
 * list.
 */
package com.fenrevio.agricultural.entity;

import java.io.Serializable;

public class AccountDesc implements Serializable{
	/**
	 * Fixed value so serialized instances stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 508141935513544803L;
	public String change_desc;
	public String change_time;

	public String getChange_desc() {
		return change_desc;
	}

	public void setChange_desc(String change_desc) {
		this.change_desc = change_desc;
	}

	public String getChange_time() {
		return change_time;
	}

	public void setChange_time(String change_time) {
		this.change_time = change_time;
	}
}
