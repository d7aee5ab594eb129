/*
 * Groups a list of CartList entries with a total price kept as a string; fields are public and
 * also reachable through get and set methods that hold no logic.
 */
package com.fenrevio.agricultural.entity;

import java.util.ArrayList;

public class CartAll {

	
	public ArrayList<CartList> mCartLists;
	public String mTotal_Price;
	
	public ArrayList<CartList> getmCartLists() {
		return mCartLists;
	}
	public void setmCartLists(ArrayList<CartList> mCartLists) {
		this.mCartLists = mCartLists;
	}
	public String getmTotal_Price() {
		return mTotal_Price;
	}
	public void setmTotal_Price(String mTotal_Price) {
		this.mTotal_Price = mTotal_Price;
	}
}
