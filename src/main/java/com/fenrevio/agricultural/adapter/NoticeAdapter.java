/*
 * Lists Notice items as rows showing sender, time, title and text. A null list counts as empty,
 * and item ids are simply positions. getView reuses a passed convertView or inflates
 * list_item_notice, then finds the four text views and fills them from the Notice at that
 * position.
 */
package com.fenrevio.agricultural.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.Notice;

import java.util.ArrayList;

/**
 * Notice rows: sender, time, title and text.
 */
public class NoticeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Notice> mList;

	public NoticeAdapter(Context c, ArrayList<Notice> list) {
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
		// A reused row still carries the previous notice's text, so all four fields are
		// overwritten below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_notice, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.notice_name);
		TextView tvAddTime = (TextView) convertView.findViewById(R.id.notice_addtime);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.notice_title);
		TextView tvContent = (TextView) convertView.findViewById(R.id.notice_content);

		Notice notice = mList.get(position);

		// The name view shows user_name.
		tvName.setText(notice.getUser_name());
		tvAddTime.setText(notice.getAdd_time());
		tvTitle.setText(notice.getTitle());
		tvContent.setText(notice.getContent());
		return convertView;
	}

}
