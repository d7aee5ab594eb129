/*
 * Holds a banner's image URL and its link, both as strings with plain accessors.
 */
package com.fenrevio.agricultural.entity;

public class Banner {
	public String img_url;
	public String link;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
