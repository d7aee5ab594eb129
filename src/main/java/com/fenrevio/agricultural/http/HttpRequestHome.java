/*
 * Wraps a set of shop API calls for an Android screen. Each request method stores a numeric code
 * in tag and posts a parameter array through the inherited invokePost, passing myHandler and a
 * code. myHandler relays incoming messages to the caller's Handler under the same what value.
 * response turns a raw reply string into messages for a given Handler, choosing its branch from
 * tag, so it follows whichever request method ran last on this object. A caller gets an object
 * from getInstance and must call init with its Handler before any message reaches myHandler.
 */
package com.fenrevio.agricultural.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestHome extends HttpUtilPHP {
	/**
	 * Caller's Handler that receives relayed messages; it stays null until init runs, and
	 * myHandler dereferences it for every listed code.
	 */
	private Handler handler;
	/**
	 * Most recent object built by getInstance; each call replaces it.
	 */
	private static HttpRequestHome instance;
	/**
	 * Static, so the last Context given to getInstance is shared by every object of this class.
	 */
	private static Context context;
	/**
	 * Written by every request method and read by response, which therefore acts on the code of
	 * the most recent request made on this object when it runs.
	 */
	private int tag;
	

	/**
	 * Listed codes are forwarded unchanged with the same obj; any other code falls to the default
	 * branch and is dropped.
	 */
	private Handler myHandler = new Handler(){//接收HttpUtil消息.

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4://获取第一栏目
					handler.sendMessage(handler.obtainMessage(4, msg.obj));
					break;
				case 5://获取商品列表
					handler.sendMessage(handler.obtainMessage(5, msg.obj));
					break;
				case 6://发布活动
					handler.sendMessage(handler.obtainMessage(6, msg.obj));
					break;
				case 8: //获取评论
					handler.sendMessage(handler.obtainMessage(8, msg.obj));
					break;
				case 9: //获取商品详情
					handler.sendMessage(handler.obtainMessage(9, msg.obj));
					break;
				case 17: //获取商品图文详情
					handler.sendMessage(handler.obtainMessage(17, msg.obj));
					break;
				case 18: //获取商品点评默认列表
					handler.sendMessage(handler.obtainMessage(18, msg.obj));
					break;
				case 19: //加入购物车
					handler.sendMessage(handler.obtainMessage(19, msg.obj));
					break;
				case 32: //获取优惠券列表
					handler.sendMessage(handler.obtainMessage(32, msg.obj));
					break;
				case 33: //升级
					handler.sendMessage(handler.obtainMessage(33, msg.obj));
					break;
				case 34: //获取推荐商品
					handler.sendMessage(handler.obtainMessage(34, msg.obj));
					break;
				case 35: //获取秒杀列表
					handler.sendMessage(handler.obtainMessage(35, msg.obj));
					break;	
				case 80: //获取特惠商品
					handler.sendMessage(handler.obtainMessage(80, msg.obj));
					break;	
				case 36: //领取优惠券
					handler.sendMessage(handler.obtainMessage(36, msg.obj));
					break;
				case 40: //获取未读消息个数
					handler.sendMessage(handler.obtainMessage(40, msg.obj));
					break;
				case 48: //获取天气
					handler.sendMessage(handler.obtainMessage(48, msg.obj));
					break;
				case 53: //订单确认
					handler.sendMessage(handler.obtainMessage(53, msg.obj));
					break;
				case 54: //支付
					handler.sendMessage(handler.obtainMessage(54, msg.obj));
					break;
				case 69: //检查更新
					handler.sendMessage(handler.obtainMessage(69, msg.obj));
					break;
				case 70: //Banner
					handler.sendMessage(handler.obtainMessage(70, msg.obj));
					break;
				case 100: // select
					// For 100, 106 and 404 obj is converted with toString, so these messages need
					// a non-null obj; the other codes pass obj through as whatever type it already
					// has.
					handler.sendMessage(handler.obtainMessage(100, msg.obj.toString()));
					break;
				case 106://server error
					handler.sendMessage(handler.obtainMessage(106, msg.obj.toString()));
					break;
				case 404:
					handler.sendMessage(handler.obtainMessage(404, msg.obj.toString()));
					break;
				default:
					break;
				}
			}
	};
	
	/**
	 * Builds a new object on every call instead of reusing instance, and overwrites the shared
	 * context; the returned object has no Handler until init is called.
	 */
	public static HttpRequestHome getInstance(Context _context) {
		instance = new HttpRequestHome();
		context = _context;
		return instance;
	}

	/**
	 * Returns this so calls can be chained, e.g. getInstance(ctx).init(h).CategoryRequest().
	 */
	public HttpRequestHome init(Handler handler) {
		this.handler = handler;
		return this;
	}
	
	
	//获取第一栏目
	public void CategoryRequest() {
		tag = 4;
		String[][] params =new String[][]{};
		invokePost(myHandler, 4, "https://api.farmshop.example/jiekou/category.php", params);	
	}	
	
	//商品列表
	public void GoodsListRequest(String cat_id, String keyword, String type, int page) {//Category_id,keyword
		tag = 5;
		// page becomes text by concatenation, e.g. 3 becomes "3"; page size is always sent as
		// "25".
		String [][] param={{"cat_id",cat_id},{"keyword",keyword},{"type",type},{"page", page+""},{"pagenum","25"}};
        invokePost(myHandler, 5, "https://api.farmshop.example/jiekou/search.php", param);	
	}
	
	//商品详情
		public void GoodsDetileRequest(String goods_id, String sid, String uid) {
			tag = 9;
			// Session values go under the bracketed keys session[sid] and session[uid], as in the
			// other ecmobile requests here.
			String [][] param={{"goods_id",goods_id},{"session[sid]",sid},{"session[uid]",uid}};
	        invokePost(myHandler, 9, "https://api.farmshop.example/ecmobile/?url=/goods", param);	
		}
	
	//商品图文详情
		public void GoodsDescRequest(String goods_id) {
			tag = 17;
			String [][] param={{"goods_id",goods_id}};
	        invokePost(myHandler, 17, "https://api.farmshop.example/ecmobile/?url=/goods/desc", param);	
		}
		
	//商品点评默认列表
		public void GoodsCommentRequest(String goods_id, String page, String page_count) {
			tag = 18;
			// page and page_count arrive as strings and are sent under pagination[page] and
			// pagination[count].
			String [][] param={{"goods_id",goods_id},{"pagination[page]",page},{"pagination[count]",page_count}};
	        invokePost(myHandler, 18, "https://api.farmshop.example/ecmobile/?url=/comments", param);	
		}
		
	//加入购物车
		public void ToShopcartRequest(String uid, String sid,
				String goods_id, String goods_number, String spec, String type) {
			tag = 19;
			String [][] param={{"session[uid]",uid},{"session[sid]",sid},{"goods_id",goods_id},
					{"number",goods_number},{"spec",spec},{"type",type}};
	        invokePost(myHandler, 18, "https://api.farmshop.example/ecmobile/?url=/cart/create", param);	
		}
		
	//发布活动
	public void ReleaseRequest(String theme, String body, String join_time, String join_day, String place, String pub_person, String phone) {
		tag = 6;
		String [][] param={{"theme",theme},{"body",body},{"join_time",join_time},
				{"join_day",join_day},{"place",place},{"pub_person",pub_person},{"phone",phone}};
        invokePost(myHandler, 6, "https://api.farmshop.example/jiekou/activity.php?act=insert", param);	
	}
	
	//获取优惠券列表
	public void CouponsListRequest(String area_id, String user_id){
		tag = 32;
		String [][] param={{"area_id",area_id},{"user_id",user_id}};
        invokePost(myHandler, 32, "https://api.farmshop.example/jiekou/coupons.php?act=coupons_list", param);	
	}
	
	//获取推荐
	public void TuijianRequest(String area_id){
		tag = 34;
		String [][] param={{"area_id",area_id}};
        invokePost(myHandler, 34, "https://api.farmshop.example/jiekou/tuijian.php", param);	
	}
	
	//获取秒杀列表
		public void BestRequest(){
			tag = 35;
			// BestRequest and CheapRequest call the same script and differ only in the act query
			// value; tag 35 or 80 then selects BestParser or CheapParser in response.
			String [][] param={};
	        invokePost(myHandler, 35, "https://api.farmshop.example/jiekou/best.php?act=best", param);	
		}
	//获取特惠
		public void CheapRequest(){
			tag = 80;
			String [][] param={};
	        invokePost(myHandler, 80, "https://api.farmshop.example/jiekou/best.php?act=cheap", param);	
		}
	
	//领取优惠券
	public void CouponReceiveRequest(String user_id, String coupons_type, String seller_id){
		tag = 36;
		String [][] param={{"user_id",user_id},{"coupons_type",coupons_type},{"seller_id",seller_id}};
        invokePost(myHandler, 36, "https://api.farmshop.example/jiekou/coupons.php?act=receive", param);	
	}
	
	//升级
	public void VipRequest(String user_id, String user_rank){
		tag = 33;
		String [][] param={{"user_id",user_id},{"user_rank",user_rank}};
        invokePost(myHandler, 33, "https://api.farmshop.example/jiekou/vip.php?act=vip", param);	
	}
	
	//通知个数
	public void NoticeRequest(String user_id, int page){
		tag = 40;
		// page is converted to text the same way as in GoodsListRequest.
		String [][] param={{"user_id",user_id},{"page", page+""}};
        invokePost(myHandler, 40, "https://api.farmshop.example/jiekou/notice.php", param);	
	}
	
	//获取天气
		public void WeatherRequest(){
			tag = 48;
			// The location and options are carried entirely in the query string, so nothing is
			// posted.
			String [][] param={};
	        invokePost(myHandler, 48, "http://weather.51wnl.com/weatherinfo/GetMoreWeather?cityCode=101110501&weatherType=0", param);	
		}	
	
	//订单确认
	public void CheckOrderRequest(String sid, String uid, String type){
		tag = 53;
		String [][] param={{"session[sid]",sid},{"session[uid]",uid},{"type",type}};
        invokePost(myHandler, 53, "https://api.farmshop.example/ecmobile/?url=/flow/checkOrder", param);	
	}
		
	//支付
	public void FlowDoneRequest(String sid, String uid, String shipping_id, 
			String pay_id, String coupons, String type){
		tag = 54;
		// Uses the same session keys as CheckOrderRequest plus the chosen shipping, payment and
		// coupon values; FlowDoneParser reads the reply.
		String [][] param={{"session[sid]",sid},{"session[uid]",uid},{"shipping_id",shipping_id},
				{"pay_id",pay_id},{"coupons",coupons},{"type",type}};
        invokePost(myHandler, 54, "https://api.farmshop.example/ecmobile/?url=/flow/done", param);	
	}
	
	//检查更新
		public void CheckRequest(String app_code){
			tag = 69;
			// Only version_code comes from the caller; app_id and version_id are fixed strings,
			// and response treats reply code "2" as an update being needed.
			String [][] param={{"app_id","1"},{"version_id","1.0"},{"version_code",app_code}};
	        invokePost(myHandler, 69, "https://api.farmshop.example/jiekou/check.php", param);	
		}
	
		
	//Banner
		public void BannerRequest(String act){
			tag = 70;
			// act is appended to the URL query, so the parameter array stays empty.
			String [][] param={};
	        invokePost(myHandler, 69, "https://api.farmshop.example/jiekou/banner.php?act=" + act, param);	
		}
	
	
	/**
	 * Results go to the Handler passed in here, not the field; most cases hand the string to
	 * ParserHome, while 17, 19, 33, 36 and 69 parse JSON inline and send either their own code or
	 * 404 with a message text.
	 */
	public void response(String str, Handler handler) {//返回数据处理.
		switch (tag) {
		case 4: //解析第一栏目
			ParserHome.CategoryParser(str, handler);
			break;
		case 5: //商品列表解析
			ParserHome.GoodsListParser(str, handler);
			break;
		case 6: //发布活动
			ParserHome.ReleaseParser(str, handler);
			break;
		case 8: //获取评论
			ParserHome.CommentsParser(str, handler);
			break;
		case 9: //商品详情
			ParserHome.GoodsDetailParser(str, handler);
			break;
			
		case 17: //获取商品图文详情
			try {
				// A null reply, a status.succeed other than "1", and malformed JSON all produce
				// 404 with the same no-image-detail text; this break leaves the switch from inside
				// the try.
				if(str == null) {
					handler.sendMessage(handler.obtainMessage(404, "暂无图片详情"));
					break;
				}
				JSONObject jsonObject = new JSONObject(str);
				// e.g. {"status":{"succeed":"1"},"data":"<p>..</p>"} sends the data string as
				// message 17.
				if(jsonObject.getJSONObject("status").getString("succeed").equals("1")) {
					String data = jsonObject.getString("data");
					handler.sendMessage(handler.obtainMessage(17, data));
				} else {
					handler.sendMessage(handler.obtainMessage(404, "暂无图片详情"));
				}
			} catch (JSONException e) {
				handler.sendMessage(handler.obtainMessage(404, "暂无图片详情"));
				e.printStackTrace();
			}
			break;	
			
		case 18: //获取评论
			ParserHome.CommentsParser(str, handler);
			break;
			
		case 19: //加入购物车
			try {
				if (str == null) {
					handler.sendMessage(handler.obtainMessage(404, "加入购物车失败"));
					
				} else {
					JSONObject jsonObject = new JSONObject(str); 
					// succeed "1" sends message 19 with a fixed success text; a succeed value
					// other than "1" or "0" sends nothing.
					if (jsonObject.getJSONObject("status").getString("succeed").equals("1")) {
						
						handler.sendMessage(handler.obtainMessage(19, "加入购物车成功"));
		
					} else {
						if (jsonObject.getJSONObject("status").getString("succeed").equals("0")) {
							// With succeed "0", error_code "100" is sent as code 100 carrying
							// error_desc, and any other error_code becomes 404 with error_desc.
							if (jsonObject.getJSONObject("status").getString("error_code").equals("100")) {
								handler.sendMessage(handler.obtainMessage(100, jsonObject.getJSONObject("status").getString("error_desc")));
							} else {
								handler.sendMessage(
										handler.obtainMessage(404,jsonObject.getJSONObject("status").getString("error_desc")));
							}
		
						}
						
					}
				}
			} catch (JSONException e) {
				handler.sendMessage(handler.obtainMessage(404, "加入购物车失败"));
				e.printStackTrace();
			}
			break;
		case 32: //获取优惠券
			ParserHome.CouponsListParser(str, handler);
			break;
		case 33: //升级
			// Catches every Exception, so a missing code or ranking key also ends in the generic
			// upgrade-failure 404.
			try{
				if(str == null){
					handler.sendMessage(handler.obtainMessage(404, "升级失败"));
				}
				else{
					JSONObject jsonObject = new JSONObject(str);
					// code "2" sends the ranking string as message 33; "0" reports failure and "1"
					// reports that the top rank is already reached, both as 404; any other code
					// sends nothing.
					if(jsonObject.getString("code").equals("2")){
						String rank_level = jsonObject.getString("ranking");
						handler.sendMessage(handler.obtainMessage(33, rank_level));
					}
					else if(jsonObject.getString("code").equals("0")){
						handler.sendMessage(handler.obtainMessage(404, "升级失败"));
					}
					else if(jsonObject.getString("code").equals("1")){
						handler.sendMessage(handler.obtainMessage(404, "您已经升到顶级"));
					}
				}
			}catch(Exception ex){
				handler.sendMessage(handler.obtainMessage(404, "升级失败"));
			}
			break;
		case 35: //获取秒杀列表
			ParserHome.BestParser(str, handler);
			break;
		case 80: //获取特惠商品
			ParserHome.CheapParser(str, handler);
			break;
		case 36: //领取优惠券
			try{
				if(str == null){
					handler.sendMessage(handler.obtainMessage(404, "领取失败"));
				}
				else{
					JSONObject jsonObject = new JSONObject(str);
					// Only code "2" counts as success; any other code value is reported as the
					// coupon type already claimed, while a missing code key throws and lands in
					// the catch with the failure text.
					if(jsonObject.getString("code").equals("2")){
						handler.sendMessage(handler.obtainMessage(36, "优惠券领取成功"));
					}
					else{
						handler.sendMessage(handler.obtainMessage(404, "此类优惠券已领取"));
					}
				}
			}catch(JSONException e){
				handler.sendMessage(handler.obtainMessage(404, "领取失败"));
				e.printStackTrace();
			}
			break;
		case 40: //获取个数
			ParserHome.NoticeParser(str, handler);
			break;
		case 48: //获取天气
			ParserHome.WeatherParser(str, handler);
			break;
		case 53: //订单确认
			ParserHome.CheckOrderParser(str, handler);
			break;
		case 54: //支付
			ParserHome.FlowDoneParser(str, handler);
			break;
	    case 69://检查更新
	    	try{
				// A null reply is reported as already up to date, not as a failure; code "2" sends
				// 69, code "0" sends the up-to-date 404, other codes send nothing, and any
				// exception sends the check-failed text.
				if(str == null){
					handler.sendMessage(handler.obtainMessage(404, "您已经是最新版本"));
				}
				else{
					JSONObject jsonObject = new JSONObject(str);
					if(jsonObject.getString("code").equals("2")){
						handler.sendMessage(handler.obtainMessage(69, "需要更新"));
					}
					else if(jsonObject.getString("code").equals("0")){
						handler.sendMessage(handler.obtainMessage(404, "您已经是最新版本"));
				    }
			    }
			}catch(Exception ex){
				handler.sendMessage(handler.obtainMessage(404, "检查更新失败"));
			}
			break;
	    case 70://Banner
	    	ParserHome.BannerParser(str, handler);
			break;
			
		default:
			break;
		}
	}

}
