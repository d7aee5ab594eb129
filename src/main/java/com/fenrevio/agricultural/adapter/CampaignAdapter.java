/*
 * Builds one row per HuoDong entry. It fills ten text fields (nickname, add time, theme, place,
 * join time, join day, body, phone, clicks and comment count) and starts a DownSmallPic task for
 * the face image.
 */
package com.fenrevio.agricultural.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.entity.HuoDong;
import com.fenrevio.agricultural.util.DownSmallPic;
import com.fenrevio.agricultural.weiget.CustomImageView;

import java.util.ArrayList;

public class CampaignAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<HuoDong> mList;
	
	public CampaignAdapter(Context c,ArrayList<HuoDong> list){
		mList=list;
		// With a null context the inflater stays unset. Counts and items still work, but getView
		// needs the inflater, so rows need a non-null context here.
		if(c!=null){
			mInflater=LayoutInflater.from(c);
		}
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, and getItem then returns null.
		return mList!=null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return mList!=null ? mList.get(arg0) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on every call, so no text or image
		// carries over from another position.
		convertView=mInflater.inflate(R.layout.list_item_huodong, null);
		
		TextView tvNickName=(TextView) convertView.findViewById(R.id.huodong_nickname);
		TextView tvAddTime=(TextView) convertView.findViewById(R.id.huodong_addtime);
		TextView tvTheme=(TextView) convertView.findViewById(R.id.huodong_theme);
		TextView tvPlace=(TextView) convertView.findViewById(R.id.huodong_place);
		TextView tvTiem=(TextView) convertView.findViewById(R.id.huodong_time);
		TextView tvDay=(TextView) convertView.findViewById(R.id.huodong_day);
		TextView tvBody=(TextView) convertView.findViewById(R.id.huodong_body);
		TextView tvPhone=(TextView) convertView.findViewById(R.id.huodong_phone);
		TextView tvCilck=(TextView) convertView.findViewById(R.id.huodong_click);
		TextView tvPinglun=(TextView) convertView.findViewById(R.id.huodong_pinglun);
		CustomImageView iv_face=(CustomImageView) convertView.findViewById(R.id.huodong_face);
		
		// The entry is read directly from the list, which relies on getCount having kept the
		// position inside it.
		HuoDong huoDong=mList.get(position);
		
		tvNickName.setText(huoDong.getNickname());
		tvAddTime.setText(huoDong.getAdd_time());
		tvTheme.setText(huoDong.getTheme());
		tvPlace.setText(huoDong.getPlace());
		tvTiem.setText(huoDong.getJoin_time());
		tvDay.setText(huoDong.getJoin_day());
		tvBody.setText(huoDong.getBody());
		tvPhone.setText(huoDong.getPhone());
		tvCilck.setText(huoDong.getClick());
		tvPinglun.setText(huoDong.getPinglun());
		// Each getView starts its own DownSmallPic for the face URL, targeting the image view of
		// the row just built.
		new DownSmallPic(iv_face).execute(huoDong.getFace());
		return convertView;
	}

}
