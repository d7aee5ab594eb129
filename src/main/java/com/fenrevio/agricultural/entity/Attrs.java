/*
 * Holds one attribute option with an id, a label and a price, all strings.
 */
package com.fenrevio.agricultural.entity;

public class Attrs {
	public String id;
	public String label;
	/**
	 * Price is text, so it must be parsed before any arithmetic.
	 */
	public String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
