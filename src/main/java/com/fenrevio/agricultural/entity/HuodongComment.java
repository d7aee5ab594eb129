/*
 * A plain data holder of nine public String fields. Every field has a setter, but only add_time,
 * content, face_img and pub_person have getters. The other five, such as id and user_id, are read
 * through the public fields directly.
 */
package com.fenrevio.agricultural.entity;

public class HuodongComment {
	public String activity_id;
	public String add_time;
	public String comment_id;
	public String content;
	public String face_img;
	public String id;
	/**
	 * is_admin is kept as text, not a boolean, and nothing in this class parses it.
	 */
	public String is_admin;
	public String pub_person;
	public String user_id;

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFace_img() {
		return face_img;
	}

	public void setFace_img(String face_img) {
		this.face_img = face_img;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_admin(String is_admin) {
		this.is_admin = is_admin;
	}

	public String getPub_person() {
		return pub_person;
	}

	public void setPub_person(String pub_person) {
		this.pub_person = pub_person;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
