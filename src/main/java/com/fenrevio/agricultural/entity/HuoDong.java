/*
 * Holds one activity post as public strings: id, theme, body, place, join_day, join_time,
 * add_time, click, pinglun, phone, nickname, face and pub_person. Every field is a String, click
 * and pinglun included, so numeric use needs parsing first. Every field but pub_person has a
 * matching getter and setter.
 */
package com.fenrevio.agricultural.entity;

public class HuoDong {
	public String add_time;
	public String body;
	public String click;
	public String face;
	public String id;
	public String join_day;
	public String join_time;
	public String nickname;
	public String phone;
	public String pinglun;
	public String place;
	public String theme;
	/**
	 * pub_person has a setter but no getter, so it is read from the public field.
	 */
	public String pub_person;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJoin_day() {
		return join_day;
	}

	public void setJoin_day(String join_day) {
		this.join_day = join_day;
	}

	public String getJoin_time() {
		return join_time;
	}

	public void setJoin_time(String join_time) {
		this.join_time = join_time;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPinglun() {
		return pinglun;
	}

	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setPub_person(String pub_person) {
		this.pub_person = pub_person;
	}
}
