/*
 * Holds city, tianqi, wendu and date as Strings, stored as given with no parsing. date has only a
 * setter; the other three have a getter and a setter.
 */
package com.fenrevio.agricultural.entity;

public class Weather {
	public String city;
	public String tianqi;
	public String wendu;
	public String date;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTianqi() {
		return tianqi;
	}

	public void setTianqi(String tianqi) {
		this.tianqi = tianqi;
	}

	public String getWendu() {
		return wendu;
	}

	public void setWendu(String wendu) {
		this.wendu = wendu;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
