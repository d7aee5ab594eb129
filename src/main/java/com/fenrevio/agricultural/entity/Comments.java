/*
 * Pairs a list of CommentList entries with a count kept as a string, not computed from the list's
 * size.
 */
package com.fenrevio.agricultural.entity;

import java.util.ArrayList;

public class Comments {
	public ArrayList<CommentList> mLists;
	public String count;

	public ArrayList<CommentList> getmLists() {
		return mLists;
	}

	public void setmLists(ArrayList<CommentList> mLists) {
		this.mLists = mLists;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
