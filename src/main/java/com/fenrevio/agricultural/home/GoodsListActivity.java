/*
 * Shows a paged, sortable goods list for one sub-category, with a banner above it that scrolls by
 * itself. onCreate reads the sub-category list and a type id from the intent. It then asks
 * HttpRequestHome for the banner images that match the type id and for page 1 of the first
 * sub-category. Replies are handled in mHandler by message code: 70 for banners, 5 for goods and
 * 404 for errors. mCat_Id, mKeyword, mType and pagePosition are shared by every later goods
 * request: search, sort clicks, the category popup, pull-to-refresh paging and onRestart each
 * change some of them and send the same GoodsListRequest again. MyThread posts AUTO_MSG to the
 * same handler to advance the banner while the activity is resumed.
 */
package com.fenrevio.agricultural.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.MainActivity;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.WebLinkActivity;
import com.fenrevio.agricultural.adapter.BannerAdapter;
import com.fenrevio.agricultural.adapter.GoodsListAdapter;
import com.fenrevio.agricultural.entity.Banner;
import com.fenrevio.agricultural.entity.Category;
import com.fenrevio.agricultural.entity.Goods;
import com.fenrevio.agricultural.http.HttpRequestHome;
import com.fenrevio.agricultural.loader.ImageLoader;
import com.fenrevio.agricultural.refresh.PullToRefreshBase;
import com.fenrevio.agricultural.refresh.PullToRefreshListView;

import java.util.ArrayList;

public class GoodsListActivity extends Activity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {
	private ImageView mBack;
	private TextView mTitle;
	private ListView mListView;
	/**
	 * mCat_Id is the sub-category sent with every goods request. type_id selects the banner key in
	 * initData and must be present in the starting intent, since equals is called on it without a
	 * null check.
	 */
	private String mCat_Id = "", type_id;
	private String mKeyword = "";
	/**
	 * Sort code for goods requests. It starts at "5"; price clicks flip it between "1" and "3",
	 * and sales clicks flip it between "2" and "4".
	 */
	private String mType = "5";
	private TextView mCategory, mPrice, mSale;
	private ImageView mSelect;
	private EditText mSearch;
	private GoodsListAdapter mAdapter;
	// 上一页传过来的二级分类的集合
	private ArrayList<Category> mCategories;
	private ArrayList<Goods> mList;
	private LinearLayout mcate;
	// 自动播放的功能
	private final int AUTO_MSG=1;
	private BannerAdapter mBannerAdapter;
	private ViewPager mViewPager;
	/**
	 * Next banner page that AUTO_MSG will show. onPageSelected also overwrites it with the page
	 * that was selected, so automatic advances and swipes share this counter.
	 */
	private int index = 0;
	private ArrayList<View> mViewList;
	private ImageView mImageView;
	private ImageLoader mImageLoader;
	/**
	 * Banner position that ToGoodsDetail uses to pick an entry from links; it is set only in
	 * onPageSelected.
	 */
	private int munber = 0;
	private FrameLayout mFrame;
    /**
     * Number of banner pages, which is also the length of indicator_imgs.
     */
    private int emun;
    ImageView imgView;
    private ImageView [] indicator_imgs;
    private LayoutInflater inflaterBanner;
	private View viewBanner;
	/**
	 * 1-based page number sent with goods requests. Paging back never takes it below 1.
	 */
	private int pagePosition = 1;
	private PullToRefreshListView listViewRefresh;
	private boolean islast = false;//判断是否有下一页，true 有 false 没有
	private boolean isSearch = false;//是否是搜索的
	/**
	 * Started once, when the first banner reply arrives, and interrupted in onDestroy.
	 */
	private MyThread myThread= new MyThread();
	/**
	 * Banner link strings, kept index-aligned with the pages in mViewList; each banner reply
	 * appends to both lists.
	 */
	ArrayList<String> links= new ArrayList<String>();
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case AUTO_MSG:
                // When index reaches the page count, it wraps to 0 and the pager jumps without
                // animation. Counting only this handler, with 3 pages the values 0, 1 and 2 are
                // shown in turn; at 3 the handler shows page 0 and leaves index at 1.
                if (index!=mViewList.size()) {
                	   Log.i("index==", "=="+index);
					  mViewPager.setCurrentItem(index++);
				}else {
					index=0;
					 Log.i("index==", "=="+index);
					 mViewPager.setCurrentItem(index++,false);
				}
				break;
			case 5:
				// The old list is cleared before the reply replaces it. An empty or null reply
				// therefore leaves the current adapter showing no rows rather than the previous
				// page.
				mList.clear();//先清空原来的数据
				mAdapter.notifyDataSetChanged();
				mList = (ArrayList<Goods>) msg.obj;
				if (mList == null || mList.size() == 0) {
					if (isSearch) {
						Toast.makeText(GoodsListActivity.this, "此商品暂未上架",
								Toast.LENGTH_SHORT).show();
						isSearch = false;
					}
					islast = false;
				} else {
					isSearch = false;
					// A new adapter is built around the new list object, because the old adapter
					// still holds the list that was just cleared.
					mAdapter = new GoodsListAdapter(GoodsListActivity.this, mList);
					mListView.setAdapter(mAdapter);
					// A reply of exactly 25 goods counts as a full page, so pull-up may request
					// the next one. For example, a reply of 25 allows paging on, while a reply of
					// 12 makes pull-up show the end toast instead.
					if (mList.size() == 25) {
						islast = true;
					} else if (mList.size() < 25) {//最后一页的数据小于25时
						islast = false;
					}
				}
				// The pull-to-refresh animation ends whether or not goods came back, and the list
				// jumps to the top of the page it now holds.
				listViewRefresh.onRefreshComplete();
				mListView.setSelection(0);
				break;
			case 70://广告图片
				ArrayList<Banner> list = (ArrayList<Banner>) msg.obj;
				for (int i = 0; i < list.size(); i++) {
					viewBanner = inflaterBanner.inflate(R.layout.page1, null);
					// 获取首页广告条的网络图片
					mImageView = (ImageView) viewBanner.findViewById(R.id.home_banner);
				    mImageLoader = new ImageLoader(GoodsListActivity.this);
					// 显示图片
					mImageLoader.DisplayImage(list.get(i).getImg_url(), mImageView);
					//将相应图片跳转的连接地址添加到数组，为下面匹配做准备
					links.add(list.get(i).getLink());
					mViewList.add(viewBanner);
				}
				// Only the first banner reply creates the adapter and starts MyThread, because a
				// Thread can be started only once. Any later reply re-sets the existing adapter
				// over the longer view list.
				if (mBannerAdapter == null) {
					mBannerAdapter = new BannerAdapter(mViewList,GoodsListActivity.this,links);
					myThread.start();
				}
				mViewPager.setAdapter(mBannerAdapter);
				emun = mViewList.size();
				// Indicator dots are rebuilt for the full page count after every banner reply.
				indicator_imgs = new ImageView[emun];
				initIndicator();
				break;
			case 404:
				// Error replies carry their message text in msg.obj. The refresh is ended here so
				// the pull header does not keep spinning.
				Toast.makeText(GoodsListActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				listViewRefresh.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list);
		Intent recIntent = getIntent();
		// Both extras are required: mCategories.size() in onCreate and type_id.equals in initData
		// run without null checks.
		mCategories = (ArrayList<Category>) recIntent.getSerializableExtra("list");
		type_id = recIntent.getStringExtra("type_id");
	    inflaterBanner = LayoutInflater.from(this);
	
		initData();
		initViews();

		// 要请求的数据
		if (mCategories.size() > 0) {
			// By default the first sub-category is shown and loaded, with sort "5", an empty
			// keyword and page 1.
			mCat_Id = mCategories.get(0).getId();
			mCategory.setText(mCategories.get(0).getName());
			if (mCat_Id != null) {
				HttpRequestHome.getInstance(GoodsListActivity.this).init(mHandler)
						.GoodsListRequest(mCat_Id, mKeyword, mType,
								pagePosition);
			} else {
				Toast.makeText(this, "没有此分类", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "没有此分类", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * 初始化广告条数据
	 */
	private void initData() {
	
			mViewList = new ArrayList<View>();
			 //判断是哪个类的广告图
			 if (type_id.equals("1")) {
				HttpRequestHome.getInstance(GoodsListActivity.this).init(mHandler).BannerRequest("feiliao");//banner图片的请求
			}else if (type_id.equals("2")) {
				HttpRequestHome.getInstance(GoodsListActivity.this).init(mHandler).BannerRequest("zhongzi");
			}else if (type_id.equals("3")) {
				HttpRequestHome.getInstance(GoodsListActivity.this).init(mHandler).BannerRequest("nongyao");
			}else if (type_id.equals("4")) {
				HttpRequestHome.getInstance(GoodsListActivity.this).init(mHandler).BannerRequest("nongju");
			}else if (type_id.equals("19")) {
				HttpRequestHome.getInstance(GoodsListActivity.this).init(mHandler).BannerRequest("baihuo");
			}else if (type_id.equals("20")) {
				HttpRequestHome.getInstance(GoodsListActivity.this).init(mHandler).BannerRequest("jiadian");
			}else if (type_id.equals("29")) {
				HttpRequestHome.getInstance(GoodsListActivity.this).init(mHandler).BannerRequest("yangzhi");
			}else if (type_id.equals("30")) {
				HttpRequestHome.getInstance(GoodsListActivity.this).init(mHandler).BannerRequest("zhangshang");
			}
			 
			 
		mList = new ArrayList<Goods>();
		// This adapter starts over an empty list and is never attached here; the list view gets an
		// adapter only when a non-empty goods reply arrives.
		mAdapter = new GoodsListAdapter(GoodsListActivity.this, mList);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mTitle = (TextView) findViewById(R.id.top_title);
		mTitle.setText("掌集产品列表");
		mBack = (ImageView) findViewById(R.id.top_back);
		mBack.setImageResource(R.drawable.back);
		mBack.setOnClickListener(this);

		mFrame = (FrameLayout) findViewById(R.id.frame);
		// The banner frame takes the full width from MainActivity.width and a third of that as its
		// height; for example, a width of 1080 gives a height of 360.
		LinearLayout.LayoutParams lParams_vp = (LinearLayout.LayoutParams) mFrame.getLayoutParams();
		lParams_vp.width = MainActivity.width;
		lParams_vp.height = MainActivity.width / 3;
		mViewPager = (ViewPager) findViewById(R.id.goods_list_vp);
		mViewPager.setAdapter(mBannerAdapter);

		listViewRefresh = (PullToRefreshListView) findViewById(R.id.goods_list_lv);
		listViewRefresh.setOnRefreshListener(GoodsListActivity.this);
		// Item clicks are taken from the inner ListView, and onItemClick shifts its positions by
		// one.
		mListView = listViewRefresh.getRefreshableView();
		mListView.setOnItemClickListener(this);
		mSelect = (ImageView) findViewById(R.id.goods_list_select);
		mSearch = (EditText) findViewById(R.id.goods_list_search);
		mcate = (LinearLayout) findViewById(R.id.goods_list_cate);
		mCategory = (TextView) findViewById(R.id.goods_list_category);
		mPrice = (TextView) findViewById(R.id.goods_list_price);
		mSale = (TextView) findViewById(R.id.goods_list_sale);

		mSelect.setOnClickListener(this);
		mcate.setOnClickListener(this);
		mPrice.setOnClickListener(this);
		mSale.setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen reloads the same page with the same category, keyword and
		// sort.
		HttpRequestHome.getInstance(GoodsListActivity.this).init(mHandler)
				.GoodsListRequest(mCat_Id, mKeyword, mType, pagePosition);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_list_select:// 搜索
			if (mSearch.getText().toString() != null) {
				// The keyword is sent once, with page 1, and then cleared, so later paging, sort
				// or category requests go out without it. isSearch makes an empty reply to this
				// request show the not-on-shelf toast.
				mKeyword = mSearch.getText().toString();
				pagePosition = 1;
				HttpRequestHome.getInstance(GoodsListActivity.this)
						.init(mHandler)
						.GoodsListRequest(mCat_Id, mKeyword, mType,
								pagePosition);
				mKeyword = "";
				isSearch = true;
			}
			break;
		case R.id.goods_list_cate:
			initPopWindow();
			break;
		case R.id.goods_list_price:
			// Sort clicks keep the current page and keyword. After any other sort, the first price
			// click sets "1", the next sets "3", and the one after that sets "1" again.
			if (mType.equals("1")) {
				mType = "3";
				HttpRequestHome.getInstance(GoodsListActivity.this)
						.init(mHandler)
						.GoodsListRequest(mCat_Id, mKeyword, mType,
								pagePosition);
			} else {
				mType = "1";
				HttpRequestHome.getInstance(GoodsListActivity.this)
						.init(mHandler)
						.GoodsListRequest(mCat_Id, mKeyword, mType,
								pagePosition);
			}
			break;
		case R.id.goods_list_sale:
			// Sales uses the same toggle: "2", then "4", then "2" again.
			if (mType.equals("2")) {
				mType = "4";
				HttpRequestHome.getInstance(GoodsListActivity.this)
						.init(mHandler)
						.GoodsListRequest(mCat_Id, mKeyword, mType,
								pagePosition);
			} else {
				mType = "2";
				HttpRequestHome.getInstance(GoodsListActivity.this)
						.init(mHandler)
						.GoodsListRequest(mCat_Id, mKeyword, mType,
								pagePosition);
			}
			break;
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down loads the previous page. At page 1 it shows a toast but still reloads page 1,
		// so the refresh is ended through the handler reply.
		if (listViewRefresh.getRefreshType() == PullToRefreshBase.REFRESH_TYPE_DOWN) {
			//请求上一页数据
			islast = false;
			try {
				if (pagePosition == 1) {// 控制不减到0页
					Toast.makeText(GoodsListActivity.this, "已经是第一页",
							Toast.LENGTH_SHORT).show();
				} else {
					pagePosition--;
				}
				HttpRequestHome.getInstance(GoodsListActivity.this)
						.init(mHandler)
						.GoodsListRequest(mCat_Id, mKeyword, mType,
								pagePosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (listViewRefresh.getRefreshType() == PullToRefreshBase.REFRESH_TYPE_UP) {
			//请求下一页数据
			if (islast) {
				// Pull-up advances only when the last reply was a full page. Otherwise the refresh
				// is ended right here, because no request is sent that would end it.
				pagePosition++;
				try {
					HttpRequestHome.getInstance(GoodsListActivity.this)
							.init(mHandler)
							.GoodsListRequest(mCat_Id, mKeyword, mType,
									pagePosition);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (!islast) {
				Toast.makeText(GoodsListActivity.this, "没有更多商品了",
						Toast.LENGTH_SHORT).show();
				listViewRefresh.onRefreshComplete();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent();
		// List positions run one ahead of mList indices, so row 1 opens mList.get(0).
		String goods_id = mList.get(position - 1).getGoods_id();
		i.putExtra("goods_id", goods_id);
		i.setClass(GoodsListActivity.this, GoodsDetailActivity.class);
		startActivity(i);

	}

	/**
	 * 点击广告页跳转(广告图片相应位置跳转到相应的链接)
	 * @param view
	 */
	public void ToGoodsDetail(View view) {
		//为每一个页面设置一个监听
		view.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				//需要跳转传值的商品ID
				if (links!=null&&links.size()>0) {
				  // The link for banner page munber decides where the click goes. A link starting
				  // "id=" opens goods detail with the rest as goods_id, so "id=57" sends "57". A
				  // link starting "htt" opens WebLinkActivity with the whole link, and any other
				  // prefix does nothing.
				  String id = links.get(munber).substring(0, 3);
				  if (id.equals("id=")) {
					  Intent intent = new Intent();
					    intent.putExtra("goods_id",links.get(munber).substring(3,links.get(munber).length()));
					    intent.setClass(GoodsListActivity.this, GoodsDetailActivity.class);
					    startActivity(intent);
				}else if (id.equals("htt")) {
					   Intent intent = new Intent();
					  intent.putExtra("web", links.get(munber));
					  intent.setClass(GoodsListActivity.this, WebLinkActivity.class);
					  startActivity(intent);
				}
				} 
			}
		});
	}

	/**
	 * Adds one 10x10 dot per banner page to the indicator container, with the first dot focused.
	 * It also registers a page listener that moves the focused dot and updates index and munber.
	 */
	private void initIndicator() {
		View v = findViewById(R.id.indicator);
		if (this==null) {
			return;
		}
		for (int i = 0; i < emun; i++) {
            imgView = new ImageView(this);
            android.widget.LinearLayout.LayoutParams params_linear =
                    new    android.widget.LinearLayout.LayoutParams
                    (10, 10);
            params_linear.setMargins(7, 10, 7, 10);
            imgView.setLayoutParams(params_linear);//设置间距
 
            indicator_imgs[i] = imgView;
 
            if (i == 0) {
            	indicator_imgs[i]
                        .setBackgroundResource(R.drawable.indicator_focused);
            }else {
            	indicator_imgs[i]
                        .setBackgroundResource(R.drawable.indicator);
            }
            ((ViewGroup)v).addView(indicator_imgs[i]);
 
        }
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// After this loop, munber equals position whenever there are two or more dots;
				// with a single dot, munber keeps the previous index.
				for (int i = 0; i < indicator_imgs.length; i++) {
					indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
					munber=index;
					index=position;
				}
				indicator_imgs[position]
	                    .setBackgroundResource(R.drawable.indicator_focused);	
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	 @Override
	    public void onPause() {
	    	super.onPause();
	    	// While paused no auto-scroll messages are posted; MyThread keeps sleeping and starts
	    	// posting again once onResume sets the flag.
	    	ISOK=false;
	    }
	    @Override
	    public void onResume() {
	    	super.onResume();
	    	ISOK=true;
	    }
	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	// The interrupt breaks MyThread out of its sleep, and run then returns.
	    	myThread.interrupt();
	    }
    private Boolean ISOK = true;
	class MyThread extends  Thread{
		@Override
		public void run() {
			// Posts one AUTO_MSG about every 2000 ms until onDestroy interrupts it.
			while (true) {
				// This inner loop runs exactly once per pass, so each pass is one sleep followed
				// by at most one message.
				for (int i = 1; i > 0; i--) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						return;
					}
					if (ISOK) {
							  Message message=new Message();
							  message.what=AUTO_MSG;
							  mHandler.sendMessage(message);
					}	                 	
				}	
			}
		}
	}
	/**
	 * 初始化PopWindow
	 */
	private void initPopWindow() {
		// Builds a 300 px wide drop-down under the category bar that lists the sub-categories from
		// the intent.
		View contentView_pop = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.pop_list, null);
		contentView_pop.setBackgroundResource(R.color.zhonghui);

		final PopupWindow popupWindow = new PopupWindow(
				findViewById(R.id.fenleilayout), 300,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(contentView_pop);
		ListView mListView = (ListView) contentView_pop
				.findViewById(R.id.pop_listView);
		BaseAdapter adapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each row is inflated fresh and shows the name of the sub-category at that
				// position.
				View view = LayoutInflater.from(GoodsListActivity.this).inflate(
						R.layout.pop_list_item, null);
				TextView tvTitle = (TextView) view
						.findViewById(R.id.pop_list_item_TextView);
				tvTitle.setText(mCategories.get(position).getName());
				return view;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return mCategories.get(position);
			}

			@Override
			public int getCount() {
				return mCategories.size();
			}
		};

		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a category keeps the current sort and requests that category's goods from
				// page 1.
				mCategory.setText(mCategories.get(position).getName());
				mCat_Id = mCategories.get(position).getId();
				pagePosition = 1;
				HttpRequestHome.getInstance(GoodsListActivity.this)
						.init(mHandler)
						.GoodsListRequest(mCat_Id, mKeyword, mType,
								pagePosition);
				popupWindow.dismiss();
			}
		});
		popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		popupWindow.setOutsideTouchable(false); // 设置PopupWindow外部不可触摸
		popupWindow.setBackgroundDrawable(new ColorDrawable(00000000)); // 响应返回键必须的语句。
		// 设置背景色为00000000形式的十六进制为透明色，不过有背景色可以给其着上颜色。
		popupWindow.showAsDropDown(mcate);
	}

}
