/*
 * Holds a sub-category's id and name. It is Serializable, so it can travel inside an Intent or
 * Bundle.
 */
package com.fenrevio.agricultural.entity;

import java.io.Serializable;

public class Category implements Serializable {
	/**
	 * A fixed version id lets stored forms read back while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
