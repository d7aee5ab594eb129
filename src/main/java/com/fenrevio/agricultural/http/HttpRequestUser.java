/*
 * Sends user account requests (sign-in, SMS code for registration, registration check, area list,
 * password-reset code, reset check, new password, profile update) as POSTs through the inherited
 * invokePost, and turns each JSON reply into Handler messages. Each request method stores its own
 * code in tag before posting, and response() switches on tag to pick the branch, so one instance
 * should carry one request at a time. Results go to the Handler set by init, either straight from
 * response() or relayed by myHandler, with what 404 carrying an error text. The SMS branches also
 * write the phone echoed by the server into static fields of RegisterActivity or ForgetActivity.
 */
package com.fenrevio.agricultural.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenrevio.agricultural.ForgetActivity;
import com.fenrevio.agricultural.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestUser extends HttpUtilPHP{

	/**
	 * Overwritten on every getInstance call; context is static, so the Context from the most
	 * recent caller is the one held for all instances.
	 */
	private static HttpRequestUser instance = null;
	private static Context context=null;

	/**
	 * Request code from the last request method called; response() reads it when the reply
	 * arrives, so it must still match that request. Starts at 0, which falls to the default
	 * branch.
	 */
	private int tag;

	/**
	 * Builds a new object on every call rather than reusing instance, so tag and handler are not
	 * shared between callers; chain init(handler) before issuing a request.
	 */
	public static HttpRequestUser getInstance(Context context) {
		instance = new HttpRequestUser();
		HttpRequestUser.context = context;
		return instance;
	}

	/**
	 * Receiver for every message myHandler relays; null until init runs, so a relayed message
	 * before that throws NullPointerException.
	 */
	private Handler handler;
	/**
	 * Made with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * calls getInstance, and that thread must have a Looper. Passes what codes 1, 3, 16, 50, 51,
	 * 52, 81 and 404 on to handler with the same obj; any other code is dropped.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			// A login result is followed by a what 3 message with no obj, so the receiver gets two
			// messages in that order.
			case 1:

				handler.sendMessage(handler
						.obtainMessage(1, msg.obj));
				handler.sendMessage(handler
						.obtainMessage(3));
				break;
				case 16:
					handler.sendMessage(handler
							.obtainMessage(16, msg.obj));
					break;
			// obj is passed on as its toString(), so a 404 message with a null obj throws here.
			case 404:
				handler.sendMessage(handler.obtainMessage(
						404, msg.obj.toString()));
				break;

				case 50:
					handler.sendMessage(handler.obtainMessage(
							50, msg.obj));
					break;
				case 51:
					handler.sendMessage(handler.obtainMessage(
							51, msg.obj));
					break;
				case 52:
					handler.sendMessage(handler.obtainMessage(
							52, msg.obj));
					break;
				case 81:
					handler.sendMessage(handler.obtainMessage(
							81, msg.obj));
					break;
			case 3:
				handler.sendMessage(handler
						.obtainMessage(3));
				break;
			}
		}
	};

	/**
	 * Must run before a request so replies have a target; returns this for chaining, as in
	 * getInstance(ctx).init(h).LoginRequest(name, pw).
	 */
	public HttpRequestUser init(Handler handler) {
		this.handler = handler;
		return this;
	}

	/** 登录 */
	public void LoginRequest(String name,String password) {
		tag = 1;
		// One inner array per form field, holding name then value, handed to invokePost.
		String params[][] = { { "name", name }, { "password", password } };
		invokePost(myHandler, tag, HttpUrl.url +"/user/signin",params);
	}

	/** 获取验证码 */
	public void GET_CODE(String phone) {
		tag = 2;
		String params[][] = { { "mobile", phone } };
		// Registration SMS calls use the url_c base, while sign-in uses url and the area, reset
		// and profile calls use url_b.
		invokePost(myHandler, tag, HttpUrl.url_c +"/sms.php?act=send", params);
	}


	/** 注册 */
	public void Register(String mobile, String mobile_code, String mobilec,
			String mobile_codec, String nickname, String password, String pcode) {
		tag = 3;
		String params[][] = { { "mobile", mobile }, { "mobile_code", mobile_code },
				{ "mobilec", mobilec }, { "mobile_codec", mobile_codec },
				{ "nickname", nickname }, { "password", password },
				{ "pcode", pcode } };
		invokePost(myHandler, tag, HttpUrl.url_c +"/sms.php?act=check", params);
	}
	/** 获取全国地区 */
	public void GetArea() {
		tag =16;
		String params[][] = { { "type", "area" }};
		invokePost(myHandler, tag, HttpUrl.url_b +"/area.php", params);
	}

	/** 找回密码获取验证码 */
	public void FIND(String phone) {
		tag = 50;
		String params[][] = { { "mobile", phone } };
		invokePost(myHandler, tag, HttpUrl.url_b +"/find.php?act=send", params);
	}
	/** 找回密码验证 */
	public void FIND_CHECK(String mobile, String mobile_code, String mobilec,
	String mobile_codec) {
		tag = 51;
		String params[][] = { { "mobile", mobile }, { "mobile_code", mobile_code },
				{ "mobilec", mobilec }, { "mobile_codec", mobile_codec }};
		invokePost(myHandler, tag, HttpUrl.url_b +"/find.php?act=check", params);
	}

	/** 找回密码 */
	public void FIND_SET(String mobile, String password) {
		tag = 52;
		String params[][] = { { "mobile", mobile }, { "password", password }};
		invokePost(myHandler, tag, HttpUrl.url_b +"/find.php?act=set", params);
	}

	public void UPDATE_INFO(String user_id, String nickname, String sex,
			String birthday, String province_id, String city_id,
			String district_id, String address) {
		tag = 81;
		String params[][] = { { "user_id", user_id }, { "nickname", nickname },
				{ "sex", sex }, { "birthday", birthday },
				{ "province_id", province_id }, { "city_id", city_id },
				{ "district_id", district_id }, { "address", address } };
		invokePost(myHandler, tag, HttpUrl.url_b +"/update_userinfo.php", params);
	}

	@Override
	public void response(String result,Handler handler) {
		String error = "返回值为空~";
		switch (tag) {
		// Parsing of the login reply and the messages it sends are left to ParserUser.
		case 1:
			ParserUser.LoginParser(result, handler);
			break;
		case 2:
			// A null reply clears both RegisterActivity fields so no phone from an earlier send is
			// kept.
			if (result == null) {
				handler.sendMessage(handler.obtainMessage(
						404, error));
				RegisterActivity.mobilec = null;
				RegisterActivity.mobile_codec = null;
			} else {
				try {
					JSONObject register = new JSONObject(result);
					// Code "2" only records the echoed phone and sends no message; for example
					// {"code":"2","mobile":"m"} sets mobilec to "m". Codes other than "2" and "0"
					// change nothing and send nothing.
					if (register.getString("code").equals("2")) {
						RegisterActivity.mobilec = register.getString("mobile");
					} else if (register.getString("code").equals("0")) {
						handler.sendMessage(handler.obtainMessage(
								404,
								"对不起，您的手机由于频繁注册，今天被禁用~"));
						RegisterActivity.mobilec = null;
						RegisterActivity.mobile_codec = null;
					}

				} catch (JSONException e) {
					// Also reached when the reply lacks the code or mobile key, because getString
					// throws JSONException for a missing key.
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(
							404,"获取验证码失败~"));
					RegisterActivity.mobilec = null;
					RegisterActivity.mobile_codec = null;
				}
			}
			break;
		case 3:
			if (result == null) {
				handler.sendMessage(handler.obtainMessage(
						404, error));
			} else {
				try {
					JSONObject register = new JSONObject(result);
					// Codes "2" and "1" both report success with what 3, but only "1" carries a
					// text obj, so the receiver cannot rely on obj being set. Any other code sends
					// nothing.
					if (register.getString("code").equals("2")) {
						handler.sendMessage(handler
								.obtainMessage(3));
					} else if (register.getString("code").equals("1")) {
						handler.sendMessage(handler.obtainMessage(
								3,"注册成功，没有邀请人"));
					} else if (register.getString("code").equals("0")) {
						handler.sendMessage(handler.obtainMessage(
								404,"注册失败"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(
							404,"注册失败！"));
				}
			}
			break;
		case 16:
			ParserUser.AreaParser(result, handler);
			break;
		case 50:
			// Same steps as the registration SMS branch, but writes ForgetActivity's static
			// fields.
			if (result == null) {
				handler.sendMessage(handler.obtainMessage(404, "获取验证码失败~"));
				ForgetActivity.mobilec = null;
				ForgetActivity.mobile_codec= null ;

			} else {
				try {
					JSONObject regester = new JSONObject(result);
					if (regester.getString("code").equals("2")) {
						ForgetActivity.mobilec = regester.getString("mobile");
					} else if (regester.getString("code").equals("0")) {
						handler.sendMessage(handler.obtainMessage(
								404,"对不起，您的手机由于频繁注册，今天被禁用~"));
						ForgetActivity.mobilec = null;
						ForgetActivity.mobile_codec= null ;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(
							404,"获取验证码失败~"));
					ForgetActivity.mobilec = null;
					ForgetActivity.mobile_codec= null ;
				}
			}
			break;
		case 51:
			if (result == null) {
				handler.sendMessage(handler.obtainMessage(404, "验证失败"));
			}else {
				try {
					JSONObject check = new JSONObject(result);
					// Only code "2" counts as verified; any other code yields 404, and a missing
					// code reaches the catch.
					if (check.getString("code").equals("2")) {
						handler.sendMessage(handler.obtainMessage(51, "验证成功"));
					}else {
						handler.sendMessage(handler.obtainMessage(404, "验证失败"));
					}
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(404, "验证失败~"));
				}
			}
			break;
		case 52:
			if (result == null) {
				handler.sendMessage(handler.obtainMessage(404, "修改失败~"));
			}else {
				try {
					JSONObject set = new JSONObject(result);
					// Success here is code "3", not "2" as in the other branches: {"code":"3"}
					// gives what 52, while {"code":"2"} gives 404.
					if (set.getString("code").equals("3")) {
						handler.sendMessage(handler.obtainMessage(52, "修改成功"));
					}else {
						handler.sendMessage(handler.obtainMessage(404, "修改失败~"));
					}
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(404, "修改失败~"));
				}
			}
			break;
		case 81:
			if (result == null) {
				handler.sendMessage(handler.obtainMessage(
						404, error));
			} else {
				try {
					JSONObject json = new JSONObject(result);
					// The server's own message text is passed on for both outcomes; codes other
					// than "2" and "0" send nothing.
					if (json.getString("code").equals("2")) {
						handler.sendMessage(handler.obtainMessage(
								81, json.getString("message")));
					} else if (json.getString("code").equals("0")) {
						handler.sendMessage(handler.obtainMessage(
								404, json.getString("message")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(
							404, "更新失败"));
				}
			}
			break;

		// Reached when tag is still 0, that is, when no request method ran on this instance.
		default:
			break;
		}
	}
}
