/*
 * Holds one goods entry for lists: id, name, thumbnail, unit and three prices, all strings.
 * GoodsListAdapter reads these. A promote_price that is neither null nor "0" becomes the offer
 * price, with shop_price as the original; otherwise shop_price and market_price are shown. A null
 * goods_thumb shows a placeholder image.
 */
package com.fenrevio.agricultural.entity;

public class Goods {
	public String goods_id;
	public String goods_thumb;
	public String goods_name;
	public String market_price;
	public String promote_price;
	public String shop_price;
	public String unit;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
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

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
