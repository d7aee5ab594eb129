/*
 * Holds one goods line as eight String fields. Every field has a setter, and all but rec_id have
 * getters. Quantities and money, such as goods_number and subtotal, are kept as text, so a caller
 * must parse them before any arithmetic.
 */
package com.fenrevio.agricultural.entity;

public class Order2 {
	public String comment_status;
	public String goods_id;
	public String goods_name;
	public String goods_number;
	public String goods_thumb;
	/**
	 * order_id here has both a getter and a setter, unlike Order, where order_id has only a
	 * setter.
	 */
	public String order_id;
	public String rec_id;
	/**
	 * subtotal is stored as delivered. Nothing here checks it against goods_number.
	 */
	public String subtotal;

	public String getComment_status() {
		return comment_status;
	}

	public void setComment_status(String comment_status) {
		this.comment_status = comment_status;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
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

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
}
