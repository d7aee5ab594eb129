/*
 * Turns JSON responses for the account area of the app into entity objects and hands each outcome
 * to the caller's Handler as a Message whose what code names the result. Each static method takes
 * the raw response string, returns nothing, and reports through mHandler: a method-specific code
 * with the parsed entity or list on success, or 404 with a text on failure. The address, cart and
 * order methods also send 100 when the server's error_code is "100". Most responses carry either a
 * top-level code field, where "2" means data is present, or a status object whose succeed field is
 * "1" on success. Any JSONException, including a single missing key, ends the parse with a 404
 * message.
 */
package com.fenrevio.agricultural.http;

import android.os.Handler;
import android.util.Log;

import com.fenrevio.agricultural.entity.Account;
import com.fenrevio.agricultural.entity.AccountDesc;
import com.fenrevio.agricultural.entity.AddressManager;
import com.fenrevio.agricultural.entity.CartAll;
import com.fenrevio.agricultural.entity.CartList;
import com.fenrevio.agricultural.entity.Coupon;
import com.fenrevio.agricultural.entity.HuoDong;
import com.fenrevio.agricultural.entity.MessageDetail;
import com.fenrevio.agricultural.entity.Order;
import com.fenrevio.agricultural.entity.Order2;
import com.fenrevio.agricultural.entity.Regions;
import com.fenrevio.agricultural.entity.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and shares no state between calls, so the methods are independent and need no
 * set-up or call order.
 */
public class ParserMe {
	
	/**
	 * Sends what 1 with a filled User when status.succeed is "1", otherwise what 404 with a fixed
	 * login-failed text.
	 */
	public static void LoginParser(String json,Handler mHandler){
		try {
			User user = new User();
			 // A null body means no response arrived; it is reported as a failed login before any
			 // parsing is tried.
			 if (json == null) {
				 mHandler.sendMessage(mHandler.obtainMessage(404, "登录失败"));
				 return;
			 }
			
			JSONObject jsonObj = new JSONObject(json);
			
			//用户信息
			user.setSucceed(jsonObj.getJSONObject("status").getString("succeed"));
			Log.i("user.Succeed=====", user.getSucceed());
			// succeed is compared as text, so only the exact value "1" counts as success; a
			// missing status object or succeed key throws and ends in the catch.
			if (user.getSucceed().equals("1")) {
				// The success branch needs data.session with sid and uid and data.user with id,
				// name, email and pcode; any absent key discards the whole User and yields 404.
				JSONObject jsonData = jsonObj.getJSONObject("data");
				JSONObject jsonsession = jsonData.getJSONObject("session");
				user.setSid(jsonsession.getString("sid"));
				user.setUid(jsonsession.getString("uid"));
				
				JSONObject jsonuser = jsonData.getJSONObject("user");
				user.setUser_id(jsonuser.getString("id"));
				user.setUser_name(jsonuser.getString("name"));
				user.setUser_email(jsonuser.getString("email"));
				user.setPcode(jsonuser.getString("pcode"));
				// The User also carries the session sid and uid read above, so the receiver gets
				// session and profile data in one object.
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
	

	//解析活动列表
public static void ActivityParser(String json, Handler mHandler) {
		
		
		try {
			
			// Unlike most methods here, an empty string is caught as well as null, because new
			// JSONObject("") would throw; both cases give the same no-activities message as the
			// catch.
			if (json == null || json.equals("")) {
				mHandler.sendMessage(mHandler.obtainMessage(404, "没有活动"));
			}else {
				
				// 解析json数据
				JSONObject jsonObject = new JSONObject(json);
				//是否有活动
				String code = jsonObject.getString("code");
				// Only code "2" means activities exist; any other code sends the no-activities
				// 404.
				if (code.equals("2")) {
				JSONArray jsonArray = jsonObject.getJSONArray("message");
				ArrayList<HuoDong> activitylist = new ArrayList<HuoDong>();
				for ( int i = 0 ; i < jsonArray.length(); i++) {
					
					JSONObject object = jsonArray.getJSONObject(i);
					HuoDong huoDong = new HuoDong();
					
					//活动id
					huoDong.setId(object.getString("id"));
					//活动主题
					huoDong.setTheme(object.getString("theme"));
					//活动内容
					huoDong.setBody(object.getString("body"));
					//活动开始时间
					huoDong.setJoin_time(object.getString("join_time"));
					//活动持续时间
					huoDong.setJoin_day(object.getString("join_day"));
					//活动发布地点
					huoDong.setPlace(object.getString("place"));
					//活动发布人
					huoDong.setPub_person(object.getString("pub_person"));
					//活动发布人电话
					huoDong.setPhone(object.getString("phone"));
					//活动点击率
					huoDong.setClick(object.getString("click"));
					//活动评论人数
					huoDong.setPinglun(object.getString("comment_count"));
					//活动添加时间
					huoDong.setAdd_time(object.getString("add_time"));
					
					// Every activity must contain a userinfo array, even an empty one, or the
					// parse fails.
					JSONArray userinfo = object.getJSONArray("userinfo");
					// Each pass overwrites face and nickname, so with several userinfo entries the
					// last one wins; with an empty array both stay unset on the HuoDong.
					for (int j = 0 ; j < userinfo.length(); j++ ) {
						JSONObject userinfoObject = userinfo.getJSONObject(j);
					 
						//用户头像
						huoDong.setFace(userinfoObject.getString("face_img"));
						//用户昵称
						huoDong.setNickname(userinfoObject.getString("nickname"));
					}
					
					activitylist.add(huoDong);
				}
				
				// what 8 carries the list in server order; an empty message array still sends 8
				// with an empty list.
				mHandler.sendMessage(mHandler.obtainMessage(8, activitylist));
			}else {
				mHandler.sendMessage(mHandler.obtainMessage(404, "没有活动"));
			}
		 }
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(404, "没有活动"));
		}
	}

	
	/**
     * AccountList数据。
     * @param json 账户明细
     * @param mHandler 处理结果
     *   
     */
	public static void AccountParser(String json,Handler mHandler){
		try {
			// Failure paths here send 404 with an empty text, so the receiver gets no message to
			// show.
			if (json == null) {
				mHandler.sendMessage(mHandler.obtainMessage(404, ""));
				return;
			}
			JSONObject jsonObject = new JSONObject(json);
			// code "2" marks success; user_money, user_number and user_left are then read from the
			// top level of the response, not from a nested object.
			if (jsonObject.getString("code").equals("2")) {
				Account account = new Account();
			//现金余额
				account.setUser_money(jsonObject.getString("user_money"));
				account.setUser_number(jsonObject.getString("user_number"));
				account.setUser_left(jsonObject.getString("user_left"));
				ArrayList<AccountDesc> MList = new ArrayList<AccountDesc>();
				// Every change record needs both change_desc and change_time. One missing key
				// aborts the whole parse and the catch sends 404.
				JSONArray array = jsonObject.getJSONArray("desc");
				for (int i = 0; i < array.length(); i++) {
					JSONObject desc = array.getJSONObject(i);
					AccountDesc mDesc = new AccountDesc();
					mDesc.setChange_desc(desc.getString("change_desc"));
					mDesc.setChange_time(desc.getString("change_time"));
					MList.add(mDesc);
				}
				
				// The record list is attached only after every record parsed, so the Account never
				// holds a partial list.
				account.setDesc(MList);
				
				// what 38 delivers the Account with its balances and change records together.
				mHandler.sendMessage(mHandler.obtainMessage(38, account));
			}else {
				mHandler.sendMessage(mHandler.obtainMessage(404, ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(404, ""));
		}
	}
	
	/**
     * CouponsList数据。
     * @param json 优惠券列表
     * @param mHandler 处理结果
     *   
     */
	public static void CouponsListParser(String json,Handler mHandler){
		
		// A null body gets the same no-coupons-published text as a parse error.
		if (json == null) {
			mHandler.sendMessage(mHandler.obtainMessage(404, "没有商家发布优惠券"));
		}else {
			try {
				JSONObject jsonobj = new JSONObject(json);
				// code "2" builds the list, code "0" sends a separate no-coupons text, and for any
				// other code no message is sent at all.
				if (jsonobj.getString("code").equals("2")) {
					JSONArray message = jsonobj.getJSONArray("message");
					ArrayList<Coupon> mList = new ArrayList<Coupon>();
					for ( int i = 0; i < message.length(); i++ ) {
						JSONObject object = message.getJSONObject(i);
                    	Coupon coupon = new Coupon();
                    	// The server key coupons_id maps to id and goods_name maps to use_goods;
                    	// all ten keys must be present in every coupon.
                    	coupon.setId(object.getString("coupons_id"));
                    	coupon.setAmount(object.getString("amount"));
                    	coupon.setCoupon_sn(object.getString("coupons_sn"));
                    	coupon.setStart_time(object.getString("start_time"));
                    	coupon.setEnd_tiem(object.getString("end_time"));
                    	coupon.setSeller_id(object.getString("seller_id"));
                    	coupon.setCoupons_type(object.getString("coupons_type"));
                    	coupon.setUse_goods(object.getString("goods_name"));
                    	coupon.setStatus(object.getString("status"));
                    	coupon.setSeller_name(object.getString("seller_name"));
                    	mList.add(coupon);	
					}
					// what 37 carries the coupons in server order.
					mHandler.sendMessage(mHandler.obtainMessage(37, mList));
				}else if (jsonobj.getString("code").equals("0")) {
					mHandler.sendMessage(mHandler.obtainMessage(404, "没有优惠券"));
				}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(404, "没有商家发布优惠券"));
			}
		}
	}
	
	/**
     * 提现明细数据。
     * @param json 提现明细
     * @param mHandler 处理结果
     *   
     */
	public static void TixianDetailParser(String json, Handler mHandler) {

		if (json == null) {
			mHandler.sendMessage(mHandler.obtainMessage(404, ""));
		} else {
			try {
				// This response is a bare JSON array with no code or status wrapper; a body that
				// is a JSON object throws here and gives 404.
				JSONArray jsonArray = new JSONArray(json);
				ArrayList<MessageDetail> list = new ArrayList<MessageDetail>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonobject = jsonArray
							.getJSONObject(i);
					MessageDetail messagedetail = new MessageDetail();
					String amount = jsonobject.getString("amount");
					messagedetail.setAmount(amount);
					String user_note = jsonobject.getString("user_note");
					messagedetail.setUser_note(user_note);
					String add_time = jsonobject.getString("add_time");
					messagedetail.setAdd_time(add_time);
					list.add(messagedetail);
				}
				// An empty array still succeeds: what 49 is sent with an empty list.
				mHandler.sendMessage(mHandler.obtainMessage(49, list));
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(404, ""));
			}
		}
	}
	
	/**
     * 省列表数据。
     * @param json 省列表
     * @param mHandler 处理结果
     *   
     */
	public static void Rgison_shengParser(String json,Handler mHandler){
	
		if(json == null){
			mHandler.sendMessage(mHandler.obtainMessage(404, ""));
		}else{
			try {
				// Both status and data are read before succeed is checked, so a failure response
				// without data also throws and sends 404.
				JSONObject jsonObject = new JSONObject(json);
				JSONObject status = jsonObject.getJSONObject("status");
				JSONObject data = jsonObject.getJSONObject("data");
				// When succeed is anything other than "1", no message is sent.
				if(status.getString("succeed").equals("1")){
					// Each region needs id and name; these become Regions entries in server order.
					JSONArray regionsarr = data.getJSONArray("regions");
					ArrayList<Regions> list = new ArrayList<Regions>();
					for(int i = 0; i < regionsarr.length(); i++){
						JSONObject regionsjson = regionsarr.getJSONObject(i);
						Regions regions = new Regions();
						String id = regionsjson.getString("id");
						regions.setId(id);
						String name = regionsjson.getString("name");
						regions.setName(name);
						list.add(regions);
					}
					// what 65 marks a province list; the city and district parsers below share
					// this logic and differ only in their codes 66 and 67.
					mHandler.sendMessage(mHandler.obtainMessage(65, list));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(404, ""));
			}
		}
	}
	
	/**
     * 市列表数据。
     * @param json 市列表
     * @param mHandler 处理结果
     *   
     */
	public static void Rgison_shiParser(String json,Handler mHandler){
		
		if (json == null) {
			mHandler.sendMessage(mHandler.obtainMessage(404, ""));
		}else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject status = jsonObject.getJSONObject("status");
				JSONObject data = jsonObject.getJSONObject("data");
				// Same rule as the province list: data must exist even on failure, and a succeed
				// other than "1" sends nothing.
				if (status.getString("succeed").equals("1")) {
					JSONArray regionsarr = data.getJSONArray("regions");
					ArrayList<Regions> list = new ArrayList<Regions>();
					for ( int i = 0; i < regionsarr.length(); i++ ) {
						JSONObject regionsjson = regionsarr.getJSONObject(i);
						Regions regions = new Regions();
						String id = regionsjson.getString("id");
						regions.setId(id);
						String name = regionsjson.getString("name");
						regions.setName(name);
						list.add(regions);
					}
					// what 66 marks a city list.
					mHandler.sendMessage(mHandler.obtainMessage(66, list));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(404, ""));
			}
		}
	}
	
	/**
     * 区列表数据。
     * @param json 区列表
     * @param mHandler 处理结果
     *   
     */
	public static void Rgison_quParser(String json,Handler mHandler){
		
		if (json == null) {
			mHandler.sendMessage(mHandler.obtainMessage(404, ""));
		}else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject status = jsonObject.getJSONObject("status");
				JSONObject data = jsonObject.getJSONObject("data");
				// Same rule as the province list: data must exist even on failure, and a succeed
				// other than "1" sends nothing.
				if (status.getString("succeed").equals("1")) {
					JSONArray regionsarr = data.getJSONArray("regions");
					ArrayList<Regions> list = new ArrayList<Regions>();
					for ( int i = 0; i < regionsarr.length(); i++ ) {
						JSONObject regionsjson = regionsarr.getJSONObject(i);
						Regions regions = new Regions();
						String id = regionsjson.getString("id");
						regions.setId(id);
						String name = regionsjson.getString("name");
						regions.setName(name);
						list.add(regions);
					}
					// what 67 marks a district list.
					mHandler.sendMessage(mHandler.obtainMessage(67, list));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(404, ""));
			}
		}
	}
	
	/**
     * AddressAdd数据。
     * @param json 收货地址添加ok
     * @param mHandler 处理结果
     *   
     */
	
	public static void AddressAddParser(String json,Handler mHandler){
		
		if (json == null) {
			mHandler.sendMessage(mHandler.obtainMessage(404, "添加失败"));
		}else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// succeed "1" sends what 56 with a success text; no data is read from the body.
				if (jsonObject.getJSONObject("status").getString("succeed").equals("1")) {
					mHandler.sendMessage(mHandler.obtainMessage(56, "添加成功"));
				}else if (jsonObject.getJSONObject("status").getString("succeed").equals("0")) {
					// error_code is read only when succeed is "0"; if it is missing, the catch
					// sends the generic add-failed text.
					if (jsonObject.getJSONObject("status").getString("error_code").equals("100")) {
						// error_code "100" becomes what 100 with a fixed re-login text, letting
						// the receiver tell an expired session apart from other errors.
						mHandler.sendMessage(mHandler.obtainMessage(100, "登录过期,请重新登录"));
					}else {
						// Other error codes pass the server's error_desc through as the 404 text;
						// a missing error_desc falls to the catch instead.
						mHandler.sendMessage(mHandler.obtainMessage(404, jsonObject.getJSONObject("status").getString("error_desc")));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(404, "添加失败"));
			}
		}
	}
	
	/**
     * AddressList数据。
     * @param json 收货地址列表
     * @param mHandler 处理结果
     *   
     */
	
	public static void AddressListParser(String json,Handler mHandler){
		
		if (json == null) {
			mHandler.sendMessage(mHandler.obtainMessage(404, "没有收获地址"));
		} else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getJSONObject("status").getString("succeed").equals("1")) {
					// Here data is an array of addresses directly, not an object wrapping one.
					JSONArray jsondata = jsonObject.getJSONArray("data");
					ArrayList<AddressManager> list = new ArrayList<AddressManager>();
					for (int i = 0; i < jsondata.length(); i++) {
						JSONObject object = jsondata.getJSONObject(i);
						AddressManager addressManager = new  AddressManager();
						//ID
						addressManager.setId(object.getString("id"));
						//联系人
						addressManager.setConsignee(object.getString("consignee"));
						//地址
						addressManager.setAddress(object.getString("address"));
						//手机号
						addressManager.setTle(object.getString("mobile"));
						//国家
						addressManager.setCountry_name(object.getString("country_name"));
						//省
						addressManager.setProvince_name(object.getString("province_name"));
						//市
						addressManager.setCity_name(object.getString("city_name"));
						//区
						addressManager.setDistrict_name(object.getString("district_name"));
						
						// default_address is kept as the server's string, with no conversion to a
						// flag.
						addressManager.setDefault_address(object.getString("default_address"));
						list.add(addressManager);
					}
					
					// what 55 carries the addresses in server order; an empty data array sends 55
					// with an empty list.
					mHandler.sendMessage(mHandler.obtainMessage(55, list));

				} else if (jsonObject.getJSONObject("status").getString("succeed").equals("0")) {
					if (jsonObject.getJSONObject("status").getString("error_code").equals("100")) {
						mHandler.sendMessage(mHandler.obtainMessage(100, "登录过期,请重新登录"));
					}else {
						mHandler.sendMessage(mHandler.obtainMessage(404, jsonObject.getJSONObject("status").getString("error_desc")));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(404, "没有收获地址"));
			}
		}
	}
	
	/**
     * AddressUpdate数据。
     * @param json 收货地址修改ok
     * @param mHandler 处理结果
     *   
     */
	
	public static void AddressUpdateParser(String json,Handler mHandler){
		
		if (json == null) {
			mHandler.sendMessage(mHandler.obtainMessage(404, "更新失败"));
		}else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getJSONObject("status").getString("succeed").equals("1")) {
					// succeed "1" sends what 64; error handling for succeed "0" follows the same
					// 100 and 404 split as adding an address.
					mHandler.sendMessage(mHandler.obtainMessage(64, "更新成功"));
				}else if (jsonObject.getJSONObject("status").getString("succeed").equals("0")) {
					if (jsonObject.getJSONObject("status").getString("error_code").equals("100")) {
						mHandler.sendMessage(mHandler.obtainMessage(100, "登录过期,请重新登录"));
					}else {
						mHandler.sendMessage(mHandler.obtainMessage(404, jsonObject.getJSONObject("status").getString("error_desc")));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(404, "更新失败"));
			}
		}
	}
	
	/**
     * CartList数据。
     * @param json 购物车列表
     * @param mHandler 处理结果
     *   
     */
	
	public static void CartListParser(String json,Handler mHandler){
		
		if (json == null) {
			mHandler.sendMessage(mHandler.obtainMessage(404, "获取购物车失败"));
		} else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getJSONObject("status").getString("succeed").equals("1")) {
					CartAll cartAll = new CartAll();
					// The items sit in data.goods_list, while the total is read later from
					// data.total.goods_amount; both must exist.
					JSONArray jsonlist = jsonObject.getJSONObject("data").getJSONArray("goods_list");
					ArrayList<CartList> list = new ArrayList<CartList>();
					for (int i = 0; i < jsonlist.length(); i++) {
						JSONObject object = jsonlist.getJSONObject(i);
						CartList cartList = new  CartList();
						//购物车记录ID
						cartList.setGoods_id(object.getString("rec_id"));
						//商品名称
						cartList.setGoods_name(object.getString("goods_name"));
						//商品数量
						cartList.setGoods_number(object.getString("goods_number"));
						//小计
						cartList.setSubtotal(object.getString("subtotal"));
						//商品图片
						cartList.setGoods_img(object.getJSONObject("img").getString("thumb"));
						list.add(cartList);
					}
					// The item list is attached before the total is read, so a missing total still
					// throws and discards the whole cart.
					cartAll.setmCartLists(list);
					cartAll.setmTotal_Price(jsonObject.getJSONObject("data").getJSONObject("total").getString("goods_amount"));
					// what 71 delivers the CartAll with its items and total price string.
					mHandler.sendMessage(mHandler.obtainMessage(71, cartAll));
				}else if (jsonObject.getJSONObject("status").getString("succeed").equals("0")) {
					if (jsonObject.getJSONObject("status").getString("error_code").equals("100")) {
						mHandler.sendMessage(mHandler.obtainMessage(100, "登录过期,请重新登录"));
					}else {
						mHandler.sendMessage(mHandler.obtainMessage(404, jsonObject.getJSONObject("status").getString("error_desc")));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(404, "获取购物车失败"));
			}
		}
	}
	
	public static void OrderParser(String json,Handler mHandler){
		
		if (json == null) {
			mHandler.sendMessage(mHandler.obtainMessage(404, "获取失败，请检查网络"));
		} else {

			try {
				JSONObject jsonObject = new JSONObject(json);
				// A successful response holds an array of orders in data, each with its own
				// goods_list array and consignee object.
				if (jsonObject.getJSONObject("status").getString("succeed").equals("1")) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					ArrayList<Order> list = new ArrayList<Order>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						Order order = new Order();
						//订单ID
						order.setOrder_id(object.getString("order_id"));
						//订单编号
						order.setOrder_sn(object.getString("order_sn"));
						//订单时间
						order.setOrder_time(object.getString("order_time"));
						//订单状态
						order.setOrder_status(object.getString("order_status"));
						//配送状态
						order.setShipping_status(object.getString("shipping_status"));
						//总金额
						order.setTotal_fee(object.getString("total_fee"));
						//商品信息
						
						JSONArray jsonArray2 = object.getJSONArray("goods_list");
						// Each order gets a fresh goods list, so items never leak between orders.
						ArrayList<Order2> list2 = new ArrayList<Order2>();
						for (int j = 0; j < jsonArray2.length(); j++) {
							JSONObject object2 = jsonArray2.getJSONObject(j);
							Order2  order2 = new Order2();
							//记录ID
							order2.setRec_id(object2.getString("rec_id"));
							//订单ID
							order2.setOrder_id(object2.getString("order_id"));
							//商品ID
							order2.setGoods_id(object2.getString("goods_id"));
							//商品名称
							order2.setGoods_name(object2.getString("goods_name"));
							//商品数量
							order2.setGoods_number(object2.getString("goods_number"));
							//商品原始图片
							order2.setGoods_thumb(object2.getString("original_img"));
							
							// comment_status and subtotal are kept as the server's strings for
							// each item.
							order2.setComment_status(object2.getString("comment_status"));
							
							order2.setSubtotal(object2.getString("subtotal"));
							list2.add(order2);
						}
						//收货人 
						order.setConsignee(object.getJSONObject("consignee").getString("consignee"));
						//省份地址
						order.setProvince(object.getJSONObject("consignee").getString("province"));
						//市级地址
						order.setCity(object.getJSONObject("consignee").getString("city"));
						//区县地址
						order.setDistrict(object.getJSONObject("consignee").getString("district"));
						//详细地址
						order.setAddress(object.getJSONObject("consignee").getString("address"));
						//手机号码
						order.setMobile(object.getJSONObject("consignee").getString("mobile"));
						
						// The goods list is attached after all the consignee fields parse, so any
						// missing consignee key drops every order and sends 404.
						order.setGoods_list(list2);
						list.add(order);
					}
					

					// what 22 carries the orders in server order.
					mHandler.sendMessage(mHandler.obtainMessage(22, list));
					
				}else if (jsonObject.getJSONObject("status").getString("succeed").equals("0")) {
					if (jsonObject.getJSONObject("status").getString("error_code").equals("100")) {
						// Unlike the address and cart methods, an expired session here forwards
						// the server's error_desc with what 100 rather than a fixed text.
						mHandler.sendMessage(mHandler.obtainMessage(100, jsonObject.getJSONObject("status").getString("error_desc")));
					}else {
						mHandler.sendMessage(mHandler.obtainMessage(404, jsonObject.getJSONObject("status").getString("error_desc")));
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
				// Any parse error reports the fixed update-failed text, not the network text used
				// for a null body.
				mHandler.sendMessage(mHandler.obtainMessage(404, "更新失败"));
			}
		}
	}	
}
