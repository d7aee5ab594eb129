/*
 * Turns JSON response strings from a server into app entity objects and hands each result to an
 * Android Handler as a Message. The Message's what code tells the receiver which result arrived,
 * and its obj carries the payload. Each parser is a static method that receives the raw response
 * text and the Handler, and shares no state with the other parsers. Two response layouts appear.
 * In one, a top-level "code" of "2" marks success and the payload sits under "message". In the
 * other, a "status" object's "succeed" of "1" marks success and the payload sits under "data".
 * Failures reach the Handler mostly as what=404 with a text message; a few parsers also send 100
 * or 106 for specific server error codes.
 */
package com.fenrevio.agricultural.http;

import android.os.Handler;

import com.fenrevio.agricultural.entity.Attrs;
import com.fenrevio.agricultural.entity.Banner;
import com.fenrevio.agricultural.entity.Category;
import com.fenrevio.agricultural.entity.CheckCoupon;
import com.fenrevio.agricultural.entity.CheckGoods;
import com.fenrevio.agricultural.entity.CheckOrder;
import com.fenrevio.agricultural.entity.CheckPayment;
import com.fenrevio.agricultural.entity.CheckShipping;
import com.fenrevio.agricultural.entity.CommentList;
import com.fenrevio.agricultural.entity.Comments;
import com.fenrevio.agricultural.entity.Coupon;
import com.fenrevio.agricultural.entity.FlowDone;
import com.fenrevio.agricultural.entity.Goods;
import com.fenrevio.agricultural.entity.GoodsDetail;
import com.fenrevio.agricultural.entity.Notice;
import com.fenrevio.agricultural.entity.Specification;
import com.fenrevio.agricultural.entity.Type;
import com.fenrevio.agricultural.entity.Weather;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so calls to different parsers cannot affect one another; sendMessage queues work
 * on the Handler's looper, so the receiver runs on that looper's thread.
 */
public class ParserHome {

	/** 商品分类的解释器 */
	public static void CategoryParser(String json,Handler handler){
		// Builds the category tree: each element of "message" becomes a Type holding its child
		// Categories, and the finished list goes out as what=4. Any missing key or malformed text
		// throws JSONException, which the catch turns into the same 404 reply, so the receiver
		// sees a single failure path.
		try {
			// Null and empty input are both answered as "no data" here instead of reaching the
			// JSONObject constructor, which would throw on them.
			if (json!=null&&!json.equals("")) {
				JSONObject jsonObj=new JSONObject(json);
				// Only "2" counts as success in this layout; "0" or any other value goes to the
				// 404 branch.
				if (jsonObj.getString("code").equals("2")) {
				JSONArray jsonArray=jsonObj.getJSONArray("message");
				ArrayList<Type> mLists=new ArrayList<Type>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object=jsonArray.getJSONObject(i);
					Type type=new Type();
					type.setCat_id(object.getString("cat_id"));
					type.setCat_name(object.getString("cat_name"));
					type.setCat_img(object.getString("cat_img"));
					// Every top-level entry must carry a "children" array. If one entry lacks it,
					// the whole response becomes a 404, not a partial list.
					JSONArray children=object.getJSONArray("children");
					ArrayList<Category> chList=new ArrayList<Category>();
					for (int j = 0; j < children.length(); j++) {
						Category category=new Category();
						JSONObject jsonObject2 = children.getJSONObject(j);
						category.setId(jsonObject2.getString("cat_id"));
						category.setName(jsonObject2.getString("cat_name"));
						chList.add(category);
					}
					type.setChildren(chList);
					mLists.add(type);
				}
				// The list is sent only after every entry has parsed, so the receiver never gets a
				// half-built list; an empty "message" array still produces what=4 with an empty
				// list.
				handler.sendMessage(handler.obtainMessage(4, mLists));
				}else{
					handler.sendMessage(handler.obtainMessage(404, "没有分类"));
				}
			}else{
				handler.sendMessage(handler.obtainMessage(404, "没有分类"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(404, "没有分类"));
		}
	}
	
	/** 商品列表的解释器 */
	public static void GoodsListParser(String json,Handler handler){
		// Uses the same "code"/"message" layout as the category parser. Each element becomes a
		// Goods with id, name, market and shop price, thumbnail and unit, and the list is sent as
		// what=5.
		try {
			if (json!=null&&!json.equals("")) {
				JSONObject jsonObj=new JSONObject(json);
				if (jsonObj.getString("code").equals("2")) {
				JSONArray jsonArray=jsonObj.getJSONArray("message");
				ArrayList<Goods> mLists=new ArrayList<Goods>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object=jsonArray.getJSONObject(i);
					Goods goods=new Goods();
					goods.setGoods_id(object.getString("goods_id"));
					goods.setGoods_name(object.getString("goods_name"));
					goods.setMarket_price(object.getString("market_price"));
					goods.setShop_price(object.getString("shop_price"));
					goods.setGoods_thumb(object.getString("goods_thumb"));
					goods.setUnit(object.getString("unit"));
					mLists.add(goods);
				}
				// Order is preserved: a message array of three objects yields a three-element list
				// in the server's order.
				handler.sendMessage(handler.obtainMessage(5, mLists));
				}else{
					handler.sendMessage(handler.obtainMessage(404, "没有商品"));
				}
			}else{
				handler.sendMessage(handler.obtainMessage(404, "没有商品"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(404, "没有商品"));
		}
	}
	
	/** 商品详情解析  **/
	public static void GoodsDetailParser(String json,Handler handler){
		// Uses the "status"/"data" layout, with a single product object under "data" instead of an
		// array.
		try {
			if (json!=null&&!json.equals("")) {
				JSONObject jsonObj=new JSONObject(json);
				// If "status" or its "succeed" key is missing, the lookup throws and the catch
				// replies 404 "no goods".
				String succeed=jsonObj.getJSONObject("status").getString("succeed");
				if (succeed.equals("1")) {
					JSONObject obj=jsonObj.getJSONObject("data");
					GoodsDetail goodsDetail=new GoodsDetail();
					goodsDetail.setId(obj.getString("id"));
					goodsDetail.setGoods_name(obj.getString("goods_name"));
					goodsDetail.setGoods_brief(obj.getString("goods_brief"));
					goodsDetail.setShop_price(obj.getString("shop_price"));
					goodsDetail.setMarket_price(obj.getString("market_price"));
					goodsDetail.setPromote_price(obj.getString("promote_price"));
					goodsDetail.setDiscount(obj.getString("discount"));
					goodsDetail.setSalesnum(obj.getString("salesnum"));
					goodsDetail.setShoptel(obj.getString("shoptel"));
					goodsDetail.setGoods_number(obj.getString("goods_number"));
					goodsDetail.setUnit(obj.getString("unit"));
					// Only each picture's "thumb" URL is kept, in array order, as the product's
					// image list.
					JSONArray pictures=obj.getJSONArray("pictures");
					ArrayList<String> GoodsImg=new ArrayList<String>();
					for (int i = 0; i < pictures.length(); i++) {
						JSONObject imgObj=pictures.getJSONObject(i);
						GoodsImg.add(imgObj.getString("thumb"));
					}
					goodsDetail.setGoods_img(GoodsImg);
					
					// Each specification group lists its options under "value". Every option
					// becomes an Attrs with id, label and price, so the nested lists mirror the
					// JSON nesting one to one.
					JSONArray specification=obj.getJSONArray("specification");
					ArrayList<Specification> mList = new ArrayList<Specification>();
					for (int i = 0; i < specification.length(); i++) {
						JSONObject object=specification.getJSONObject(i);
						Specification specification2=new Specification();
						specification2.setName(object.getString("name"));
						JSONArray attrs=object.getJSONArray("value");
						ArrayList<Attrs> mLists=new ArrayList<Attrs>();
						for (int j = 0; j < attrs.length(); j++) {
							JSONObject attrsOBj=attrs.getJSONObject(j);
							Attrs attrs2= new Attrs();
							attrs2.setId(attrsOBj.getString("id"));
							attrs2.setLabel(attrsOBj.getString("label"));
							attrs2.setPrice(attrsOBj.getString("price"));
							mLists.add(attrs2);
						}
						specification2.setList(mLists);
						mList.add(specification2);
					}
					goodsDetail.setSpecifications(mList);
					// The fully built detail is sent as what=9 only after both the picture and
					// specification arrays have parsed.
					handler.sendMessage(handler.obtainMessage(9, goodsDetail));
				}else if (succeed.equals("0")) {
					String error_code=jsonObj.getJSONObject("status").getString("error_code");
					if (error_code.equals("100")) {
						handler.sendMessage(handler.obtainMessage(100, "登录过期,请重新登录"));
					}else {
						String error_descString=jsonObj.getJSONObject("status").getString("error_desc");
						handler.sendMessage(handler.obtainMessage(404, error_descString));
					}
				}else{
					// Any succeed value other than "1" or "0" is answered as "no goods".
					handler.sendMessage(handler.obtainMessage(404, "没有商品"));
				}
			}else{
				handler.sendMessage(handler.obtainMessage(404, "没有商品"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(404, "没有商品"));
		}
	}
	public static void ReleaseParser(String json,Handler handler){
		// Only null is checked here, not the empty string. An empty string reaches the JSONObject
		// constructor, throws, and the catch replies 404 with the shorter failure text.
		if (json==null) {
			handler.sendMessage(handler.obtainMessage(404,"发布失败，请检查网络"));
		}else{
			try {
				JSONObject jsonobj=new JSONObject(json);
				// Code "2" sends what=6 with a success text, and code "0" sends a 404 failure
				// text; no payload object is built for this response.
				if (jsonobj.getString("code").equals("2")) {
					handler.sendMessage(handler.obtainMessage(6, "发布活动成功"));
				}else if (jsonobj.getString("code").equals("0")) {
					handler.sendMessage(handler.obtainMessage(404, "发布活动失败"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(404, "发布失败！"));
			}
		}
	}
	
	public static void CommentsParser(String json,Handler handler){
		// Null input gets its own failure text, the same one the catch below uses for malformed
		// JSON.
		if (json==null) {
			handler.sendMessage(handler.obtainMessage(404,"获取评论失败！"));
		}else{
			try {
				JSONObject jsonobj=new JSONObject(json);
				// Success here is judged by "status"."succeed", and the comment array is read from
				// "data".
				if (jsonobj.getJSONObject("status").getString("succeed").equals("1")) {
					Comments comments=new Comments();
					JSONArray commArray=jsonobj.getJSONArray("data");
					ArrayList<CommentList> mLists=new ArrayList<CommentList>();
					for (int i = 0; i < commArray.length(); i++) {
						JSONObject object=commArray.getJSONObject(i);
						CommentList comm=new CommentList();
						comm.setId(object.getString("id"));
						comm.setName(object.getString("author"));
						comm.setContent(object.getString("content"));
						// The server's "create" field is the value passed to setTiem.
						comm.setTiem(object.getString("create"));
						mLists.add(comm);
					}
					//评论数量
					String count=jsonobj.getJSONObject("paginated").getString("count");
					comments.setmLists(mLists);
					comments.setCount(count);
					// The Comments object pairs the parsed list with the count string from
					// "paginated", and is sent as what=18. The count is the server's figure and is
					// not computed from the list, so it need not equal the number of parsed
					// entries.
					handler.sendMessage(handler.obtainMessage(18, comments));
				}else if (jsonobj.getString("code").equals("0")) {
					handler.sendMessage(handler.obtainMessage(404, ""));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(404, "获取评论失败！"));
			}
		}
	}
	
	public static void CouponsListParser(String json,Handler handler){
		// Only null is caught here. An empty string throws in the constructor and ends in the
		// catch with the same "no coupons" text.
		if (json==null) {
			handler.sendMessage(handler.obtainMessage(404,"没有商家发布优惠券"));
		}else{
			try {
				JSONObject jsonobj=new JSONObject(json);
				// Uses the "code"/"message" layout. Each coupon copies id, amount, start and end
				// times, seller, type, status and seller name, and the list is sent as what=32.
				if (jsonobj.getString("code").equals("2")) {
					JSONArray array=jsonobj.getJSONArray("message");
					ArrayList<Coupon> mLists=new ArrayList<Coupon>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object=array.getJSONObject(i);
						Coupon coupon=new Coupon();
						coupon.setId(object.getString("id"));
						coupon.setAmount(object.getString("amount"));
						coupon.setStart_time(object.getString("start_time"));
						coupon.setEnd_tiem(object.getString("end_time"));
						coupon.setSeller_id(object.getString("seller_id"));
						coupon.setCoupons_type(object.getString("coupons_type"));
						// The coupon's "goods_name" field is what gets stored through
						// setUse_goods.
						coupon.setUse_goods(object.getString("goods_name"));
						coupon.setStatus(object.getString("status"));
						coupon.setSeller_name(object.getString("seller_name"));
						mLists.add(coupon);
					}
					handler.sendMessage(handler.obtainMessage(32, mLists));
				}else if (jsonobj.getString("code").equals("0")) {
					handler.sendMessage(handler.obtainMessage(404, "没有商家发布优惠券"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(404, "没有商家发布优惠券"));
			}
		}
	}
	
	public static void CheapParser(String json,Handler handler){
		// Works like the plain goods list parser but also reads "promote_price" and replies
		// what=80. A single item lacking "promote_price" throws, and the whole response becomes
		// 404.
		try {
			if (json!=null&&!json.equals("")) {
				JSONObject jsonObj=new JSONObject(json);
				if (jsonObj.getString("code").equals("2")) {
				JSONArray jsonArray=jsonObj.getJSONArray("message");
				ArrayList<Goods> mLists=new ArrayList<Goods>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object=jsonArray.getJSONObject(i);
					Goods goods=new Goods();
					goods.setGoods_id(object.getString("goods_id"));
					goods.setGoods_name(object.getString("goods_name"));
					goods.setMarket_price(object.getString("market_price"));
					goods.setShop_price(object.getString("shop_price"));
					goods.setGoods_thumb(object.getString("goods_thumb"));
					goods.setPromote_price(object.getString("promote_price"));
					goods.setUnit(object.getString("unit"));
					mLists.add(goods);
				}
				handler.sendMessage(handler.obtainMessage(80, mLists));
				}else{
					handler.sendMessage(handler.obtainMessage(404, "没有商品"));
				}
			}else{
				handler.sendMessage(handler.obtainMessage(404, "没有商品"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(404, "没有商品"));
		}
	}
	
	/** 公告解析器  **/
	public static void NoticeParser(String json,Handler handler){
		// Reads notices from the "code"/"message" layout, each with id, title, author name,
		// content, add time and area id, and sends the list as what=40.
		try {
			if (json!=null&&!json.equals("")) {
				JSONObject jsonObj=new JSONObject(json);
				if (jsonObj.getString("code").equals("2")) {
				JSONArray jsonArray=jsonObj.getJSONArray("message");
				ArrayList<Notice> mLists=new ArrayList<Notice>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object=jsonArray.getJSONObject(i);
					Notice notice=new Notice();
					notice.setId(object.getString("id"));
					notice.setTitle(object.getString("title"));
					notice.setUser_name(object.getString("user_name"));
					notice.setContent(object.getString("content"));
					notice.setAdd_time(object.getString("add_time"));
					notice.setArea_id(object.getString("area_id"));
					mLists.add(notice);
				}
				handler.sendMessage(handler.obtainMessage(40, mLists));
				}else{
					handler.sendMessage(handler.obtainMessage(404, "没有通知"));
				}
			}else{
				handler.sendMessage(handler.obtainMessage(404, "没有通知"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(404, "没有通知"));
		}
	}
	
	public static void WeatherParser(String json,Handler handler){
		try {
			if (json!=null&&!json.equals("")) {
				JSONObject jsonObj = new JSONObject(json);
				Weather weather=new Weather();
				// There is no success flag in this response; without a weatherinfo object the
				// catch sends 404.
				JSONObject weatherObjct=jsonObj.getJSONObject("weatherinfo");
				weather.setCity(weatherObjct.getString("city"));
				weather.setDate(weatherObjct.getString("date_y"));
				weather.setTianqi(weatherObjct.getString("weather1"));
				weather.setWendu(weatherObjct.getString("temp1"));
				// Of the numbered fields only "weather1" and "temp1" are read, together with city
				// and "date_y"; the Weather object is sent as what=48.
				handler.sendMessage(handler.obtainMessage(48, weather));
			}else{
				// Weather failures carry an empty string as the text, both here and in the catch,
				// so the receiver gets no message to display.
				handler.sendMessage(handler.obtainMessage(404, ""));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(404, ""));
		}
	}
	
	public static void CheckOrderParser(String json,Handler handler){
		// Builds the checkout summary from "data": goods, consignee address, shipping options,
		// payment methods and coupons, all packed into one CheckOrder and sent as what=53. All
		// four arrays and the consignee object are required; if any is missing, the exception ends
		// in the 404 network-error reply.
		try {
			if (json!=null&&!json.equals("")) {
				JSONObject jsonObj=new JSONObject(json);
				if (jsonObj.getJSONObject("status").getString("succeed").equals("1")) {
					JSONObject data=jsonObj.getJSONObject("data");
					CheckOrder checkOrder=new CheckOrder();
					//商品
					JSONArray goodArray=data.getJSONArray("goods_list");
					ArrayList<CheckGoods> goodsList = new ArrayList<CheckGoods>();
					for (int i = 0; i < goodArray.length(); i++) {
						JSONObject gOBj=goodArray.getJSONObject(i);
						CheckGoods checkGoods=new CheckGoods();
						checkGoods.setGoods_id(gOBj.getString("goods_id"));
						checkGoods.setGoods_name(gOBj.getString("goods_name"));
						checkGoods.setGoods_img(gOBj.getString("goods_img"));
						checkGoods.setGoods_number(gOBj.getString("goods_number"));
						// Each item's stored price comes from the server's "subtotal" field; no
						// other price key is read for a goods entry.
						checkGoods.setGoods_price(gOBj.getString("subtotal"));
						goodsList.add(checkGoods);
					}
					checkOrder.setGoods_list(goodsList);
					
					//收货地址
					checkOrder.setConsignee(data.getJSONObject("consignee").getString("consignee"));
					checkOrder.setAddress(data.getJSONObject("consignee").getString("address"));
					checkOrder.setMobile(data.getJSONObject("consignee").getString("mobile"));
					checkOrder.setProvince_name(data.getJSONObject("consignee").getString("province_name"));
					checkOrder.setCity_name(data.getJSONObject("consignee").getString("city_name"));
					checkOrder.setDistrict_name(data.getJSONObject("consignee").getString("district_name"));
					
					//配送
					JSONArray shippingArray=data.getJSONArray("shipping_list");
					ArrayList<CheckShipping> checkShippings=new ArrayList<CheckShipping>();
					for (int i = 0; i < shippingArray.length(); i++) {
						JSONObject sObj=shippingArray.getJSONObject(i);
						CheckShipping checkShipping=new CheckShipping();
						checkShipping.setShipping_id(sObj.getString("shipping_id"));
						checkShipping.setShipping_name(sObj.getString("shipping_name"));
						checkShipping.setShipping_fee(sObj.getString("shipping_fee"));
						checkShippings.add(checkShipping);
					}
					checkOrder.setShipping_list(checkShippings);
					
					//支付方式
					JSONArray payArray=data.getJSONArray("payment_list");
					ArrayList<CheckPayment> checkPayments=new ArrayList<CheckPayment>();
					for (int i = 0; i < payArray.length(); i++) {
						JSONObject payObj=payArray.getJSONObject(i);
						CheckPayment checkPayment=new CheckPayment();
						checkPayment.setPay_id(payObj.getString("pay_id"));
						checkPayment.setPay_name(payObj.getString("pay_name"));
						checkPayment.setPay_fee(payObj.getString("pay_fee"));
						checkPayments.add(checkPayment);
					}
					checkOrder.setPayment_list(checkPayments);
					
					//优惠券
					JSONArray couponsArray=data.getJSONArray("coupons_list");
					ArrayList<CheckCoupon> coupons=new ArrayList<CheckCoupon>();
					for (int i = 0; i < couponsArray.length(); i++) {
						JSONObject couponObj=couponsArray.getJSONObject(i);
						CheckCoupon checkCoupon=new CheckCoupon();
						// The JSON keys use a "coupons_" prefix while the setters use "coupon_";
						// keep the keys exactly as the server sends them.
						checkCoupon.setCoupon_id(couponObj.getString("coupons_id"));
						checkCoupon.setCoupon_sn(couponObj.getString("coupons_sn"));
						checkCoupon.setCoupon_type(couponObj.getString("coupons_type"));
						checkCoupon.setAmount(couponObj.getString("amount"));
						coupons.add(checkCoupon);
					}
					checkOrder.setCoupon_list(coupons);
					
					handler.sendMessage(handler.obtainMessage(53, checkOrder));
				}else if (jsonObj.getJSONObject("status").getString("succeed").equals("0")) {
					String error_code=jsonObj.getJSONObject("status").getString("error_code");
					if (error_code.equals("10001")) {
						handler.sendMessage(handler.obtainMessage(106, "你还没有收货地址，请添加一个吧！"));
					}else if (error_code.equals("100")) {
						handler.sendMessage(handler.obtainMessage(100, "登录过期,请重新登录"));
					}else{
						String error_desc=jsonObj.getJSONObject("status").getString("error_desc");
						handler.sendMessage(handler.obtainMessage(404, error_desc));
					}
				}else {
					// Any succeed value other than "1" or "0" is reported with the same
					// network-error text as empty input and parse failures.
					handler.sendMessage(handler.obtainMessage(404, "网络链接错误,，请检查网络"));
				}
			}else{
				handler.sendMessage(handler.obtainMessage(404, "网络链接错误,，请检查网络"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(404, "网络链接错误,，请检查网络"));
		}
	}
	
	public static void BannerParser(String json,Handler handler){
		try {
			if (json!=null&&!json.equals("")) {
				// This response has no envelope: the whole text must be a JSON array. An object or
				// empty body throws, or is caught by the check above, and both end in a 404 with
				// an empty text.
				JSONArray array=new JSONArray(json);
				ArrayList<Banner> mLists=new ArrayList<Banner>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object=array.getJSONObject(i);
					Banner banner=new Banner();
					// The image URL is taken from the "item_url" key.
					banner.setImg_url(object.getString("item_url"));
					banner.setLink(object.getString("link"));
					mLists.add(banner);
				}
				// Banners are sent as what=70 in array order.
				handler.sendMessage(handler.obtainMessage(70, mLists));
			}else{
				handler.sendMessage(handler.obtainMessage(404, ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(404, ""));
		}
	}
	
	public static void BestParser(String json,Handler handler){
		// Same layout and item shape as the plain goods list, minus "unit", sent as what=35, so
		// those items keep whatever default unit Goods has.
		try {
			if (json!=null&&!json.equals("")) {
				JSONObject jsonObj=new JSONObject(json);
				if (jsonObj.getString("code").equals("2")) {
				JSONArray jsonArray=jsonObj.getJSONArray("message");
				ArrayList<Goods> mLists=new ArrayList<Goods>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object=jsonArray.getJSONObject(i);
					Goods goods=new Goods();
					goods.setGoods_id(object.getString("goods_id"));
					goods.setGoods_name(object.getString("goods_name"));
					goods.setMarket_price(object.getString("market_price"));
					goods.setShop_price(object.getString("shop_price"));
					goods.setGoods_thumb(object.getString("goods_thumb"));
					mLists.add(goods);
				}
				handler.sendMessage(handler.obtainMessage(35, mLists));
				}else{
					handler.sendMessage(handler.obtainMessage(404, "没有商品"));
				}
			}else{
				handler.sendMessage(handler.obtainMessage(404, "没有商品"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(404, "没有商品"));
		}
	}
	
	/**
	 * Reads the result of placing an order. Inside "status"."succeed" of "1", the "pay" value of
	 * "data"."order_info" picks the reply, and every reply is sent with what=54.
	 */
	public static void FlowDoneParser(String json, Handler handler){
		try {
			if (json!=null&&!json.equals("")) {
				JSONObject jsonObject=new JSONObject(json);
				if (jsonObject.getJSONObject("status").getString("succeed").equals("1")) {
					if (jsonObject.getJSONObject("data").getJSONObject("order_info").getString("pay").equals("0")) {
						// When "pay" is "0" the payload is the String "0", not a FlowDone, so the
						// receiver of what=54 must check the payload's type before casting.
						handler.sendMessage(handler.obtainMessage(54, "0"));
					}else if (jsonObject.getJSONObject("data").getJSONObject("order_info").getString("pay").equals("1")) {
						// For "pay" "1", the FlowDone records the pay value as its type, plus
						// order id, order number, amount and subject.
						FlowDone mFlowDone=new FlowDone();
						mFlowDone.setType(jsonObject.getJSONObject("data").getJSONObject("order_info").getString("pay"));
						mFlowDone.setOrder_id(jsonObject.getJSONObject("data").getJSONObject("order_info").getString("order_id"));
						mFlowDone.setOrder_sn(jsonObject.getJSONObject("data").getJSONObject("order_info").getString("order_sn"));
						mFlowDone.setOrder_amount(jsonObject.getJSONObject("data").getJSONObject("order_info").getString("order_amount"));
						mFlowDone.setSubject(jsonObject.getJSONObject("data").getJSONObject("order_info").getString("subject"));
						handler.sendMessage(handler.obtainMessage(54, mFlowDone));
					}else if (jsonObject.getJSONObject("data").getJSONObject("order_info").getString("pay").equals("2")) {
						// The "2" branch builds the same FlowDone as "1"; only the stored type
						// differs, and it is the receiver's sole way to tell the two apart.
						FlowDone mFlowDone=new FlowDone();
						mFlowDone.setType(jsonObject.getJSONObject("data").getJSONObject("order_info").getString("pay"));
						mFlowDone.setOrder_id(jsonObject.getJSONObject("data").getJSONObject("order_info").getString("order_id"));
						mFlowDone.setOrder_sn(jsonObject.getJSONObject("data").getJSONObject("order_info").getString("order_sn"));
						mFlowDone.setOrder_amount(jsonObject.getJSONObject("data").getJSONObject("order_info").getString("order_amount"));
						mFlowDone.setSubject(jsonObject.getJSONObject("data").getJSONObject("order_info").getString("subject"));
						handler.sendMessage(handler.obtainMessage(54, mFlowDone));
					}
				}else if (jsonObject.getJSONObject("status").getString("succeed").equals("0")) {
					// A succeed of "0" forwards the server's error_desc as the 404 text.
					String error_desc=jsonObject.getJSONObject("status").getString("error_desc");
					handler.sendMessage(handler.obtainMessage(404, error_desc));
				}else{
					// Any other succeed value gets a "purchase failed, contact customer service"
					// text, the same text the catch uses below.
					handler.sendMessage(handler.obtainMessage(404, "购买失败，请联系客服！"));
				}
			}else{
				// Empty or null input is reported with the "no goods" text instead of the
				// purchase-failure text.
				handler.sendMessage(handler.obtainMessage(404, "没有商品"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON or any missing order_info key ends here as a generic purchase
			// failure.
			handler.sendMessage(handler.obtainMessage(404, "购买失败，请联系客服！"));
		}
	}
	
}
