/*
 * Turns JSON replies about activities, activity comments and merchants into entity objects and
 * reports them to a Handler. Each parser sends exactly one message. On code "2" it is a success
 * what (7, 23 or 25) carrying the result. Otherwise it is what 404 with a fixed text, which also
 * covers a null or empty reply and any JSONException from bad syntax or a missing key.
 */
package com.fenrevio.agricultural.http;

import android.os.Handler;

import com.fenrevio.agricultural.entity.HuoDong;
import com.fenrevio.agricultural.entity.HuodongComment;
import com.fenrevio.agricultural.entity.ShangJia;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserBusines {

	/**
	 * Builds one HuoDong per element of the message array; a single entry missing any of the keys
	 * read makes the whole list a 404.
	 */
	public static void ActivityParser(String json, Handler handler) {

		try {

			// An empty string is handled like null, before any parsing is tried.
			if (json == null || json.equals("")) {

				handler.sendMessage(handler.obtainMessage(
						404, "没有活动"));
			} else {
				JSONObject object = new JSONObject(json);
				if (object.getString("code").equals("2")) {

					JSONArray array = object.getJSONArray("message");
					ArrayList<HuoDong> list = new ArrayList<HuoDong>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject re = array.getJSONObject(i);
						HuoDong huoDong = new HuoDong();
						huoDong.setId(re.getString("id"));
						huoDong.setTheme(re.getString("theme"));
						huoDong.setBody(re.getString("body"));
						huoDong.setJoin_time(re.getString("join_time"));
						huoDong.setJoin_day(re.getString("join_day"));
						huoDong.setPlace(re.getString("place"));
						huoDong.setPub_person(re.getString("pub_person"));
						huoDong.setPhone(re.getString("phone"));
						huoDong.setClick(re.getString("click"));
						huoDong.setPinglun(re.getString("comment_count"));
						huoDong.setAdd_time(re.getString("add_time"));
						// Only the last userinfo element's face and nickname remain, because each
						// pass overwrites the previous one; an empty userinfo array leaves both
						// unset.
						JSONArray userinfo = re.getJSONArray("userinfo");
						for (int j = 0; j < userinfo.length(); j++) {
							JSONObject userinfoObject = userinfo.getJSONObject(j);
							huoDong.setFace(userinfoObject.getString("face_img"));
							huoDong.setNickname(userinfoObject.getString("nickname"));
						}
						list.add(huoDong);

					}

					// An empty message array still counts as success and sends an empty list.
					handler.sendMessage(handler.obtainMessage(
							7, list));

				} else {

					handler.sendMessage(handler.obtainMessage(
							404, "没有活动"));
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(
					404, "没有活动"));

		}

	}

	/**
	 * Same steps as ActivityParser, producing HuodongComment items under what 23; each listed key
	 * is required in every item.
	 */
	public static void ActivityCommentParser(String json, Handler handler) {

		try {

			if (json == null || json.equals("")) {

				handler.sendMessage(handler.obtainMessage(
						404, "暂无评论"));
			} else {
				JSONObject object = new JSONObject(json);
				if (object.getString("code").equals("2")) {

					JSONArray array = object.getJSONArray("message");
					ArrayList<HuodongComment> list = new ArrayList<HuodongComment>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject re = array.getJSONObject(i);
						HuodongComment comment = new HuodongComment();
						comment.setId(re.getString("id"));
						comment.setUser_id(re.getString("user_id"));
						comment.setContent(re.getString("content"));
						comment.setActivity_id(re.getString("activity_id"));
						comment.setPub_person(re.getString("pub_person"));
						comment.setAdd_time(re.getString("add_time"));
						comment.setIs_admin(re.getString("is_admin"));
						comment.setComment_id(re.getString("comment_id"));
						comment.setFace_img(re.getString("face_img"));
						list.add(comment);

					}

					// As with activities, an empty message array sends an empty list rather than a
					// 404.
					handler.sendMessage(handler.obtainMessage(
							23, list));

				} else {

					handler.sendMessage(handler.obtainMessage(
							404, "暂无评论"));
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(
					404, "暂无评论"));

		}

	}

	/**
	 * Success needs code "2" plus a message key holding an array. A message that is missing or is
	 * not an array throws, and the result is 404.
	 */
	public static void ShangJiaParser(String json, Handler handler) {

		try {

			if (json == null || json.equals("")) {

				handler.sendMessage(handler.obtainMessage(
						404, "这个分类没有商家"));
			} else {
				JSONObject object = new JSONObject(json);
				if (object.getString("code").equals("2")) {

					// the list is only required to be present; its items are not read
					object.getJSONArray("message");
					ShangJia shangJia = new ShangJia();

					// The receiver gets a freshly constructed ShangJia, so the reply decides only
					// between what 25 and 404.
					handler.sendMessage(handler.obtainMessage(
							25, shangJia));

				} else {

					handler.sendMessage(handler.obtainMessage(
							404, "这个分类没有商家"));
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(
					404, "这个分类没有商家"));

		}

	}

}
