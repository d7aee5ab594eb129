/*
 * Shows one product's detail page. onCreate reads the product id from the launching intent and
 * sends three requests (detail, comments, description) through HttpRequestHome with mHandler. The
 * handler fills the views as each reply arrives, keyed by its message code. The detail reply
 * builds the image pager and one selectable grid per specification group; each tap updates
 * per-group price and id lists, whose sum and comma-joined ids drive the shown prices and the id
 * string sent with cart or checkout requests. Code 100 triggers one automatic re-login with stored
 * credentials, whose reply saves the user and repeats all three requests.
 */
package com.fenrevio.agricultural.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.LoginActivity;
import com.fenrevio.agricultural.MainActivity;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.WebLinkActivity;
import com.fenrevio.agricultural.adapter.AttrsAdapter;
import com.fenrevio.agricultural.adapter.BannerAdapter;
import com.fenrevio.agricultural.adapter.CommentsAdapter;
import com.fenrevio.agricultural.entity.Attrs;
import com.fenrevio.agricultural.entity.CommentList;
import com.fenrevio.agricultural.entity.Comments;
import com.fenrevio.agricultural.entity.GoodsDetail;
import com.fenrevio.agricultural.entity.Specification;
import com.fenrevio.agricultural.entity.User;
import com.fenrevio.agricultural.http.HttpRequestHome;
import com.fenrevio.agricultural.http.HttpRequestUser;
import com.fenrevio.agricultural.util.BitmapUtil;
import com.fenrevio.agricultural.util.ListUtil;
import com.fenrevio.agricultural.weiget.LodingDialog;

import java.util.ArrayList;

/**
 * 商品详情
 * 
 * */
public class GoodsDetailActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private RadioGroup mRadioGroup;//详情，描述，评论 的RadioGroup
	private ImageView mBack;// 返回上一个界面 的ImageView
	private TextView mTitle;//标题 的 TextView
	private FrameLayout mFrame;  //幻灯片的 FrameLayout
	private ViewPager mViewPager;  //幻灯片的 ViewPager
	private TextView mName;
	private TextView mBrief;
	private TextView mShopPrice;
	private TextView mMarketPrice;
	private TextView mSalesNum;
	private TextView mGoodsNum;
	private LayoutInflater inflater;
	private Button mCountMin;// 详情 的 递减数量的按钮
	private Button mCountMax;  // 详情 的 递增数量的按钮
	private TextView mCountNum; // 详情 的 数量
	
	private BannerAdapter mAdapter; // 幻灯 的适配器
	private Button mToShopcart;// 商品详情 加入购物车的Button
	private Button mJieSuan;// 商品详情 立即结算的Button
	private ImageView mKefu; // 商品详情 客服的ImageView（相当于一个客服按钮）
	private WebView mDesc; // 商品详情 商品描述
	private LinearLayout mCommentLayout;// 商品详情 商品评论，包着 mComment，mCommentMore
	private ListView mComment;// 商品详情 商品评论列表
	private TextView mCommentMore;// 商品详情 评论更多
	
	private SharedPreferences mShared;  //保存在配置文件中
	private String goods_id; //商品id
	private String goods_num;//商品数量
	private String type;//标识，加入购物车还是直接结算：加入购物车=0，直接结算=1
	private PopupWindow mPopup;
	private ArrayList<String> mGoods_img;// 商品详情 的商品图片
	private ArrayList<CommentList> mList;// 商品详情商品评论列表
	private String count;  //评论总数
	private LodingDialog loadingDialog;  //等待的 dialog
	/**
	 * Shop phone number taken from the detail reply; while it is null the service button shows a
	 * toast instead of the consult dialog.
	 */
	private String mShoptel;
	
	private double mAllAttrsPrice = 0;// 属性的共同价格
	private String  mAllAttrsId = "";// 属性的共同id
	private ArrayList<Specification> mSpecifications;// 所有属性的父数组
	private ArrayList<Attrs> mAttr;//属性类
	/**
	 * Index i belongs to the specification group whose GridView id is i; 0.0 means nothing chosen
	 * yet in that group.
	 */
	private ArrayList<Double> mAttrPrice;// 保存所有属性价格的数组
	private ArrayList<String> mAttrId;// 保存所有属性的ID的数组
	
	/**
	 * Comment page sent with each comment request, with a page size of 25; nothing shown here
	 * changes it from 1.
	 */
	private int page = 1;
	private CommentsAdapter mCommentsAdapter;
	
	/**
	 * Base prices chosen from the detail reply, to which the selected option prices are added on
	 * every grid tap.
	 */
	private float shop_p;//优惠价
	private float market_p; // 原价
	private float discount;  //打折的率
	
	/**
	 * Allows only one automatic re-login per activity instance; the first code-100 message clears
	 * it and nothing here sets it back, so later code-100 messages are ignored.
	 */
	private boolean mayRelogin = true;
	/**
	 * Set when the detail is requested again (onRestart, re-login) so the next detail reply clears
	 * the old specification rows before adding new ones; without it the rows would be duplicated.
	 */
	private boolean isRemove = false;
	
	/**
	 * Receives every request reply; the Handler is created with the activity, so its messages run
	 * on the main thread. Every message dismisses the loading dialog first, whatever its code.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			switch (msg.what) {
			case 9:
				GoodsDetail detail = (GoodsDetail) msg.obj;// 获取返回的数据
				
				// A nonzero promotion price becomes the shown price and the shop price becomes the
				// "original" price; otherwise shop price against market price. Example: promote
				// "8", shop "10" gives shop_p 8 and market_p 10.
				if(detail.getPromote_price()!=null&&!detail.getPromote_price().equals("0")){
					shop_p = Float.parseFloat(detail.getPromote_price());
					market_p = Float.parseFloat(detail.getShop_price());
				}else {
					shop_p = Float.parseFloat(detail.getShop_price());
					market_p = Float.parseFloat(detail.getMarket_price());
				}
					discount = Float.parseFloat(detail.getDiscount());

				mName.setText(detail.getGoods_name());// 商品名称
				mBrief.setText(detail.getGoods_brief());// 商品简介
				if(detail.getPromote_price()!=null&&!detail.getPromote_price().equals("0")){
					mShopPrice.setText("优惠价:￥"+detail.getPromote_price()+" "+detail.getUnit());// 商城售价
					mMarketPrice.setText("原价:￥"+detail.getShop_price()+" "+detail.getUnit());// 市场售价
				}
				else{
					mShopPrice.setText("优惠价:￥"+detail.getShop_price()+" "+detail.getUnit());// 商城售价
					mMarketPrice.setText("原价:￥"+detail.getMarket_price()+" "+detail.getUnit());// 市场售价
				}
				mSalesNum.setText("成交量:"+detail.getSalesnum());// 成交数量
				mGoodsNum.setText("库存:"+detail.getGoods_number());// 剩余库存
				mShoptel = detail.getShoptel();
				mGoods_img = detail.getGoods_img();
				
				// One inflated page per image URL; each bitmap loads asynchronously in
				// DownSmallPic, so the pager is set before the images arrive.
				ArrayList<View> ivList = new ArrayList<View>();
				ArrayList<String> links = new ArrayList<String>();
				for (int i = 0; i < mGoods_img.size(); i++) { // 动态的循环添加图片
					View view = inflater.inflate(R.layout.page_detail, null);
					ImageView iv = (ImageView) view.findViewById(R.id.detail_img);
					String detailImgs = mGoods_img.get(i);
					new DownSmallPic(iv).execute(detailImgs);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					ivList.add(view);
				}
				mAdapter = new BannerAdapter(ivList, GoodsDetailActivity.this,
						links);
				mViewPager.setAdapter(mAdapter);

				mSpecifications = detail.getSpecifications();// 保存所有信息的父数组

				// Both lists get one slot per group, 0.0 and "0", so a group with nothing chosen
				// adds nothing to the price and contributes "0" to the id string.
				mAttrPrice = new ArrayList<Double>(); // 保存所有属性的价格数组
				mAttrId = new ArrayList<String>();// 保存所有属性ID的数组
				mAllAttrsId = "";// 重新加载的属性都未选中
				for (int i = 0; i < mSpecifications.size(); i++) {
					mAttrPrice.add(0.0);
					mAttrId.add("0");
					Specification spec;
					spec = mSpecifications.get(i);
					LinearLayout layout = (LinearLayout) findViewById(R.id.goods_detail_add);

					// 判断属性是否已经添加，如果添加删除以前的数据，写入新数据
					if (isRemove) {
						layout.removeAllViews();
						isRemove = false;
					}

					final View v = LayoutInflater.from(GoodsDetailActivity.this)
							.inflate(R.layout.attrs, null);
					TextView textView = (TextView) v.findViewById(R.id.attr_name);
					textView.setText(spec.getName());// 属性的name
					mAttr = spec.getList();// 该属性的所有选项

					layout.addView(v);
					// 该属性的GridView
					final GridView gridView = (GridView) v
							.findViewById(R.id.attr_gridview);
					AttrsAdapter adapter = new AttrsAdapter(GoodsDetailActivity.this, mAttr);
					// The group index stored as the view id is how the click listener below finds
					// which slot in mAttrPrice and mAttrId to replace.
					gridView.setId(i);
					gridView.setAdapter(adapter);
					// 重置GridView的高度
					ListUtil.setGridViewHeightBasedOnChildren2(gridView, 3, 5);
					// 计算价格
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) { // 计算属性的总价 (从0开始，最大长度-1)

							// Gives the tapped cell the selected background and resets every other
							// cell, so only one option per group looks chosen.
							for (int j = 0; j < arg0.getCount(); j++) {
								if (j==arg2) {
									arg0.getChildAt(j).findViewById(R.id.attr_item_price).setBackgroundResource(R.drawable.yuanjiao_attr_is);
								}else{
									arg0.getChildAt(j).findViewById(R.id.attr_item_price).setBackgroundResource(R.drawable.yuanjiao_attr);
								}
							}
							// Removing and re-adding at the same index replaces this group's
							// price, keeping one slot per group and the group order.
							mAttrPrice.remove(arg0.getId());
							mAttrPrice.add(arg0.getId(), Double.parseDouble(mSpecifications.get(arg0.getId()).getList().get(arg2).getPrice()));
							

							// Total is rebuilt from all groups on each tap; chosen prices 5 and
							// 2.5 in two groups give 7.5.
							mAllAttrsPrice = 0;
							for (int i = 0; i < mAttrPrice.size(); i++) {
								mAllAttrsPrice += mAttrPrice.get(i);
							}

							// 计算ID
							mAttrId.remove(arg0.getId());
							mAttrId.add(arg0.getId(),mSpecifications.get(arg0.getId()).getList().get(arg2).getId());

							// Joins the ids with commas and drops the trailing one: slots "12" and
							// "0" give "12,0", which is sent with cart and checkout requests.
							mAllAttrsId = "";
							for (int i = 0; i < mAttrId.size(); i++) {
								mAllAttrsId += mAttrId.get(i) + ",";
							}
							mAllAttrsId = mAllAttrsId.substring(0, mAllAttrsId.length()-1);

							// Shown prices become base plus options and switch the unit to 元;
							// shop_p 8 plus 7.5 shows "优惠价:￥15.5元".
							mShopPrice.setText("优惠价:￥"+(shop_p+mAllAttrsPrice)+"元");
							
							mMarketPrice.setText("原价:￥"+(market_p+mAllAttrsPrice)+"元");
							
						}
					});

				}
				break;
				case 17:
					// The description HTML arrives entity-escaped; &amp; is undone first, so
					// "&amp;lt;" ends up as "<" after the next steps. It is loaded as UTF-8 HTML
					// with no base URL.
					String result1 = (String) msg.obj;
					result1 = result1.replaceAll("&amp;", "&");
					result1 = result1.replaceAll("&quot;", "\"");
					result1 = result1.replaceAll("&lt;", "<");
					result1 = result1.replaceAll("&gt;", ">");
					mDesc.loadDataWithBaseURL(null, result1, "text/html", "utf-8", null);

				break;
			case 18:
				Comments comm = (Comments) msg.obj;
				mList = comm.getmLists();
				// An empty list hides the "more" link; no later reply in this class makes it
				// visible again.
				if (mList.size()==0) {
					mCommentMore.setVisibility(View.GONE);
				}
				mCommentsAdapter = new CommentsAdapter(GoodsDetailActivity.this, mList);
				mComment.setAdapter(mCommentsAdapter);
				// The list is resized to fit all its rows after the adapter is set, and the
				// comment tab label shows the total count from the reply.
				ListUtil.setListViewHeightBasedOnChildren(mComment);
				count = comm.getCount();
				RadioButton button = (RadioButton) findViewById(R.id.goods_detail_rb03);
				button.setText("累计评论("+count+")");
				break;
			case 19:
				// type holds whichever button sent the last cart request: "0" shows the server
				// text, "1" opens the order confirmation screen with type "1".
				if (type.equals("0")) {
					Toast.makeText(GoodsDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}else if(type.equals("1")){
					Intent intent = new Intent();
			    	intent.putExtra("type", "1");
					intent.setClass(GoodsDetailActivity.this, CheckOrder2Activity.class);
					startActivity(intent);
				}
				break;
			// Shows the error text carried by the message.
			case 404:
				Toast.makeText(GoodsDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Login reply: the user is saved into the same "user" prefs that mShared reads,
				// and commit writes synchronously, so the repeated requests below read the new sid
				// and uid.
				User user = (User) msg.obj;
				
				Log.i("aaaa", "---aaa"+user.getUser_name());
				SharedPreferences.Editor mEdit = getSharedPreferences("user", MODE_PRIVATE).edit(); //存配置文件
		    	mEdit.putBoolean("login", true);
				mEdit.putString("uid", user.getUid());
				mEdit.putString("sid", user.getSid());
				mEdit.putString("user_id", user.getUser_id());
				mEdit.putString("name", user.getUser_name());
				mEdit.putString("face_img", user.getFace_img());
				mEdit.putString("birthday", user.getBirthday());
				mEdit.putString("sex", user.getSex());
				mEdit.putString("nickname", user.getNickname());
				mEdit.putString("address", user.getAddress());
				mEdit.putString("pcode", user.getPcode());
				mEdit.putString("province", user.getProvince());
				mEdit.putString("city", user.getCity());
				mEdit.putString("district", user.getDistrict());
				mEdit.putString("rank_level", user.getRank_level());
				mEdit.commit();
				
				HttpRequestHome.getInstance(GoodsDetailActivity.this)
				.init(mHandler)
				.GoodsDetileRequest(goods_id,mShared.getString("sid", ""),mShared.getString("uid", "")); // 商品信息
				
				HttpRequestHome.getInstance(GoodsDetailActivity.this) // 商品评论
				.init(mHandler)
				.GoodsCommentRequest(goods_id, page+"", "25");
				
				HttpRequestHome.getInstance(GoodsDetailActivity.this) // 商品描述
				.init(mHandler)
				.GoodsDescRequest(goods_id);
				
				break;
				case 100:
					// Re-logs in with the stored username and password and sets isRemove, so the
					// detail reply that follows rebuilds the specification rows instead of adding
					// to them.
					if(mayRelogin){
						HttpRequestUser.getInstance(GoodsDetailActivity.this)
						.init(mHandler).LoginRequest(mShared.getString("username", ""), mShared.getString("password", ""));// 提交登陆信息
						mayRelogin = false;
						isRemove = true;
					}
					
					break;
					

			}
		};
	};
	
	/**
	 * Loads one pager image off the main thread; a null bitmap shows the no_img placeholder
	 * instead.
	 */
	public class DownSmallPic extends AsyncTask<String, Integer, Bitmap> {
		private ImageView iv;
		public DownSmallPic(ImageView iv) {
			this.iv=iv;
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			Log.i("info", params[0]);
			Bitmap bit = BitmapUtil.returnBitMap(params[0]);
			return bit;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result == null) {
				iv.setImageResource(R.drawable.no_img);
			} else {
				iv.setImageBitmap(result);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);
		goods_id = getIntent().getStringExtra("goods_id");
		mShared = getSharedPreferences("user", MODE_PRIVATE);
		loadingDialog = LodingDialog.DialogFactor(this, "正在加载...", false);
		// The three requests send the session sid and uid from prefs, which are empty strings when
		// the user has never logged in.
		HttpRequestHome.getInstance(GoodsDetailActivity.this) //商品信息
						.init(mHandler)
						.GoodsDetileRequest(goods_id,mShared.getString("sid", ""),mShared.getString("uid", ""));
		HttpRequestHome.getInstance(GoodsDetailActivity.this) // 商品评论
						.init(mHandler)
						.GoodsCommentRequest(goods_id, page+"", "25");
		HttpRequestHome.getInstance(GoodsDetailActivity.this) // 商品描述
		.init(mHandler)
		.GoodsDescRequest(goods_id);
		initViews();

	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mBack = (ImageView) findViewById(R.id.top_back);
		mTitle.setText("基本信息");
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);

		mRadioGroup = (RadioGroup) findViewById(R.id.goods_detail_rg);
		mRadioGroup.setOnCheckedChangeListener(this);

		mFrame = (FrameLayout) findViewById(R.id.frame);
		// Sizes the pager frame to the screen width at a 10:7 ratio with integer division; width
		// 1080 gives height 756.
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) mFrame.getLayoutParams();
		lParams.width = MainActivity.width;
		lParams.height = MainActivity.width * 7 / 10;

		mViewPager = (ViewPager) findViewById(R.id.vp);

		mName = (TextView) findViewById(R.id.goods_detail_name);
		mBrief = (TextView) findViewById(R.id.goods_detail_brief);
		mShopPrice = (TextView) findViewById(R.id.goods_detail_shopprice);
		mMarketPrice = (TextView) findViewById(R.id.goods_detail_marketprice);
		mSalesNum = (TextView) findViewById(R.id.goods_detail_salesnum);
		mGoodsNum = (TextView) findViewById(R.id.goods_detail_goodsnum);

		inflater = LayoutInflater.from(this);

		mToShopcart = (Button) findViewById(R.id.goods_detail_shopcatr);
		mJieSuan = (Button) findViewById(R.id.goods_detail_jiesuan);
		mKefu = (ImageView) findViewById(R.id.goods_detail_kefu);

		mToShopcart.setOnClickListener(this);
		mJieSuan.setOnClickListener(this);
		mKefu.setOnClickListener(this);

		mDesc = (WebView) findViewById(R.id.goods_detail_desc);
		mDesc.setVisibility(View.VISIBLE);

		mCommentLayout = (LinearLayout) findViewById(R.id.goods_detail_layout);
		mComment = (ListView) findViewById(R.id.goods_detail_comment);
		mCommentMore = (TextView) findViewById(R.id.goods_detail_more);
		mCommentMore.setOnClickListener(this);
		
		mCountMin = (Button) findViewById(R.id.goods_count_min);
		mCountMax = (Button) findViewById(R.id.goods_count_max);
		mCountNum = (TextView) findViewById(R.id.goods_count_num);
		mCountMin.setOnClickListener(this);
		mCountMax.setOnClickListener(this);

	}
	
	// 添加购物车 pop界面
	private void showPop() {
		// Bottom popup over a translucent black background; focusable with outside touch enabled,
		// so a tap outside closes it.
		View popView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pop_window, null);
		mPopup = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(true);

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		mPopup.setBackgroundDrawable(dw);
		mPopup.setAnimationStyle(R.style.popwindow_anim_style);

		mPopup.showAtLocation((View) findViewById(R.id.detail_bottom), Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Reloads the detail whenever the activity comes back to the front, such as after the login
	 * screen, so session-dependent data is refreshed, and flags the old specification rows for
	 * removal.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		HttpRequestHome.getInstance(GoodsDetailActivity.this)
		.init(mHandler)
		.GoodsDetileRequest(goods_id,mShared.getString("sid", ""),mShared.getString("uid", ""));// 商品信息
		isRemove = true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.goods_count_min:
			// Quantity never drops below 1; the count is parsed from the displayed text on each
			// tap.
			int num1 = Integer.parseInt(mCountNum.getText().toString());
			if (num1>1) {
				num1--;
				mCountNum.setText(String.valueOf(num1));
			}
			
			break;
		case R.id.goods_count_max:
			int num = Integer.parseInt(mCountNum.getText().toString());
			num++;
			mCountNum.setText(String.valueOf(num));
			break;
		case R.id.goods_detail_more:
			Intent intent0 = new Intent();
			intent0.putExtra("goods_id", goods_id);
			intent0.setClass(this, GoodsCommentsActivity.class);
			startActivity(intent0);
			break;
		case R.id.goods_detail_shopcatr:
			// The login flag in prefs decides; the quantity text and the current option id string
			// are sent, and type "0" tells the handler to show a toast on success.
			if (mShared.getBoolean("login", false)) {// 登录了就加入购物车
			goods_num = mCountNum.getText().toString().trim();
			type = "0";
			HttpRequestHome.getInstance(GoodsDetailActivity.this)
							.init(mHandler)
							.ToShopcartRequest(mShared.getString("uid", ""),mShared.getString("sid", ""), goods_id, goods_num, mAllAttrsId, type);
				
			} else {// 没登录跳转登录页面
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.goods_detail_jiesuan:
			
			if (mShared.getBoolean("login", false)) {// 登录了就跳转至结算
			
			goods_num = mCountNum.getText().toString().trim();
			// Same request as the cart button, but type "1" makes the handler open the order
			// screen on success.
			type = "1";
			HttpRequestHome.getInstance(GoodsDetailActivity.this)
							.init(mHandler)
							.ToShopcartRequest(mShared.getString("uid", ""),mShared.getString("sid", ""), goods_id, goods_num, mAllAttrsId, type);
							
			} else {// 没登录跳转登录页面
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.goods_detail_kefu:
			// With a phone number, offers a direct call or an online consult page; without one,
			// only a toast.
			if(mShoptel!=null){
				new AlertDialog.Builder(this)
						.setTitle("请选择咨询方式")
						.setPositiveButton("电话咨询", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// ACTION_CALL dials at once rather than opening the dialer, which
								// Android allows only with the call permission.
								Intent intent2 = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + mShoptel));// 用intent启动拨打电话
								startActivity(intent2);
								
							}
						}).setNegativeButton("在线咨询", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(); 
								intent.putExtra("web", "http://wpa.qq.com/msgrd?v=3&uin=10001&site=qq&menu=yes");
								intent.putExtra("zixun", 100);
								intent.putExtra("title", "在线咨询");
								intent.setClass(GoodsDetailActivity.this, WebLinkActivity.class); 
								startActivity(intent); 
							}
						}).show();
			}else {
				Toast.makeText(this, "这个商家没有留下电话", Toast.LENGTH_LONG).show();
				
			}
			
			break;
		case R.id.top_back:
			GoodsDetailActivity.this.finish();
			break;
		default:
			break;

		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab switch sends its request again, so the description or comments are refetched
		// every time the tab is selected.
		switch (checkedId) { // 选项卡
		case R.id.goods_detail_rb02:
			mDesc.setVisibility(View.VISIBLE);
			mCommentLayout.setVisibility(View.GONE);
			HttpRequestHome.getInstance(GoodsDetailActivity.this) // 商品描述
			.init(mHandler)
			.GoodsDescRequest(goods_id);
			break;
		case R.id.goods_detail_rb03:
			mDesc.setVisibility(View.GONE);
			mCommentLayout.setVisibility(View.VISIBLE);
			HttpRequestHome.getInstance(GoodsDetailActivity.this) // 商品评论
					.init(mHandler)
					.GoodsCommentRequest(goods_id, page+"", "25");
			break;

		}

	}

}
