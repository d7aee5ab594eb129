/*
 * Holds a user's profile and session values as sixteen String fields. Every field has a setter,
 * and all but user_email have getters. Values such as sex, birthday and rank_level stay text, so
 * parsing or comparing them is left to callers. The class does no checks; any field may be null
 * until it is set.
 */
package com.fenrevio.agricultural.entity;

public class User {
	public String address;
	public String birthday;
	public String city;
	public String district;
	public String face_img;
	public String nickname;
	public String pcode;
	public String province;
	public String rank_level;
	public String sex;
	/**
	 * The activities in this document read sid, uid, user_id and pcode from the "user"
	 * SharedPreferences under these same names. Nothing in this class writes a User into those
	 * preferences.
	 */
	public String sid;
	/**
	 * succeed is text, not a boolean, and this class never inspects its value.
	 */
	public String succeed;
	public String uid;
	public String user_id;
	public String user_name;
	/**
	 * user_email has a setter but no getter, so it is read through the public field.
	 */
	public String user_email;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getFace_img() {
		return face_img;
	}

	public void setFace_img(String face_img) {
		this.face_img = face_img;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getRank_level() {
		return rank_level;
	}

	public void setRank_level(String rank_level) {
		this.rank_level = rank_level;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSucceed() {
		return succeed;
	}

	public void setSucceed(String succeed) {
		this.succeed = succeed;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}
}
