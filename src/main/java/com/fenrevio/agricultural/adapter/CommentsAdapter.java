/*
 * Lists comments, one row per CommentList showing its author name, time and text; a null list
 * gives no rows.
 */
package com.fenrevio.agricultural.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.CommentList;

import java.util.ArrayList;

/**
 * Goods comments: author, time and text.
 */
public class CommentsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<CommentList> mList;

	public CommentsAdapter(Context c, ArrayList<CommentList> list) {
		mList = list;
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is reused when the list offers one; all three texts are set on every call below,
		// so a reused row never keeps a previous comment's values.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_comment, null);
		}
		TextView tvNickName = (TextView) convertView.findViewById(R.id.comment_nickname);
		TextView tvTime = (TextView) convertView.findViewById(R.id.comment_time);
		TextView tvContent = (TextView) convertView.findViewById(R.id.comment_content);

		CommentList comment = mList.get(position);

		tvNickName.setText(comment.getName());
		tvTime.setText(comment.getTiem());
		tvContent.setText(comment.getContent());
		return convertView;
	}

}
