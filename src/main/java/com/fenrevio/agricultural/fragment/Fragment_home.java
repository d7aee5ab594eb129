/*
 * Builds the market home tab: a banner pager with a row of page dots, a fixed grid of eight
 * shortcuts, a weather strip, a row of recommended goods thumbnails and a full-height cheap goods
 * list. onCreateView sends four HttpRequestHome requests carrying the fragment's handler, and each
 * reply comes back as a message whose what code picks the views it fills. A background thread
 * waits for MainActivity.banners to hold data, then posts 104, which rebuilds the pager, the dots
 * and the link list and starts MyThread, whose AUTO_MSG ticks every two seconds advance the pager
 * while ISOK is true. The page listener, the auto-scroll and ToGoodsDetail share index, munber and
 * links. onPause and onResume toggle ISOK, and onDestroy interrupts MyThread.
 */
package com.fenrevio.agricultural.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.LoginActivity;
import com.fenrevio.agricultural.MainActivity;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.VipActivity;
import com.fenrevio.agricultural.WebLinkActivity;
import com.fenrevio.agricultural.adapter.BannerAdapter;
import com.fenrevio.agricultural.adapter.GoodsListAdapter;
import com.fenrevio.agricultural.adapter.HomeAdapter;
import com.fenrevio.agricultural.entity.Goods;
import com.fenrevio.agricultural.entity.Home;
import com.fenrevio.agricultural.entity.Type;
import com.fenrevio.agricultural.entity.Weather;
import com.fenrevio.agricultural.home.CouponListActivity;
import com.fenrevio.agricultural.home.GoodsDetailActivity;
import com.fenrevio.agricultural.home.GoodsListActivity;
import com.fenrevio.agricultural.http.HttpRequestHome;
import com.fenrevio.agricultural.loader.ImageLoader;
import com.fenrevio.agricultural.util.ListUtil;

import java.util.ArrayList;

/**
 * @note 首页界面
 */
public class Fragment_home extends Fragment implements OnItemClickListener,
		OnClickListener {
	/**
	 * Root of the inflated layout, kept so the 104 handler can pass it to initIndicator after
	 * onCreateView has returned.
	 */
	private View view;
	private View viewBanner, viewBest;
	private ListView mCheapListView;
	private TextView mWeatherCity, mWeatherWendu, mWeatherTianqi;
	private LinearLayout mWeather, mCoupon, mVIP, mTuijian;
	private ImageLoader mImageLoader;
	private LayoutInflater inflaterBanner;
	private ArrayList<ImageView> mViews;
	private ImageView mImageView;
	private HomeAdapter mAdapter;
	private BannerAdapter mBannerAdapter;
	private GoodsListAdapter mCheapAdapter;
	private FrameLayout mFrame;
	private TextView mTitle, mRigtht;
	private GridView mGridView;
	/**
	 * Replaced whole by each 80 reply; onItemClick reads it by list position, which matches the
	 * adapter built from this same list.
	 */
	private ArrayList<Goods> mCheapList;
	/**
	 * BestClick reads this list at click time, using the position it was built with.
	 */
	private ArrayList<Goods> mBestList;
	private ArrayList<Home> mList;
	/**
	 * mHomeName and mHomeImg are parallel arrays of equal length; initData pairs them by index,
	 * and grid position i is handled by case i in onItemClick.
	 */
	private String[] mHomeName;
	private int[] mHomeImg;
	/**
	 * Static, so the category list outlives this fragment instance; it stays null until a 4 reply
	 * arrives, and onItemClick requests it again while it is null or empty.
	 */
	public static ArrayList<Type> mListT;// 一级菜单
	/**
	 * Banner pages given to BannerAdapter; its size is also the wrap-around bound for the
	 * auto-scroll in AUTO_MSG.
	 */
	private ArrayList<View> mViewList = new ArrayList<View>();
	private Handler mHandler;
	private final int AUTO_MSG = 1;

	public Fragment_home() {
		// The no-argument Handler binds to the looper of the thread that constructs the fragment,
		// so handleMessage runs there and can touch views; both HttpRequestHome replies and
		// MyThread ticks arrive here.
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// A reply that arrives after the tab was left finds no activity to show it on.
				if (getActivity() == null) {
					return;
				}
				// Codes handled: AUTO_MSG advances the pager, 48 fills the weather, 404 shows
				// error text, 4 stores categories, 35 fills recommended goods, 80 fills cheap
				// goods, 104 builds the banners; any other code is ignored.
				switch (msg.what) {

				case AUTO_MSG:
					/**
					 * 漂亮的闭环自动轮播
					 */
					if (index == mViewList.size()) {
						index = 0;
						Log.i("index==", "==" + index);
						mViewPager.setCurrentItem(index++, false);
					} else {
						Log.i("index==", "==" + index);
						mViewPager.setCurrentItem(index++);
					}
					break;
				case 48:
					/**
					 * 天气
					 */
					// msg.obj must be a Weather. The fields written here come from initViews.
					Weather weather = (Weather) msg.obj;
					mWeatherCity.setText(weather.getCity());
					mWeatherWendu.setText(weather.getWendu());
					mWeatherTianqi.setText(weather.getTianqi());
					break;
				// msg.obj carries the error, and its toString() text is shown as it is.
				case 404:
					/**
					 * 网络失败
					 */
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();

					break;
				// Only stores the list and redraws nothing; the grid reads it on its next click.
				case 4:
					/**
					 * 一级菜单
					 */
					mListT = (ArrayList<Type>) msg.obj;

					break;
				case 35:
					/**
					 * 推荐商家
					 */
					try {
						mBestList = (ArrayList<Goods>) msg.obj;
						// Clearing first makes each reply replace the row rather than add to the
						// previous thumbnails; a null list leaves the row empty.
						mTuijian.removeAllViews();
						if (mBestList != null) {

							for (int i = 0; i < mBestList.size(); i++) {
								viewBest = inflaterBanner.inflate(
										R.layout.page1, null);
								mImageView = (ImageView) viewBest
										.findViewById(R.id.home_banner);
								ViewGroup.LayoutParams lParams = mImageView
										.getLayoutParams();
								// Thumbnails are square at two sevenths of the screen width: a
								// width of 1080 gives 1080*2/7 = 308 px per side. The params are
								// changed in place before the view is added, so the first layout
								// already uses these sizes.
								lParams.width = (MainActivity.width) * 2 / 7;
								lParams.height = (MainActivity.width) * 2 / 7;
								mImageLoader.DisplayImage(mBestList.get(i)
										.getGoods_thumb(), mImageView);
								mTuijian.addView(viewBest);
								// Each thumbnail gets its own BestClick carrying its position i
								// into mBestList.
								mImageView
										.setOnClickListener(new BestClick(i));

							}
						}
					} catch (Exception e) {
						// Any exception while building the row, including a failed cast of
						// msg.obj, is printed, and the row keeps whatever was added so far.
						e.printStackTrace();
					}

					break;
				case 80:
					/**
					 * 物美价廉
					 */
					try {
						mCheapList = (ArrayList<Goods>) msg.obj;
						if (mCheapList != null) {
							// A new adapter is built for every reply instead of updating the old
							// one.
							mCheapAdapter = new GoodsListAdapter(getActivity(),
									mCheapList);
							mCheapListView.setAdapter(mCheapAdapter);
							// Makes the list tall enough to show every row at once, so it does not
							// scroll on its own inside the page.
							setListViewHeightBasedOnChildren(mCheapListView);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 104:
					/**
					 * 首页滚动图片
					 */
					mViewList = new ArrayList<View>();
					// Each banner gets a fresh page whose image loads from its img_url, and its
					// link is appended to links, so page i and links entry i belong together.
					for (int i = 0; i < MainActivity.banners.size(); i++) {
						viewBanner = inflaterBanner.inflate(R.layout.page1,
								null);
						mImageView = (ImageView) viewBanner
								.findViewById(R.id.home_banner);
						mImageLoader.DisplayImage(MainActivity.banners.get(i)
								.getImg_url(), mImageView);
						links.add(MainActivity.banners.get(i).getLink());
						mViewList.add(viewBanner);
					}

					mBannerAdapter = new BannerAdapter(mViewList, Fragment_home.this,
							links);
					mViewPager.setAdapter(mBannerAdapter);
					// Restarts the auto-scroll count from the first page of the new adapter.
					index = 0;
					// A Thread can be started only once, and a second start() throws. MyThread
					// runs until onDestroy interrupts it, and no message is handled after that, so
					// this starts it at most once.
					if (!(thread.isAlive()))
						thread.start();
					// The dot count follows the banner count, so initIndicator makes one dot per
					// page.
					emun = MainActivity.banners.size();
					indicator_imgs = new ImageView[emun];
					initIndicator(view);

					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Read by MyThread before each tick: onPause clears it so no scroll messages are sent while
	 * the tab is hidden, and onResume sets it again.
	 */
	private Boolean ISOK = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_home, container, false);
		// Inflater kept for the pages and thumbnails that handleMessage inflates later.
		inflaterBanner = LayoutInflater.from(getActivity());
		/**
		 * ImageLoader 初始化
		 */
		mImageLoader = new ImageLoader(getActivity());
		/**
		 * 请求 一级分类
		 */
		HttpRequestHome.getInstance(getActivity()).init(mHandler)
				.CategoryRequest();
		/**
		 * 请求推荐商家
		 */
		HttpRequestHome.getInstance(getActivity()).init(mHandler)
				.BestRequest();
		/**
		 * 物美价廉
		 */
		HttpRequestHome.getInstance(getActivity()).init(mHandler)
				.CheapRequest();
		/**
		 * 请求天气
		 */
		HttpRequestHome.getInstance(getActivity()).init(mHandler)
				.WeatherRequest();
		/**
		 * 初始化数据
		 */
		initData();
		/**
		 * 初始化控件
		 */
		initViews(view);
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// This order fixes grid positions 0 to 7, which onItemClick maps to category ids.
		mHomeName = new String[] { "掌集自营", "体验农家", "农产", "农艺", "大宗代办",
				"天天家博", "农资", "养殖" };
		mHomeImg = new int[] { R.drawable.home01, R.drawable.home02,
				R.drawable.home03, R.drawable.home04, R.drawable.home05,
				R.drawable.home06, R.drawable.home07, R.drawable.home08 };
		mList = new ArrayList<Home>();
		for (int i = 0; i < mHomeName.length; i++) {
			Home home = new Home();
			home.setName(mHomeName[i]);
			home.setImg(mHomeImg[i]);
			mList.add(home);
		}
		// Starts empty, so mBestList is not null before the first 35 reply.
		mBestList = new ArrayList<Goods>();

	}

	/**
	 * 初始化控件
	 */
	private void initViews(View view) {
		/**
		 * topbar
		 */
		mTitle = (TextView) view.findViewById(R.id.top_title);
		mRigtht = (TextView) view.findViewById(R.id.top_rigth);
		mTitle.setText("掌上集市");
		// The login flag in MainActivity.shared decides the top-right button: hidden when logged
		// in, otherwise labelled for login, which onClick routes to LoginActivity.
		if(MainActivity.shared.getBoolean("login", false)){
			mRigtht.setVisibility(View.INVISIBLE);
		}else{
			mRigtht.setText("登录");
		}
		mFrame = (FrameLayout) view.findViewById(R.id.frame);
		LayoutParams lParams_vp = (LayoutParams) mFrame.getLayoutParams();
		lParams_vp.width = MainActivity.width;
		// The banner frame takes the full screen width and two fifths of it as height: a width of
		// 1080 gives 432 px.
		lParams_vp.height = (MainActivity.width) * 2 / 5;
		/**
		 * banner
		 */
		mViewPager = (ViewPager) view.findViewById(R.id.vp);
		/**
		 * 多个viewpager来进行图片显示
		 */
		for (int i = 0; i < MainActivity.banners.size(); i++) {
			// Placeholder pages, one per banner already present, with no image loaded; the 104
			// message later replaces both the list and the adapter.
			viewBanner = inflaterBanner.inflate(R.layout.page1, null);
			mViewList.add(viewBanner);
		}
		// links holds only what the 104 handler has added to it so far.
		mBannerAdapter = new BannerAdapter(mViewList, this, links);
		mViewPager.setAdapter(mBannerAdapter);
		// gridview
		mGridView = (GridView) view.findViewById(R.id.home_gridview);
		mAdapter = new HomeAdapter(getActivity(), mList);
		mGridView.setAdapter(mAdapter);
		// Sizes the grid through ListUtil so it does not scroll inside the page.
		ListUtil.setGridViewHeightBasedOnChildren2(mGridView, 4, 5);

		// weather
		mWeatherCity = (TextView) view.findViewById(R.id.weather_city);
		mWeatherWendu = (TextView) view.findViewById(R.id.weather_wendu);
		mWeatherTianqi = (TextView) view.findViewById(R.id.weather_tianqi);
		mWeather = (LinearLayout) view.findViewById(R.id.home_weather);
		// coupon
		mCoupon = (LinearLayout) view.findViewById(R.id.home_coupon);
		// vip
		mVIP = (LinearLayout) view.findViewById(R.id.home_vip);
		// tuijianshang
		mTuijian = (LinearLayout) view.findViewById(R.id.home_tuijianshangjia);
		// cheap
		mCheapListView = (ListView) view.findViewById(R.id.home_best);
		// setlistener
		mCheapListView.setOnItemClickListener(this);
		mGridView.setOnItemClickListener(this);
		mRigtht.setOnClickListener(this);
		mWeather.setOnClickListener(this);
		mCoupon.setOnClickListener(this);
		mVIP.setOnClickListener(this);

		// 等待轮播图数据加载后再显示; a tab left before they load stops waiting
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The do-while sleeps at least one second even when banners are already loaded.
				do {
					System.out.println("mriyoutupian");
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} while (MainActivity.banners.size() == 0 && getActivity() != null);
				// Sent both when banners arrive and when the activity is gone; in the second case
				// handleMessage returns at once because getActivity() is null.
				mHandler.sendEmptyMessage(104);
			}
		}).start();
	}

	/**
	 * 监听 条目被点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Views are told apart by layout id, since this fragment listens to both the grid and the
		// cheap list.
		switch (parent.getId()) {
		case R.id.home_gridview:

			switch (position) {
			case 0:
				/**
				 * 掌集自营
				 */
				if (mListT == null || mListT.size() == 0) {
					// With no category list yet, the user is asked to wait and the request is sent
					// again; its reply fills mListT for the next click.
					Toast.makeText(getActivity(), "正在加载数据...请稍等", Toast.LENGTH_SHORT).show();
					HttpRequestHome.getInstance(getActivity()).init(mHandler)
							.CategoryRequest();
				} else {
					// Scans the category list for the entry with the id tested below and opens
					// GoodsListActivity with its children and id; if no entry matches, nothing
					// opens.
					for (int i = 0; i < mListT.size(); i++) {
						if (mListT.get(i).getCat_id().equals("30")) {
							intent.putExtra("list", mListT.get(i).getChildren());
							intent.putExtra("type_id", mListT.get(i).getCat_id());
							intent.setClass(getActivity(),
									GoodsListActivity.class);
							startActivity(intent);
						}
					}
				}
				break;
			// Same lookup as case 0 with a different category id; cases 2 to 7 repeat it too.
			case 1:
				/**
				 * 体验农家
				 */
				if (mListT == null || mListT.size() == 0) {
					Toast.makeText(getActivity(), "正在加载数据...请稍等", Toast.LENGTH_SHORT).show();
					HttpRequestHome.getInstance(getActivity()).init(mHandler)
							.CategoryRequest();
				} else {
					for (int i = 0; i < mListT.size(); i++) {
						if (mListT.get(i).getCat_id().equals("1")) {
							intent.putExtra("list", mListT.get(i).getChildren());
							intent.putExtra("type_id", mListT.get(i).getCat_id());
							intent.setClass(getActivity(),
									GoodsListActivity.class);
							startActivity(intent);
						}
					}
				}
				break;
			case 2:
				/**
				 * 农产
				 */
				if (mListT == null || mListT.size() == 0) {
					Toast.makeText(getActivity(), "正在加载数据...请稍等", Toast.LENGTH_SHORT).show();
					HttpRequestHome.getInstance(getActivity()).init(mHandler)
							.CategoryRequest();
				} else {
					for (int i = 0; i < mListT.size(); i++) {
						if (mListT.get(i).getCat_id().equals("2")) {
							intent.putExtra("list", mListT.get(i).getChildren());
							intent.putExtra("type_id", mListT.get(i).getCat_id());
							intent.setClass(getActivity(),
									GoodsListActivity.class);
							startActivity(intent);
						}
					}
				}
				break;
			case 3:
				/**
				 * 农艺
				 */
				if (mListT == null || mListT.size() == 0) {
					Toast.makeText(getActivity(), "正在加载数据...请稍等", Toast.LENGTH_SHORT).show();
					HttpRequestHome.getInstance(getActivity()).init(mHandler)
							.CategoryRequest();
				} else {
					for (int i = 0; i < mListT.size(); i++) {
						if (mListT.get(i).getCat_id().equals("3")) {
							intent.putExtra("list", mListT.get(i).getChildren());
							intent.putExtra("type_id", mListT.get(i).getCat_id());
							intent.setClass(getActivity(),
									GoodsListActivity.class);
							startActivity(intent);
						}
					}
				}

				break;
			case 4:
				/**
				 * 大宗代办
				 */
				if (mListT == null || mListT.size() == 0) {
					Toast.makeText(getActivity(), "正在加载数据...请稍等", Toast.LENGTH_SHORT).show();
					HttpRequestHome.getInstance(getActivity()).init(mHandler)
							.CategoryRequest();
				} else {
					for (int i = 0; i < mListT.size(); i++) {
						if (mListT.get(i).getCat_id().equals("4")) {
							intent.putExtra("list", mListT.get(i).getChildren());
							intent.putExtra("type_id", mListT.get(i).getCat_id());
							intent.setClass(getActivity(),
									GoodsListActivity.class);
							startActivity(intent);
						}
					}
				}
				break;
			case 5:
				/**
				 * 天天家博
				 */
				if (mListT == null || mListT.size() == 0) {
					Toast.makeText(getActivity(), "正在加载数据...请稍等", Toast.LENGTH_SHORT).show();
					HttpRequestHome.getInstance(getActivity()).init(mHandler)
							.CategoryRequest();
				} else {
					for (int i = 0; i < mListT.size(); i++) {
						if (mListT.get(i).getCat_id().equals("19")) {
							intent.putExtra("list", mListT.get(i).getChildren());
							intent.putExtra("type_id", mListT.get(i).getCat_id());
							intent.setClass(getActivity(),
									GoodsListActivity.class);
							startActivity(intent);
						}
					}
				}
				break;
			case 6:
				/**
				 * 农资
				 */
				if (mListT == null || mListT.size() == 0) {
					Toast.makeText(getActivity(), "正在加载数据...请稍等", Toast.LENGTH_SHORT).show();
					HttpRequestHome.getInstance(getActivity()).init(mHandler)
							.CategoryRequest();
				} else {
					for (int i = 0; i < mListT.size(); i++) {
						if (mListT.get(i).getCat_id().equals("20")) {
							intent.putExtra("list", mListT.get(i).getChildren());
							intent.putExtra("type_id", mListT.get(i).getCat_id());
							intent.setClass(getActivity(),
									GoodsListActivity.class);
							startActivity(intent);
						}
					}
				}
				break;
			case 7:
				/**
				 * 养殖
				 */
				if (mListT == null || mListT.size() == 0) {
					Toast.makeText(getActivity(), "正在加载数据...请稍等", Toast.LENGTH_SHORT).show();
					HttpRequestHome.getInstance(getActivity()).init(mHandler)
							.CategoryRequest();
				} else {
					for (int i = 0; i < mListT.size(); i++) {
						if (mListT.get(i).getCat_id().equals("29")) {
							intent.putExtra("list", mListT.get(i).getChildren());
							intent.putExtra("type_id", mListT.get(i).getCat_id());
							intent.setClass(getActivity(),
									GoodsListActivity.class);
							startActivity(intent);
						}
					}
				}
				break;
			default:
				break;
			}
			break;
		// The cheap list position indexes mCheapList directly, since its adapter was built from
		// that list.
		case R.id.home_best:
			/**
			 * 物美价廉
			 */
			intent.putExtra("goods_id", mCheapList.get(position).getGoods_id());
			intent.setClass(getActivity(), GoodsDetailActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 监听 点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Each card opens its screen with an empty Intent, except the weather card, which passes a
		// web address and a title to WebLinkActivity.
		case R.id.home_weather:
			/**
			 * 天气
			 */
			intent.putExtra("web", "http://m.weather.com.cn/mweather/101110101.shtml");
			intent.putExtra("title", "天气查询");
			intent.setClass(getActivity(), WebLinkActivity.class);
			startActivity(intent);
			break;
		case R.id.home_coupon:
			/**
			 * 消费抵用券
			 */
			intent.setClass(getActivity(), CouponListActivity.class);
			startActivity(intent);
			break;
		case R.id.home_vip:
			/**
			 * 会员
			 */
			intent.setClass(getActivity(), VipActivity.class);
			startActivity(intent);
			break;
		case R.id.top_rigth:
			/**
			 * 登录
			 */
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * ViewPager----------------------------------------
	 */
	private int index = 0;
	/**
	 * Created with the fragment but started only from the 104 handler, and interrupted in
	 * onDestroy.
	 */
	MyThread thread = new MyThread();// 线程
	private ViewPager mViewPager;
	/**
	 * Sizes indicator_imgs; it is set from the banner count before initIndicator runs.
	 */
	private int emun;// 轮播图总数
	ImageView imgView;// 指示图ImageView
	private ImageView[] indicator_imgs;// 指示图数组
	/**
	 * Banner links in page order, filled in the 104 handler and read by ToGoodsDetail at index
	 * munber.
	 */
	ArrayList<String> links = new ArrayList<String>();

	private void initIndicator(View view) {
		View v = view.findViewById(R.id.indicator);// 指示图id
		if (getActivity() != null) {
			// Dots are built only while attached to an activity; the page listener below is set
			// either way.
			indicator_imgs = new ImageView[emun];
			((ViewGroup) v).removeAllViews();
			for (int i = 0; i < emun; i++) {
				imgView = new ImageView(getActivity());// 创建ImageView对象
				// Each dot is 10 by 10 px with 7 px side and 10 px top and bottom margins, so
				// neighbouring dots sit 14 px apart.
				LayoutParams params_linear = new LayoutParams(10, 10);// 定义布局参数
				params_linear.setMargins(7, 10, 7, 10);// 设置外边距
				imgView.setLayoutParams(params_linear);
				indicator_imgs[i] = imgView;// 将创建的ImageView储存到数组中
				if (i == 0) {
					// 第一张显示为选中状态
					indicator_imgs[i].setBackgroundResource(R.drawable.indicator_focused);
				} else {
					// 其他为未选中状态
					indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
				}
				((ViewGroup) v).addView(indicator_imgs[i]);// 向指示图布局中加入imageview
			}
		}
		// setOnPageChangeListener replaces any earlier listener, so a repeated call leaves only
		// one.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Every dot is reset to the unselected drawable before the selected one is marked;
				// slots stay null when no activity was attached to build them.
				for (int i = 0; i < indicator_imgs.length; i++) {
					if (indicator_imgs[i] != null) {
						indicator_imgs[i]
								.setBackgroundResource(R.drawable.indicator);
					}
					// munber takes the shown position and index the page after it, the next one
					// to show. ToGoodsDetail and the auto-scroll both read these values.
					munber = position;
					index = position + 1;
				}
				// Indexing past the dots array throws; the exception is caught and printed,
				// leaving every dot unselected.
				try {

					indicator_imgs[position]
							.setBackgroundResource(
									R.drawable.indicator_focused);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Position of the page last selected, 0 until the first page change; ToGoodsDetail uses it to
	 * pick the link of the page on screen.
	 */
	private int munber = 0;

	/**
	 * Remembers one thumbnail's position so its click opens that item from mBestList.
	 */
	class BestClick implements OnClickListener {
		int i;

		public BestClick(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("goods_id", mBestList.get(i).getGoods_id());
			intent.setClass(getActivity(), GoodsDetailActivity.class);
			startActivity(intent);

		}

	}

	/**
	 * Gives v a click listener that opens the link of the page on screen, as tracked by munber;
	 * being public, it can be attached from outside the fragment.
	 */
	public void ToGoodsDetail(View v) {
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (links != null && links.size() > 0) {
					String link = links.get(munber);
					// A link such as "id=57" opens GoodsDetailActivity with goods_id "57", the
					// text after the first three characters; a link starting with "htt" opens in
					// WebLinkActivity; any other link does nothing.
					if (link.startsWith("id=")) {
						Intent intent = new Intent();
						intent.putExtra(
								"goods_id",
								links.get(munber).substring(3,
										links.get(munber).length()));
						intent.setClass(getActivity(), GoodsDetailActivity.class);
						getActivity().startActivity(intent);
					} else if (link.startsWith("htt")) {
						Intent intent = new Intent();
						intent.putExtra("web", links.get(munber));
						intent.setClass(getActivity(),
								WebLinkActivity.class);
						getActivity().startActivity(intent);
					}
				}

			}
		});

	}

	/**
	 * 定时器 ---------自动滚动 / 判断执行 AUTO_MSG的工作(true为移动)
	 * 
	 */
	class MyThread extends Thread {

		@Override
		public void run() {
			while (true) {
				// The inner loop ends only when i overflows to a negative value. The outer while
				// then restarts it, so ticks continue until onDestroy interrupts the thread.
				for (int i = 1; i > 0; i++) {
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						return;
					}
					// A tick is skipped rather than queued while ISOK is false, so resuming does
					// not replay missed scrolls.
					if (ISOK) {
						android.os.Message msg = new android.os.Message();
						msg.what = AUTO_MSG;
						mHandler.sendMessage(msg);
					}
				}
			}
		}
	}

	private int fist = 1;

	/**
	 * Measures each row with unspecified size, sums the heights plus one divider between each pair
	 * of rows, then adds 5 px: three rows of 100 px with a 2 px divider give 300 + 2*2 + 5 = 309
	 * px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// A list with no adapter keeps its current height.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height += 5;
		listView.setLayoutParams(params);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing only gates the ticks; MyThread keeps running and sleeping.
		ISOK = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also rechecks the login flag, so returning from the login screen hides the button.
		ISOK = true;
		// 从登录界面回来时隐藏"登录"
		if (MainActivity.shared.getBoolean("login", false)) {
			mRigtht.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		// Interrupting ends MyThread, because the InterruptedException from its sleep returns from
		// run.
		super.onDestroy();
		// 停止自动滚动线程
		thread.interrupt();
	}

}
