/*
 * Holds one delivery address as public string fields: consignee, tle, id, the province, city and
 * district names, the street address, country_name and default_address. Because every field is
 * public, the accessors are optional. country_name and default_address have setters only, so they
 * are read through their fields.
 */
package com.fenrevio.agricultural.entity;

public class AddressManager {
	public String address;
	public String city_name;
	public String consignee;
	public String district_name;
	public String id;
	public String province_name;
	/**
	 * Read and written through getTle and setTle, under this exact spelling.
	 */
	public String tle;
	public String country_name;
	/**
	 * No getter exists; read it from the public field.
	 */
	public String default_address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getTle() {
		return tle;
	}

	public void setTle(String tle) {
		this.tle = tle;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public void setDefault_address(String default_address) {
		this.default_address = default_address;
	}
}
