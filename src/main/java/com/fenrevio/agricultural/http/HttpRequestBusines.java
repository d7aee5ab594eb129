/*
 * Sends farm-activity and merchant POST requests and hands their parsed results back to a caller's
 * Handler. A caller chains getInstance, init with its Handler, and then one request method. Each
 * request method stores its code in tag and posts through invokePost with myHandler. response
 * picks the parser by tag, and myHandler relays each result to the caller under the same message
 * code.
 */
package com.fenrevio.agricultural.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 		商家请求类
 */
public class HttpRequestBusines extends HttpUtilPHP{
	private int tag;
	private static HttpRequestBusines instance;
	private static Context context;
	private Handler handler;
	
	/**
	 * Builds a new instance on every call, so tag and handler belong to one request chain; only
	 * the static context is shared, and each call overwrites it.
	 */
	public static HttpRequestBusines getInstance(Context _context) {
		instance = new HttpRequestBusines();
		context = _context;
		return instance;	
	}
	
	/**
	 * Must run before the reply arrives, because myHandler forwards results to this handler.
	 */
	public HttpRequestBusines init(Handler _handler) {
		this.handler = _handler;
		return this;
	}
	
	/**
	 * 农事--农事列表
	 */
	public void ActivityRequest(String page) {
		// tag must equal the code passed to invokePost, because response uses it to choose the
		// parser for the reply.
		tag = 7;
		String[][] param = { {"page", page},
							 {"pagenum", "25"}
		                   };
		invokePost(myHandler, 7, "https://shop.example/jiekou/activity.php?act=list", param);
	}
	
	/**
	 * 农事--活动点击量
	 */
	public void ActivityClickRequest(String activity_id) {
		tag = 72;
		
		String[][] param = { {"activity_id", activity_id}};
		                   
		invokePost(myHandler, 72, "https://shop.example/jiekou/activity.php?act=click", param);
	}
	
	/**
	 * 农事--活动评论列表
	 * @param activity_id 活动的id
	 */
	public void CamCommentListRequest(String activity_id) {
		tag = 23;

		String[][] param = { {"activity_id", activity_id}};
		
		invokePost(myHandler, 23, "https://shop.example/jiekou/activity.php?act=comment_list", param);
	}
	
	/**
	 * 农事--发表评论
	 * @param user_id 用户ID
	 * @param content 评论内容
	 * @param activity_id 活动ID
	 * @param pub_person 发布者ID
	 * @param comment_id 评论ID
	 * @param is_admin 是否是管理员发表
	 */
	public void CamCommentRequest(String user_id, String content, String activity_id, String pub_person, String comment_id, String is_admin) {
		tag = 24;

		String[][] param = { {"user_id", user_id},
							 {"content", content},
							 {"activity_id", activity_id},
							 {"pub_person", pub_person},
							 {"comment_id", comment_id},
							 {"is_admin", is_admin}
		};
		invokePost(myHandler, 24, "https://shop.example/jiekou/activity.php?act=comment", param);
	}
	
	/**
	 * 农事--类型--返回列表
	 */
	public void BusinesRequest(String area_id, String type_id) {
		tag = 25;

		String[][] param = { {"area_id", area_id},
				 {"type_id", type_id},
		              };
		invokePost(myHandler, 25, "https://shop.example/jiekou/bianmin.php?act=info", param);
	}
	
	/**
	 * For 7, 23, 24 and 25 the payload is passed on unchanged under the same what; for 404 it is
	 * turned into a string first. Messages with other what values are not forwarded.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 7:
					handler.sendMessage(handler.obtainMessage(7, msg.obj));
					break;
				case 23:
					handler.sendMessage(handler.obtainMessage(23, msg.obj));
					break;
				case 24:
					handler.sendMessage(handler.obtainMessage(24, msg.obj));
					break;
				case 25:
					handler.sendMessage(handler.obtainMessage(25, msg.obj));
					break;
				case 404:
					handler.sendMessage(handler.obtainMessage(404, msg.obj.toString()));
					break;
			}
		}
	};
	
	@Override
	public void response(String result, Handler handler) {
		// Dispatches on the tag of this instance's last request; tag 72 has no case here, so no
		// message is produced for it.
		switch(tag) {
		case 7:
			ParserBusines.ActivityParser(result, handler);
			break;
		case 23:
			ParserBusines.ActivityCommentParser(result, handler);
			break;
		case 24:
			try {
				// A null or empty reply counts as a failed comment.
				if (result == null || result.equals("")) {					
					handler.sendMessage(handler.obtainMessage(404, "评论失败"));
					return;
				}
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				
				// Only a code of "2" means success. A missing code key makes getString throw
				// JSONException, which is also reported as "评论失败".
				if (code.equals("2")) {
					handler.sendMessage(handler.obtainMessage(24, "评论成功"));
				} else {
					handler.sendMessage(handler.obtainMessage(404, "评论失败"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(404, "评论失败"));
			}
			break;
		case 25:
			ParserBusines.ShangJiaParser(result, handler);
			break;
		}
	}

}
