/*
 * Holds six String fields as given, with no parsing. Every field has a setter, and add_time,
 * content, title and user_name also have getters. area_id and id have only setters, though as
 * public fields they can still be read directly.
 */
package com.fenrevio.agricultural.entity;

public class Notice {
	public String add_time;
	public String area_id;
	public String content;
	public String id;
	public String title;
	public String user_name;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
