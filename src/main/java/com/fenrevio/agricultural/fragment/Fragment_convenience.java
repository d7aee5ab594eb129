/*
 * Shows a service tab with a banner slideshow on top and a fixed grid of twelve service entries
 * below. Tapping a grid entry opens a web page or a phone list. onCreateView fires a banner
 * request whose reply reaches mHandler as message 70. The handler then builds one page and one
 * link per banner, sets the pager adapter, starts the slide thread and draws one indicator dot per
 * page. From then on, MyThread posts AUTO_MSG every two seconds, and the handler turns the page on
 * the main thread. The index and munber fields are shared by the handler, the page listener and
 * the banner click listener.
 */
package com.fenrevio.agricultural.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevio.agricultural.MainActivity;
import com.fenrevio.agricultural.PhoneActivity;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.WebLinkActivity;
import com.fenrevio.agricultural.adapter.BannerAdapter;
import com.fenrevio.agricultural.adapter.ConvenienceAdapter;
import com.fenrevio.agricultural.entity.Banner;
import com.fenrevio.agricultural.entity.Convenience;
import com.fenrevio.agricultural.home.GoodsDetailActivity;
import com.fenrevio.agricultural.http.HttpRequestHome;
import com.fenrevio.agricultural.loader.ImageLoader;

import java.util.ArrayList;

/**
 * 便民
 */

public class Fragment_convenience extends Fragment implements AdapterView.OnItemClickListener {

    private TextView mTitle;
    private GridView mGridView;
    private ConvenienceAdapter mAdapter;
    private ArrayList<Convenience> mList;
    private String[] mConvenienceName;
    private int[] mConvenienceImg;
    private LayoutInflater inflaterBanner;
    private FrameLayout mFrame;
    private ImageLoader mImageLoader;
    private ImageView mImageView;
    private BannerAdapter mBannerAdapter;
    private ViewPager mViewPager;
    private ArrayList<View> mViewList;
    private View view;
    private View viewBanner;
    /**
     * Number of banner pages from the last reply; initIndicator makes one dot for each.
     */
    private int emun;
    private ImageView[] indicator_imgs;
    /**
     * Handles two kinds of message: 70 carries the banner list from HttpRequestHome, and AUTO_MSG
     * comes from MyThread to turn the page.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the tab was left finds no activity to show it on.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 70:
                    // Each banner gives one page in mViewList and one entry in links at the same
                    // position, so a page's index also finds its link.
                    ArrayList<Banner> list = (ArrayList<Banner>) msg.obj;
                    for (int i = 0; i < list.size(); i++) {
                        viewBanner = inflaterBanner.inflate(R.layout.page1,
                                null);
                        mImageView = (ImageView) viewBanner
                                .findViewById(R.id.home_banner);

                        // A new ImageLoader is made for every banner, and the last one stays in
                        // mImageLoader.
                        mImageLoader = new ImageLoader(getActivity());
                        mImageLoader.DisplayImage(//
                                list.get(i).getImg_url(), mImageView);

                        links.add(list.get(i).getLink());
                        // Pages and links are appended here and cleared in initData, when a new
                        // view is made.
                        mViewList.add(viewBanner);
                    }

                    // The adapter is made once for each view's pages (initData clears it). The
                    // slide thread is started only once, because calling start() a second time on
                    // the same Thread throws IllegalThreadStateException.
                    if (mBannerAdapter == null) {
                        mBannerAdapter = new BannerAdapter(mViewList,
                                Fragment_convenience.this, links);
                        if (!myThread.isAlive()) {
                            myThread.start();
                        }
                    }

                    mViewPager.setAdapter(mBannerAdapter);

                    // emun and indicator_imgs are set before initIndicator, which reads emun to
                    // decide how many dots to draw.
                    emun = mViewList.size();

                    indicator_imgs = new ImageView[emun];

                    initIndicator(view);
                    break;
                case AUTO_MSG:
                    // index is the page to show next, so it wraps at the page count. With three
                    // pages, index 3 jumps to page 0 and becomes 1; index 1 shows page 1 and
                    // becomes 2.
                    if (index == mViewList.size()) {
                        index = 0;
                        Log.i("index==", "==" + index);
                        mViewPager.setCurrentItem(index++, false);// 回到第一页时不使用滑动动画
                    } else {
                        Log.i("index==", "==" + index);
                        mViewPager.setCurrentItem(index++);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * A constant, so it can serve as a case label in the handler above even though it is declared
     * after it.
     */
    private final int AUTO_MSG = 1;// 开始动画
    /**
     * The next page the slide should show. Both AUTO_MSG and onPageSelected move it, so a swipe by
     * hand also moves where the slideshow goes on.
     */
    private int index = 0;
    /**
     * The page now shown, which the banner click listener uses to pick its link.
     */
    private int munber = 0;

    ArrayList<String> links = new ArrayList<String>();
    ImageView imgView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is kept in a field because the handler reaches it later, when the banners
        // arrive, to find the indicator group.
        view = inflater.inflate(R.layout.fragment_convenience, container, false);
        // 设为广告需要的id
        HttpRequestHome.getInstance(getActivity()).init(mHandler).BannerRequest("bianmin");

        // Used by the handler to inflate one R.layout.page1 for each banner.
        inflaterBanner = LayoutInflater.from(getActivity());

        initData();
        initViews(view);
        return view;
    }

    /**
     * Resets the banner state for the new view and builds the grid items. mList order is the grid
     * order, so position n in onItemClick is entry n here.
     */
    private void initData() {
        mViewList = new ArrayList<View>();
        // A new view gets new pages, so the adapter and links of the old ones go.
        mBannerAdapter = null;
        links.clear();
        mConvenienceName = new String[]{"农资咨询", "天气查询", "美食菜单",
                "快递查询", "常用电话", "违章查询", "机票查询", "火车票查询", "酒店查询",
                "手机归属地", "新闻头条", "公交查询"};
        mConvenienceImg = new int[]{R.drawable.bianmin01, R.drawable.bianmin02,
                R.drawable.bianmin03, R.drawable.bianmin04, R.drawable.bianmin05,
                R.drawable.bianmin06, R.drawable.bianmin07, R.drawable.bianmin08,
                R.drawable.bianmin09, R.drawable.bianmin10, R.drawable.bianmin11,
                R.drawable.bianmin12};
        mList = new ArrayList<Convenience>();
        // Pairs name and drawable by index. The loop runs over the names, so the image array must
        // be at least as long, and a new entry needs a matching case in onItemClick.
        for (int i = 0; i < mConvenienceName.length; i++) {
            Convenience convenience = new Convenience();
            convenience.setName(mConvenienceName[i]);
            convenience.setImg(mConvenienceImg[i]);
            mList.add(convenience);
        }
    }

    private void initViews(View v) {
        mTitle = (TextView) v.findViewById(R.id.top_title);
        mTitle.setText("便民");
        mFrame = (FrameLayout) v.findViewById(R.id.frame);
        LinearLayout.LayoutParams lParams_vp = (LinearLayout.LayoutParams) mFrame
                .getLayoutParams();
        // Makes the banner frame full screen width with a 2:1 ratio. For example, a width of 1080
        // gives a height of 540. MainActivity.width must already be set.
        lParams_vp.width = MainActivity.width;
        lParams_vp.height = MainActivity.width / 2;
        mViewPager = (ViewPager) v.findViewById(R.id.vp);
        // mBannerAdapter is still null here (initData clears it); the handler sets the real adapter
        // when banners arrive.
        mViewPager.setAdapter(mBannerAdapter);
        mGridView = (GridView) v.findViewById(R.id.convenience_gridview);
        mAdapter = new ConvenienceAdapter(getActivity(), mList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Positions follow mConvenienceName. Web entries pass the address as "web" and the page
        // title as "title" to WebLinkActivity. Positions above 11 do nothing.
        switch (position) {
            case 0:
                intent.putExtra("web", "http://m.1nongjing.com/list/1/");
                intent.putExtra("title", "农资资讯");
                intent.setClass(getActivity(), WebLinkActivity.class);
                this.startActivity(intent);
                break;
            case 1:
                intent.putExtra("web", "http://m.weather.com.cn/mweather/101110101.shtml");
                intent.putExtra("title", "天气查询");
                intent.setClass(getActivity(), WebLinkActivity.class);
                this.startActivity(intent);
                break;
            case 2:
                intent.putExtra("web", "http://m.chinacaipu.com/");
                intent.putExtra("title", "美食菜单");
                intent.setClass(getActivity(), WebLinkActivity.class);
                this.startActivity(intent);
                break;
            case 3:
                intent.putExtra("web", "http://www.kuaidi100.com/");
                intent.putExtra("title", "快递查询");
                intent.setClass(getActivity(), WebLinkActivity.class);
                this.startActivity(intent);
                break;
            // The phone list is a screen of its own, so no extras are sent.
            case 4:
                intent.setClass(getActivity(), PhoneActivity.class);
                this.startActivity(intent);
                break;
            case 5:
                intent.putExtra("web", "http://www.weizhang8.cn/");
                intent.putExtra("title", "违章查询");
                intent.setClass(getActivity(), WebLinkActivity.class);
                this.startActivity(intent);
                break;
            case 6:
                intent.putExtra("web", "http://flight.qunar.com/");
                intent.putExtra("title", "机票查询 ");
                intent.setClass(getActivity(), WebLinkActivity.class);
                this.startActivity(intent);
                break;
            case 7:
                intent.putExtra("web", "http://train.qunar.com/");
                intent.putExtra("title", "火车票查询");
                intent.setClass(getActivity(), WebLinkActivity.class);
                this.startActivity(intent);
                break;
            case 8:
                intent.putExtra("web", "http://hotel.qunar.com/");
                intent.putExtra("title", "酒店查询");
                intent.setClass(getActivity(), WebLinkActivity.class);
                this.startActivity(intent);
                break;
            case 9:
                intent.putExtra("web", "http://m.ip138.com/mobile.html");
                intent.putExtra("title", "手机归属地");
                intent.setClass(getActivity(), WebLinkActivity.class);
                this.startActivity(intent);
                break;
            case 10:
                intent.putExtra("web", "http://xw.qq.com/m/news/index.html");
                intent.putExtra("title", "新闻头条");
                intent.setClass(getActivity(), WebLinkActivity.class);
                this.startActivity(intent);
                break;
            case 11:
                intent.putExtra("web", "http://tools.2345.com/m/bus.htm");
                intent.putExtra("title", "公交查询");
                intent.setClass(getActivity(), WebLinkActivity.class);
                this.startActivity(intent);
                break;

        }

    }

    /**
     * 广告跳转详情
     */
    public void ToGoodsDetail(View view) {
        // 注册界面点击事件
        view.setOnClickListener(new View.OnClickListener() {

            // Sets a listener that opens what the shown banner points to. The page is read from
            // munber at click time, not when the listener is set.
            @Override
            public void onClick(View v) {
                // Before the first reply, links is empty, so a click does nothing.
                if (links != null && links.size() > 0) {

                    // Only the prefixes "id=" and "htt" lead anywhere; any other link, an empty
                    // one too, is ignored on click.
                    String link = links.get(munber);
                    if (link.startsWith("id=")) {
                        Intent intent = new Intent();
                        // Strips the three-character prefix to get the goods id. For example,
                        // "id=57" gives goods_id "57".
                        intent.putExtra(
                                "goods_id",
                                links.get(
                                        munber)
                                        .substring(
                                                3,
                                                links.get(
                                                        munber)
                                                        .length()));
                        intent.setClass(getActivity(),
                                GoodsDetailActivity.class);
                        getActivity().startActivity(intent);

                    } else if (link.startsWith("htt")) {
                        // Links starting with "htt" are handed to WebLinkActivity whole as "web",
                        // with no title extra.
                        Intent intent = new Intent();
                        intent.putExtra("web", links.get(munber));
                        intent.setClass(getActivity(), WebLinkActivity.class);
                        getActivity().startActivity(intent);
                    }

                }

            }
        });
    }

    /**
     * Rebuilds the dot row for the current emun and hooks the pager so the dots and slide counters
     * follow the shown page. The dots are made only while the fragment has an activity, but the
     * listener is set either way.
     */
    private void initIndicator(View v) {
        View indicator = v.findViewById(R.id.indicator);
        if (getActivity() != null) {
            ViewGroup group = (ViewGroup) indicator;
            indicator_imgs = new ImageView[this.emun];
            // Old dots are removed first, so a second banner reply replaces the row instead of
            // adding to it.
            group.removeAllViews();
            for (int i = 0; i < emun; i++) {
                imgView = new ImageView(getActivity());
                // Sizes are in pixels, not dp. Each dot is 10 by 10 with 7 pixels on each side, so
                // every dot takes 24 pixels of width.
                LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
                        10, 10);
                params_linear.setMargins(7, 10, 7, 10);
                imgView.setLayoutParams(params_linear);
                indicator_imgs[i] = imgView;
                // Page 0 is the first shown, so its dot starts focused.
                if (i == 0) {
                    indicator_imgs[i]
                            .setBackgroundResource(R.drawable.indicator_focused);
                } else {
                    indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
                }

                group.addView(indicator_imgs[i]);
            }
        }

        // Fires on both swipes and slide steps. It clears every dot, then focuses only the dot for
        // the selected position.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator_imgs.length; i++) {

                    if (indicator_imgs[i] != null) {
                        indicator_imgs[i]
                                .setBackgroundResource(R.drawable.indicator);
                    }
                    // The click handler reads munber, the shown position; index names the page
                    // after it, the next one to show.
                    munber = position;
                    index = position + 1;
                }
                // If position has no dot, for example when the pages and dots differ in count, the
                // error is printed and the dots all stay plain.
                try {
                    indicator_imgs[position]
                            .setBackgroundResource(R.drawable.indicator_focused);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Runs off the main thread and only sends messages. The page change itself happens in
     * mHandler, since views may be touched only on the thread that made them.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            // The loop ends when onDestroy interrupts the thread. ISOK only suppresses the
            // slide messages while the fragment is paused.
            while (true) {
                try {
                    // An interrupt that comes while the thread is not asleep makes this sleep
                    // throw at once, so the loop still ends.
                    Thread.sleep(2000);// 2秒换一次图片
                } catch (InterruptedException e) {
                    return;
                }

                // While paused, the loop keeps running but sends nothing, so the slide restarts in
                // step after onResume.
                if (ISOK) {
                    Message msg = new Message();
                    msg.what = AUTO_MSG;
                    mHandler.sendMessage(msg);
                }

            }

        }
    }

    /**
     * One thread for each fragment instance, started by the first banner reply. Thread.start works
     * only once, which is why the handler checks isAlive before starting it.
     */
    private MyThread myThread = new MyThread();
    /**
     * Read by MyThread and written by onPause and onResume. It starts true, so slides are sent as
     * soon as the thread runs.
     */
    private Boolean ISOK = true;

    /**
     * Stops slide messages while the tab is not shown; the thread itself keeps sleeping and
     * waking.
     */
    @Override
    public void onPause() {
        super.onPause();
        ISOK = false;
    }

    /**
     * Lets slide messages flow again. The next page comes from index, as left by the last page
     * selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        ISOK = true;
    }

    /**
     * The interrupt wakes the thread from its sleep so run returns. Until then, MyThread holds
     * this fragment and its handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止轮播线程
        myThread.interrupt();
    }
}
