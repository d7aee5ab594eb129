/*
 * Holds a category with id, image and name strings plus a children list of Category objects, which
 * gives one level of nesting. children is null until setChildren runs, and getChildren returns
 * that same list object.
 */
package com.fenrevio.agricultural.entity;

import java.util.ArrayList;

public class Type {
	public String cat_id;
	public ArrayList<Category> children;
	public String cat_img;
	public String cat_name;

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public ArrayList<Category> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<Category> children) {
		this.children = children;
	}

	public String getCat_img() {
		return cat_img;
	}

	public void setCat_img(String cat_img) {
		this.cat_img = cat_img;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
}
