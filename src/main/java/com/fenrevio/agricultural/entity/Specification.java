/*
 * Pairs a name with a list of Attrs. list is null until setList runs, and getList returns that
 * same list.
 */
package com.fenrevio.agricultural.entity;

import java.util.ArrayList;

public class Specification {
	public ArrayList<Attrs> list;
	public String name;

	public ArrayList<Attrs> getList() {
		return list;
	}

	public void setList(ArrayList<Attrs> list) {
		this.list = list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
