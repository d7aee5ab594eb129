/*
 * Holds one goods line at checkout: id, name, image, count and price, all as strings.
 */
package com.fenrevio.agricultural.entity;

public class CheckGoods {
	public String goods_img;
	public String goods_name;
	public String goods_number;
	public String goods_price;
	/**
	 * goods_id has a setter but no getter, so it is read from the public field.
	 */
	public String goods_id;

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
}
