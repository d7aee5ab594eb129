/*
 * Parses the login response with the full user profile and the village list, and sends each
 * outcome to the caller's Handler as a Message. Success sends what 1 with a User or what 16 with a
 * list of Area entries; a null body, an unexpected code or succeed value, or any JSONException
 * sends 404 with a fixed text. Neither method keeps state between calls.
 */
package com.fenrevio.agricultural.http;

import android.os.Handler;
import android.util.Log;

import com.fenrevio.agricultural.entity.Area;
import com.fenrevio.agricultural.entity.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserUser {
	
	/**
	 * This is the same flow as ParserMe.LoginParser, but it also requires birthday, sex, face_img,
	 * the address fields, nickname and rank_level. If any key is absent, 404 is sent as for a failed
	 * login.
	 */
	public static void LoginParser(String json,Handler mHandler){
		try {
			User user = new User();
			 if (json == null) {
				 mHandler.sendMessage(mHandler.obtainMessage(404, "登录失败"));
				 return;
			 }
			
			JSONObject jsonObj = new JSONObject(json);
			
			//用户信息
			user.setSucceed(jsonObj.getJSONObject("status").getString("succeed"));
			Log.i("user.Succeed=====", user.getSucceed());
			// succeed must be exactly "1"; the session and every user key listed below are then
			// required.
			if (user.getSucceed().equals("1")) {
				JSONObject jsonData = jsonObj.getJSONObject("data");
				JSONObject jsonsession = jsonData.getJSONObject("session");
				user.setSid(jsonsession.getString("sid"));
				user.setUid(jsonsession.getString("uid"));
				
				JSONObject jsonuser = jsonData.getJSONObject("user");
				user.setUser_id(jsonuser.getString("id"));
				user.setUser_name(jsonuser.getString("name"));
				user.setBirthday(jsonuser.getString("birthday"));
				user.setSex(jsonuser.getString("sex"));
				user.setFace_img(jsonuser.getString("face_img"));
				user.setUser_email(jsonuser.getString("email"));
				user.setPcode(jsonuser.getString("pcode"));
				user.setProvince(jsonuser.getString("province"));
				user.setCity(jsonuser.getString("city"));
				user.setDistrict(jsonuser.getString("district"));
				user.setAddress(jsonuser.getString("address"));
				user.setNickname(jsonuser.getString("nickname"));
				user.setRank_level(jsonuser.getString("rank_level"));
				
				// The success code 1 is the same one the shorter login parser sends, with the same
				// User type carrying more fields.
				mHandler.sendMessage(mHandler.obtainMessage(1, user));
			}else {
				mHandler.sendMessage(mHandler.obtainMessage(404, "登录失败"));
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("login", "Json解析错误！");
			mHandler.sendMessage(mHandler.obtainMessage(404, "登录失败"));
		}
	}

	
	//解析AreaParser列表
public static void AreaParser(String json,Handler mHandler){
	try {
		
		// A null body returns early with the same text as a failed parse.
		if (json == null) {
			mHandler.sendMessage(mHandler.obtainMessage(404, "获取村子名失败"));
			return;
		}
		
		JSONObject jsonObject = new JSONObject(json);
		// Only code "2" means the village list is present in message.
		if (jsonObject.getString("code").equals("2")) {
			JSONArray jsonArray = jsonObject.getJSONArray("message");
			ArrayList<Area> arealist = new ArrayList<Area>();
			for ( int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject object = jsonArray.getJSONObject(i);
				Area area = new Area();
				// The server key area_id maps to the Area id; name is required as well.
				area.setId(object.getString("area_id"));
				area.setName(object.getString("name"));
				arealist.add(area);
			}
			// what 16 carries the areas in server order; an empty message array sends 16 with an
			// empty list.
			mHandler.sendMessage(mHandler.obtainMessage(16, arealist));
		}else {
			mHandler.sendMessage(mHandler.obtainMessage(404, "获取村子名失败"));
		}
		
	} catch (JSONException e) {
		e.printStackTrace();
		// Parse errors here are logged under the tag "login", the same tag the login parser uses.
		Log.e("login", "Json解析错误！");
		mHandler.sendMessage(mHandler.obtainMessage(404, "获取村子名失败"));
	}
  }
}
