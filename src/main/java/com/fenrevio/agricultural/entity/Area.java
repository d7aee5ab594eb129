/*
 * Holds a region's name and id as public strings with plain accessors.
 */
package com.fenrevio.agricultural.entity;

public class Area {
	public String name;
	public String id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
