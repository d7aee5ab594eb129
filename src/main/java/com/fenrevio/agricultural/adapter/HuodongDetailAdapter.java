/*
 * Lists an activity's comments, one row per HuodongComment, with face, nickname, time and text. A
 * null list counts as empty. getView inflates a fresh row, fills the text views from the comment,
 * and starts a separate DownSmallPic task that is given that row's CustomImageView.
 */
package com.fenrevio.agricultural.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.HuodongComment;
import com.fenrevio.agricultural.util.DownSmallPic;
import com.fenrevio.agricultural.weiget.CustomImageView;

import java.util.ArrayList;

/**
 * Comments on an activity: poster's face, nickname (pub_person), time and text.
 */
public class HuodongDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<HuodongComment> mList;

	public HuodongDetailAdapter(Context c, ArrayList<HuodongComment> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row each call, so each face download targets this row's own view.
		convertView = mInflater.inflate(R.layout.list_item_camcomment, null);

		CustomImageView iv_face = (CustomImageView) convertView.findViewById(R.id.huodong_comment_face);
		TextView tvNickName = (TextView) convertView.findViewById(R.id.huodong_comment_nickname);
		TextView tvTime = (TextView) convertView.findViewById(R.id.huodong_comment_time);
		TextView tvContent = (TextView) convertView.findViewById(R.id.huodong_comment_content);

		HuodongComment comment = mList.get(position);

		// The nickname view shows pub_person.
		tvNickName.setText(comment.getPub_person());
		tvTime.setText(comment.getAdd_time());
		tvContent.setText(comment.getContent());
		// A new task object is built and started on every getView call, with the face string as
		// its one argument.
		new DownSmallPic(iv_face).execute(comment.getFace_img());
		return convertView;
	}

}
