/*
 * Holds endpoint paths and one full weather address as string constants, each labelled by its own
 * comment. All but WEATHER are relative paths, several carrying an act query parameter, and they
 * need a base from HttpUrl in front. HttpRequestUser writes the same SMS, sign-in, reset, area and
 * profile paths inline, so editing a constant here does not change those calls.
 */
package com.fenrevio.agricultural.http;

/**
 * REGION_Province, REGION_City and REGION_County all hold "/region", so nothing in the path tells
 * the three levels apart. BANNER ends in "act=" and needs an action value appended. Several
 * constants share one script and differ only in act: activity.php takes list, click, insert,
 * per_list, comment and comment_list, and find.php takes send, check and set. WEATHER is already
 * absolute and must not get a base in front.
 */
public class Interface {
	/** 天气 */
	public final static String WEATHER = "http://weather.51wnl.com/weatherinfo/GetMoreWeather?cityCode=101110501&weatherType=0";
	/** 获取验证码 */
	public final static String REGISTER_CODE = "/sms.php?act=send";
	/** 注册 */
	public final static String REGISTER = "/sms.php?act=check";
	/** 登录 */
	public final static String LOGIN = "/user/signin";
	/** 地址列表 */
	public final static String ADDRESS_LIST = "/address/list";
	/** 搜索商品 */
	public final static String GOODS_LIST = "/search.php";
	/** 品牌-商品详细 */
	public final static String GOODS_DETAIL = "/goods";
	/** 获取地点列表(省) */
	public final static String REGION_Province = "/region";
	/** 获取地点列表（市） */
	public final static String REGION_City = "/region";
	/** 获取地点列表(县) */
	public final static String REGION_County = "/region";
	/** 添加地址 */
	public final static String ADDRESS_ADD = "/address/add";
	/** 删除地址 */
	public final static String ADDRESS_DELETE = "/address/delete";
	/** 修改地址 */
	public final static String ADDRESS_UPDATE = "/address/update";
	/** 获取分类 */
	public final static String CATEGORY = "/category.php";
	/** 初始化购物车 */
	public final static String CARTLIST = "/cart/list";
	/** 修改购物车 */
	public final static String UPDATECART = "/cart/update";
	/** 删除购物车中商品或配件 */
	public final static String CARTDELETE = "/cart/delete";
	/** 提交订单 */
	public final static String FLOWDONE = "/flow/done";
	/** 获取页面简述信息 */
	public final static String CHECKORDER = "/flow/checkOrder";
	/** 获取商品详细数据 */
	public final static String DESC = "/goods/desc";
	/** 获取商品评论 */
	public final static String COMMENT = "/comments";
	/** 获取已完成订单列表 */
	public final static String ORDER = "/order/list";
	/** 红包 */
	public final static String COUPONS = "/coupons.php?act=coupons_list";
	/** 添加商品至购物车 */
	public final static String CARTCREATE = "/cart/create";
	/** 广告绑定 */
	public final static String BANNER = "/banner.php?act=";
	/** 获取购物车 */
	public final static String CHECK = "/check.php";
	/** 收益账目明细 */
	public final static String ACCOUNTS = "/profit.php";
	/** 设置默认地址 */
	public final static String SETDEFAULT = "/address/setDefault";
	/** 提交商品评论 */
	public final static String GOODSCOMMENT = "/goods_comment.php";
	/** 领取优惠券 */
	public final static String RECEIVE = "/coupons.php?act=receive";
	/** 店铺优惠券 */
	public final static String SELECT_COUPON = "/select_coupons.php";
	/** 店铺优惠兑换码插入数据库 */
	public final static String SELLER_SETTLE = "/seller_settle.php";
	/** 发表自定义意见 */
	public final static String OPINION = "/opinion.php";
	/** 获取商家推荐的店铺 */
	public final static String TUIJIAN_SHOP = "/tuijian.php";
	/** 商家店铺以及排名信息 **/
	public final static String BEST = "/best.php?act=best";
	/** 每月限制优惠券 */
	public final static String CHEAP = "/best.php?act=cheap";
	/** VIP等级列表 **/
	public final static String VIP = "/vip.php?act=vip";
	/** 公告列表 **/
	public final static String Notice = "/notice.php";
	/** 个人已领取优惠券 **/
	public final static String PER_COUPONS = "/coupons.php?act=per_coupons";
	/** 申请获取兑换码 **/
	public final static String GETPCODE = "/pcode.php";
	/** 签到 **/
	public final static String SIGN = "/sign.php";
	/** 商家提现 **/
	public final static String TIXIAN = "/tixian.php";
	/** 商家提现详情 **/
	public final static String TIXIANDETAIL = "/tixianrecord.php";
	/** 活动列表 */
	public final static String ACTIVITY = "/activity.php?act=list";
	/** 活动浏览量 */
	public final static String ACTIVITY_CLICK = "/activity.php?act=click";
	/** 发布活动 */
	public final static String RELEASER = "/activity.php?act=insert";
	/** 自己发布的活动列表 */
	public final static String RELEASER_PER = "/activity.php?act=per_list";
	/** 活动评论 */
	public final static String CAM_COMMENT = "/activity.php?act=comment";
	/** 活动评论列表 */
	public final static String CAM_COMMENTLIST = "/activity.php?act=comment_list";
	/**找回密码 获取验证码*/
	public final static String FIND = "/find.php?act=send";
	/**找回密码 验证*/
	public final static String FIND_CHECK = "/find.php?act=check";
	/**找回密码 修改*/
	public final static String FIND_SET = "/find.php?act=set";
	/**获取地区*/
	public final static String AREA = "/area.php";
	/** 获取农资商家信息*/
	public final static String SHANGJIA = "/bianmin.php?act=info";
	/**修改资料**/
	public final static String UPDATE_INFO = "/update_userinfo.php";
}
