/*
 * Builds form-encoded POST requests to a shop backend and turns each reply into a Message for a
 * caller's Handler. A caller gets an object from getInstance, sets the target Handler with init,
 * then calls one request method. That method stores a numeric code in tag and passes myHandler,
 * the same code, a URL and name/value pairs to the inherited invokePost. The overridden response
 * reads tag and either parses the JSON reply inline or hands it to a ParserMe method. It posts the
 * request's code on success, or 404 (sometimes 100) with a text. myHandler relays the listed codes
 * to the caller's handler unchanged, so the same numbers appear on both sides.
 */
package com.fenrevio.agricultural.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestMe extends HttpUtilPHP {
	/**
	 * Caller's Handler, set by init. init must run before any message reaches myHandler, since
	 * every relay case dereferences this field.
	 */
	private Handler handler;
	/**
	 * getInstance reassigns this on every call, so it refers to the most recently created object.
	 */
	private static HttpRequestMe instance;
	/**
	 * Code of the most recent request. response switches on this rather than on a message's what,
	 * so an instance reports each reply under whichever request method ran last. Example: calling
	 * CartList (71) and then AddressList (55) before the cart reply is handled makes that cart
	 * reply go to AddressListParser.
	 */
	private int tag;
	private static Context context;
	/**
	 * Built with the no-argument Handler constructor, which binds to the Looper of the thread
	 * creating this object, so that thread must have a Looper. For each listed code it copies what
	 * and obj into handler. Any other code falls to default and is dropped.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				handler.sendMessage(handler.obtainMessage(20,msg.obj));
				break;
			case 8:
				handler.sendMessage(handler.obtainMessage(8, msg.obj));  //活动报名
				break;
			case 49:
				handler.sendMessage(handler.obtainMessage(49,msg.obj));
				break;
			case 39:
				handler.sendMessage(handler.obtainMessage(39,msg.obj));
				break;
			case 41:
				handler.sendMessage(handler.obtainMessage(41,msg.obj)); 
				break;
			case 86:
				handler.sendMessage(handler.obtainMessage(86,msg.obj));  //评论
				break;
			case 82:
				handler.sendMessage(handler.obtainMessage(82,msg.obj));//兑换优惠券
				break;
			case 21:
				// Only the code is forwarded here; msg.obj is not passed on.
				handler.sendMessage(handler.obtainMessage(21));  //签到
				break;   
			case 22:
				handler.sendMessage(handler.obtainMessage(22, msg.obj));  //订单列表
				break;
			case 71:
				handler.sendMessage(handler.obtainMessage(71, msg.obj));//购物车
				break;
			case 37:
				handler.sendMessage(handler.obtainMessage(37, msg.obj));  //优惠券列表
				break;
			case 38:
				handler.sendMessage(handler.obtainMessage(38,msg.obj));
				break;
			case 56:
				handler.sendMessage(handler.obtainMessage(56,msg.obj)); //添加地址
				break;
			case 65:
				handler.sendMessage(handler.obtainMessage(65,msg.obj));   //省
				break;
			case 66:
				handler.sendMessage(handler.obtainMessage(66,msg.obj)); //市
				break;
			case 67:
				handler.sendMessage(handler.obtainMessage(67,msg.obj)); //区
				break;
			case 55:
				handler.sendMessage(handler.obtainMessage(55,msg.obj));  //地址列表
				break;
			case 64:
				handler.sendMessage(handler.obtainMessage(64,msg.obj));  //修改地址
				break;
			case 68:
				handler.sendMessage(handler.obtainMessage(68,msg.obj));  //提交意见，建议
				break;
			case 84:
				handler.sendMessage(handler.obtainMessage(84,msg.obj));
				break;
			case 85:
				handler.sendMessage(handler.obtainMessage(85,msg.obj));
				break;
			case 100: 
				// Codes 100 and 404 forward obj as a String, so a null obj here would throw
				// NullPointerException.
				handler.sendMessage(handler.obtainMessage(100,msg.obj.toString()));
				break;
			case 404:
				handler.sendMessage(handler.obtainMessage(404,msg.obj.toString()));
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Returns a new object on every call and overwrites the static context shared by all
	 * instances. Chain init(handler) on the result before sending a request.
	 */
	public static HttpRequestMe getInstance(Context context) {
		instance = new HttpRequestMe();
		HttpRequestMe.context = context;
		return instance;
	}

	/**
	 * Returns this so init can be chained directly with a request method.
	 */
	public HttpRequestMe init(Handler handler) {
		this.handler = handler;
		return this;
	}

	/**
	 * 代卖商入驻
	 */
	public void SellerSettle(String seller_name, String contact,
			String telephone, String address, String belongto, String explain) {
		// tag is set before invokePost so response can pick the matching branch when the reply
		// comes back. Every request method below follows the same order.
		tag = 20;
		String[][] params = { { "seller_name", seller_name },
				{ "contact", contact }, { "telephone", telephone },
				{ "address", address }, { "belongto", belongto },
				{ "explains", explain } };
		// The parameter explain is sent under the key explains.
		invokePost(myHandler, 20, "https://shop.example/jiekou/seller_settle.php",
				params);
	}

	/**
	 * 获取个人活动报名情况
	 */
	public void ReleasePerRequest(String user_id) {
		tag = 8;
		String[][] param = { { "user_id", user_id } };
		invokePost(myHandler, 8,
				"https://shop.example/jiekou/activity.php?act=per_list", param);
	}

	/**
	 * 签到
	 */
	public void SignRequest(String user_id) {
		tag = 21;
		// type is fixed to sign; only the user id varies.
		String[][] params = { { "user_id", user_id }, { "type", "sign" } };
		invokePost(myHandler, 21, "https://shop.example/jiekou/sign.php", params);
	}

	/**
	 * 购物车列表
	 */
	public void CartList(String sid, String uid, String type) {
		tag = 71;
		// The ecmobile endpoints take credentials as session[sid] and session[uid], while the
		// jiekou endpoints take a plain user_id.
		String[][] params = { { "session[sid]", sid }, { "session[uid]", uid },
				{ "type", type } };
		invokePost(myHandler, 71,
				"https://shop.example/ecmobile/?url=/cart/list", params);
	}

	/**
	 * 订单列表
	 */
	public void OrderRequest(String uid, String sid, String page, String type) {
		tag = 22;
		// count is fixed at 25; only page and type vary per call.
		String[][] params = { { "session[uid]", uid }, { "session[sid]", sid },
				{ "page", page }, { "count", "25" },
				{ "type", type } };
		invokePost(myHandler, 22,
				"https://shop.example/ecmobile/?url=/order/list", params);
	}

	/**
	 * 代卖端金额收益状况
	 */
	public void AccountRequest(String user_id) {
		tag = 38;
		String[][] params = { { "user_id", user_id } };
		invokePost(myHandler, 38,
				"https://shop.example/jiekou/profit.php", params);
	}

	/**
	 * 获取验证码
	 */
	public void GetsPcodeRequest(String user_id) {
		tag = 39;
		String[][] params = { { "user_id", user_id } };
		invokePost(myHandler, 39, "https://shop.example/jiekou/pcode.php",
				params);
	}

	/**
	 * 申请提现
	 */
	public void TixianRequest(String user_id, String user_name, String phone,
			String bank, String pay_type, String user_note, String amount) {
		tag = 41;
		// rec_id and payment_id are sent empty and surplus_type is always 1. amount is passed
		// through as given, with no formatting or checks.
		String[][] params = {{ "user_id", user_id }, { "rec_id","" },{ "user_name", user_name },
				{ "phone", phone }, { "bank", bank }, { "pay_type", pay_type },{ "surplus_type", "1" },{ "payment_id", ""  },
				{ "user_note", user_note }, { "amount", amount } };
		invokePost(myHandler, 41, "https://shop.example/jiekou/tixian.php",
				params);
	}

	/**
	 * 提现明细
	 */
	public void TixianDetailRequest(String user_id) {
		tag = 49;
		String[][] params = { { "user_id", user_id } };
		invokePost(myHandler, 49,"https://shop.example/jiekou/tixianrecord.php", params);
	}

	/**
	 * 用户优惠券列表
	 */
	public void PerCouponRequest(String user_id, String type) {
		tag = 37;
		String[][] params = { { "user_id", user_id }, { "type", type } };
		invokePost(myHandler, 37,
				"https://shop.example/jiekou/coupons.php?act=per_coupons", params);
	}

	/**
	 * 返回省
	 */
	public void Region_Province(String parent_id) {
		// The three region methods post the same parent_id to the same URL. Only tag differs, so
		// tag 65, 66 or 67 decides which ParserMe region parser reads the reply.
		tag = 65;
		String[][] params = { { "parent_id", parent_id } };
		invokePost(myHandler, 65,
				"https://shop.example/ecmobile/?url=/region", params);
	}

	/**
	 * 返回市
	 */
	public void Region_City(String parent_id) {
		tag = 66;
		String[][] params = { { "parent_id", parent_id } };
		invokePost(myHandler, 66,
				"https://shop.example/ecmobile/?url=/region", params);
	}

	/**
	 * 返回区
	 */
	public void Region_County(String parent_id) {
		tag = 67;
		String[][] params = { { "parent_id", parent_id } };
		invokePost(myHandler, 67,
				"https://shop.example/ecmobile/?url=/region", params);
	}

	/**
	 * 添加新地址
	 */
	public void AddressAdd(String sid, String uid, String name,
			String province_id, String city_id, String county_id,
			String address, String tel, String default_id) {
		tag = 56;
		// country is fixed to 1, and tel fills both address[tel] and address[mobile]. email,
		// zipcode, sign_building and best_time are sent empty.
		String[][] params = { { "session[sid]", sid }, { "session[uid]", uid },
				{ "address[consignee]", name }, { "address[email]", "" },
				{ "address[country]", "1" },
				{ "address[province]", province_id },
				{ "address[city]", city_id }, { "address[district]", county_id },
				{ "address[address]", address }, { "address[zipcode]", "" },
				{ "address[tel]", tel }, { "address[mobile]", tel },
				{ "address[sign_building]", "" }, { "address[best_time]", "" },
				{ "address[default_address]", default_id } };
		invokePost(myHandler, 56,
				"https://shop.example/ecmobile/?url=/address/add", params);
	}

	/**
	 * 地址列表
	 */
	public void AddressList(String sid, String uid) {
		tag = 55;
		String[][] params = { { "session[sid]", sid }, { "session[uid]", uid } };
		invokePost(myHandler, 55,
				"https://shop.example/ecmobile/?url=/address/list", params);
	}

	/**
	 * 修改地址
	 */
	public void AddressUpDate(String sid, String uid, String address_id,
			String name, String province_id, String city_id, String county_id,
			String address, String tel, String default_id) {
		tag = 64;
		// Same pairs as AddressAdd, with address_id placed ahead of the address fields.
		String[][] params = { { "session[sid]", sid }, { "session[uid]", uid },
				{ "address_id", address_id }, { "address[consignee]", name },
				{ "address[email]", "" }, { "address[country]", "1" },
				{ "address[province]", province_id },
				{ "address[city]", city_id }, { "address[district]", county_id },
				{ "address[address]", address }, { "address[zipcode]", "" },
				{ "address[tel]", tel }, { "address[mobile]", tel },
				{ "address[sign_building]", "" }, { "address[best_time]", "" },
				{ "address[default_address]", default_id } };
		invokePost(myHandler, 64,
				"https://shop.example/ecmobile/?url=/address/update", params);
	}

	/**
	 * 意见，建议
	 */
	public void Opinion(String user_id, String name, String phone,
			String content) {
		tag = 68;
		String[][] params = { { "user_id", user_id }, { "user_name", name },
				{ "phone", phone }, { "content", content } };
		invokePost(myHandler, 68, "https://shop.example/jiekou/opinion.php",
				params);
	}

	/**
	 * 优惠券兑换
	 */
	@SuppressWarnings("unused")
	public void SelectCouponRequest(String user_id, String coupons_sn) {
		tag = 82;
		String[][] params = { { "user_id", user_id },
				{ "coupons_sn", coupons_sn } };
		invokePost(myHandler, 82, "https://shop.example/jiekou/select_coupons.php",
				params);
	}

	/**
	 * 设置为默认地址
	 */
	public void SetDefault(String sid, String uid, String address_id) {
		tag = 83;
		String[][] params = { { "session[sid]", sid }, { "session[uid]", uid },
				{ "address_id", address_id } };
		invokePost(myHandler, 83,
				"https://shop.example/ecmobile/?url=/address/setDefault", params);
	}

	/**
	 * 更新购物车
	 */
	public void UpdateCart(String sid, String uid, String rec_id,
			String new_number) {
		tag = 84;
		String[][] params = { { "session[sid]", sid }, { "session[uid]", uid },
				{ "rec_id", rec_id }, { "new_number", new_number } };
		invokePost(myHandler, 84, "https://shop.example/ecmobile/?url=/cart/update", params);
	}

	/**
	 * 删除购物车商品
	 */
	public void CartDetail(String sid, String uid, String rec_id) {
		tag = 85;
		String[][] params = { { "session[sid]", sid }, { "session[uid]", uid },
				{ "rec_id", rec_id } };
		invokePost(myHandler, 85, "https://shop.example/ecmobile/?url=/cart/delete",
				params);
	}

	/**
	 * 商品评论
	 */
	public void GoodsComment(String user_id, String order_id, String goods_id,
			String content, String comment_rank) {
		tag = 86;
		String[][] params = { { "user_id", user_id }, { "order_id", order_id },
				{ "goods_id", goods_id }, { "content", content },
				{ "comment_rank", comment_rank } };
		invokePost(myHandler, 86, "https://shop.example/jiekou/goods_comment.php",
				params);
	}

	/**
	 * A null result makes each inline branch post 404 and return. ParserMe branches receive result
	 * unchanged, null included.
	 */
	@Override
	public void response(String result, Handler handler) {
		switch (tag) {
		case 20:
			try {
				if (result == null) {
					handler.sendMessage(handler.obtainMessage(404,"卖东西失败"));
					return;
				}
				JSONObject jsonObj = new JSONObject(result);
				// jiekou endpoints report success as code "2". getString throws JSONException when
				// code is absent, which lands in the catch and posts 404.
				if (jsonObj.getString("code").equals("2")) {
					handler.sendMessage(handler
							.obtainMessage(20));
				} else {
					handler.sendMessage(handler.obtainMessage(404,"卖东西失败"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("login", "Json解析错误！");
				handler.sendMessage(handler.obtainMessage(404,"卖东西失败"));
			}
			break;
		case 86:
			try {
				if (result == null) {
					handler.sendMessage(handler.obtainMessage(404,"评论失败"));		
					return;
				}
				JSONObject jsonObj = new JSONObject(result);
				if (jsonObj.getString("code").equals("2")) {
					handler.sendMessage(handler.obtainMessage(86,"评论成功"));
				} else {
					// On failure the server's message text is shown instead of a fixed string.
					handler.sendMessage(handler.obtainMessage(404,jsonObj.getString("message")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("login", "Json解析错误！");
				handler.sendMessage(handler.obtainMessage(404,"评论失败"));
			}
			break;
		case 84:
			try {
				if (result == null) {
					handler.sendMessage(handler.obtainMessage(404,"获取失败"));
					return;
				}	
				JSONObject jsonObj = new JSONObject(result);
				// ecmobile endpoints report status.succeed. Only "1" and "0" are handled, so any
				// other value posts nothing, and a missing status throws and becomes 404.
				if(jsonObj.getJSONObject("status").getString("succeed").equals("1")){
					handler.sendMessage(handler.obtainMessage(84,"成功!"));
				}else if(jsonObj.getJSONObject("status").getString("succeed").equals("0")){
					// The error_desc is posted first. The bare 84 after it carries no obj, while
					// the success case carries the text 成功!, so the receiver can tell the two
					// apart.
					handler.sendMessage(handler.obtainMessage(404,jsonObj.getJSONObject("status").getString("error_desc")));
					handler.sendMessage(handler.obtainMessage(84));// 数量未改，重新显示购物车
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("login", "Json解析错误！");
				handler.sendMessage(handler.obtainMessage(404,"获取失败"));
			}
			break;
		case 85:
			try {
				if (result == null) {
					// Unlike the other inline branches, a null result here posts 404 with empty
					// text.
					handler.sendMessage(handler.obtainMessage(404,""));
					return;
				}
				JSONObject jsonObj = new JSONObject(result);
				if(jsonObj.getJSONObject("status").getString("succeed").equals("1")){
					handler.sendMessage(handler.obtainMessage(85,"成功!"));					
				}else{
					handler.sendMessage(handler.obtainMessage(404,"删除失败"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("login", "Json解析错误！");
				handler.sendMessage(handler.obtainMessage(404,"删除失败"));
			}
			break;
		case 82:
			try {
				if (result == null) {
					handler.sendMessage(handler.obtainMessage(404,"兑换失败"));		
					return;
				}
					JSONObject jsonObj = new JSONObject(result);
					// The server message is the obj for both outcomes. Codes other than "2" and
					// "0" post nothing.
					if (jsonObj.getString("code").equals("2")) {
						handler.sendMessage(handler.obtainMessage(82,jsonObj.getString("message")));
					} else if(jsonObj.getString("code").equals("0")) {
						handler.sendMessage(handler.obtainMessage(404,jsonObj.getString("message")));
					}								
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("login", "Json解析错误！");
				handler.sendMessage(handler.obtainMessage(404,"兑换失败"));
			}
			break;
		case 71:
			// For these codes, parsing and message posting happen in ParserMe, using the handler
			// given to response.
			ParserMe.CartListParser(result, handler);
			break;
		case 65:
			ParserMe.Rgison_shengParser(result, handler);
			break;
		case 66:
			ParserMe.Rgison_shiParser(result, handler);
			break;
		case 67:
			ParserMe.Rgison_quParser(result, handler);
			break;
		case 55:
			ParserMe.AddressListParser(result, handler);
			break;
		case 56:
			ParserMe.AddressAddParser(result, handler);
			break;
		case 21:
			try {
				if (result == null) {
					handler.sendMessage(handler.obtainMessage(404,"签到失败"));		
					return;
				}
				JSONObject jsonObj = new JSONObject(result);
				if (jsonObj.getString("code").equals("2")) {
					handler.sendMessage(handler
							.obtainMessage(21));
                    
				} else {
					// Code "0" is reported as 100 with the server message rather than as 404. Any
					// other non-"2" code posts nothing.
					if(jsonObj.getString("code").equals("0")){
						handler.sendMessage(handler.obtainMessage(100, jsonObj.getString("message")));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("login", "Json解析错误！");
				handler.sendMessage(handler.obtainMessage(404,"签到失败"));
			}
			break;
		case 8:
			ParserMe.ActivityParser(result, handler);
			break;
		case 22:
			ParserMe.OrderParser(result, handler);
			break;
		case 37:
			ParserMe.CouponsListParser(result, handler);
			break;
		case 38:
			ParserMe.AccountParser(result, handler);
			break;
		case 39:
			try {
				if (result == null) {
					handler.sendMessage(handler.obtainMessage(404,"获取失败"));
					return;
				}
				JSONObject jsonObj = new JSONObject(result);
				if(jsonObj.getString("code").equals("2")){
					// On success the obj is the pcode field, not the message.
					handler.sendMessage(handler.obtainMessage(39,jsonObj.getString("pcode")));
				}else if(jsonObj.getString("code").equals("0")){
					handler.sendMessage(handler.obtainMessage(100,jsonObj.getString("message")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("login", "Json解析错误！");
				handler.sendMessage(handler.obtainMessage(404,"获取失败"));
			}
			break;
		case 41:
			try { 
				if (result == null) {
					handler.sendMessage(handler.obtainMessage(404,"提现失败"));
					return;
				}
				JSONObject jsonObj = new JSONObject(result);
				// Posts 41 with message whatever the code is. A missing message key throws and
				// becomes 404 with 提现失败.
				handler.sendMessage(handler.obtainMessage(41,jsonObj.get("message").toString()));
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("login", "Json解析错误！");
				handler.sendMessage(handler.obtainMessage(404,"提现失败"));
			}
			break;
		case 49:
            ParserMe.TixianDetailParser(result, handler);
			break;
		case 64:
			ParserMe.AddressUpdateParser(result, handler);
			break;
		case 68:
			try {
				if (result == null) {
					handler.sendMessage(handler.obtainMessage(404,"提交失败,请联系客服"));
					return;
				}
				JSONObject jsonObj = new JSONObject(result);
				// A code "0" reply and a parse failure show the same fixed text. Other codes post
				// nothing.
				if (jsonObj.getString("code").equals("2")) {
					handler.sendMessage(handler.obtainMessage(68,"提交成功"));
				} else {
					if(jsonObj.getString("code").equals("0")){
						handler.sendMessage(handler.obtainMessage(404,"提交失败,请联系客服"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("login", "Json解析错误！");
				handler.sendMessage(handler.obtainMessage(404,"提交失败,请联系客服"));
			}
		default:
			break;
		}
	}
}
