/*
 * Pairs a drawable resource id in img with a display name.
 */
package com.fenrevio.agricultural.entity;

public class Convenience {
	public int img;
	public String name;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
