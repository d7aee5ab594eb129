/*
 * Holds one goods item's detail: name, brief, goods_number, salesnum, unit, shoptel, discount,
 * three prices, a list of image strings and a list of Specification entries. Prices, counts and
 * discount are all strings, so any sum or comparison must parse them first. Both lists are stored
 * and returned as the same objects, with no copy and no default, so they stay null until set.
 */
package com.fenrevio.agricultural.entity;

import java.util.ArrayList;

public class GoodsDetail {
	public String discount;
	public String goods_brief;
	/**
	 * Each entry is a plain string; nothing here checks or loads it.
	 */
	public ArrayList<String> goods_img;
	public String goods_name;
	public String goods_number;
	public String market_price;
	public String promote_price;
	public String salesnum;
	public String shop_price;
	public String shoptel;
	public ArrayList<Specification> specifications;
	public String unit;
	/**
	 * id has a setter only, so it is read from the public field.
	 */
	public String id;

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getGoods_brief() {
		return goods_brief;
	}

	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}

	public ArrayList<String> getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(ArrayList<String> goods_img) {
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

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getPromote_price() {
		return promote_price;
	}

	public void setPromote_price(String promote_price) {
		this.promote_price = promote_price;
	}

	public String getSalesnum() {
		return salesnum;
	}

	public void setSalesnum(String salesnum) {
		this.salesnum = salesnum;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getShoptel() {
		return shoptel;
	}

	public void setShoptel(String shoptel) {
		this.shoptel = shoptel;
	}

	public ArrayList<Specification> getSpecifications() {
		return specifications;
	}

	public void setSpecifications(ArrayList<Specification> specifications) {
		this.specifications = specifications;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setId(String id) {
		this.id = id;
	}
}
