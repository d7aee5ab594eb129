/*
 * Holds one comment with its id, author name, text and time; the time lives in the field named
 * tiem.
 */
package com.fenrevio.agricultural.entity;

public class CommentList {
	public String content;
	public String id;
	public String name;
	public String tiem;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * id has a setter only, so it is read from the public field.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTiem() {
		return tiem;
	}

	public void setTiem(String tiem) {
		this.tiem = tiem;
	}
}
